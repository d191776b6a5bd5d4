package pending

import `in`.lansavik.android.core.models.pending.PendingItem
import mediator.PendingItemManager
import app.pending.PendingItemManager as PendingItemStore

/**
 * Both methods pass straight to the PendingItemStore singleton. addPendingItem returns the id the
 * store assigns.
 */
class PendingItemManagerImpl : PendingItemManager
{
	override fun storePendingItem(pendingItemId: String, pendingItem: PendingItem)
	{
		PendingItemStore.getInstance().storeItem(pendingItemId, pendingItem)
	}

	override fun addPendingItem(pendingItem: PendingItem): String
	{
		return PendingItemStore.getInstance().addItem(pendingItem)
	}
}
