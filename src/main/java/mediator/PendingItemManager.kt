package mediator

import `in`.lansavik.android.core.models.pending.PendingItem

/**
 * Stores items waiting to be sent.
 */
interface PendingItemManager {
    fun storePendingItem(pendingItemId: String, pendingItem: PendingItem)
    fun addPendingItem(pendingItem: PendingItem): String
}
