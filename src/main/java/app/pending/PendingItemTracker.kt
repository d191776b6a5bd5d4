/*
 * Sends analytics events about pending items kept in external storage through
 * InstrumentationManager. Additions log all new item ids as one comma-joined property, removals
 * log a single id, and file deletion logs an event with no properties.
 */
package app.pending

import android.text.TextUtils
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.pending.MOPendingItem
import `in`.lansavik.android.core.models.pending.PendingItem

object PendingItemTracker {
    @JvmStatic
    fun trackFileDeleted() {
        InstrumentationManager.trackEvent("Ext Storage File Deleted",
            Properties())
    }

    @JvmStatic
    fun trackPendingItemsAdded(pendingItems: List<MOPendingItem?>) {
        val props = Properties()
        // The ids value may be null when no item contributes an id.
        props.put(InstrumentationManager.PendingItemEventProperties.ids.toString(), joinPendingIds(pendingItems))
        InstrumentationManager.trackEvent("Pending Item Added To Ext Storage",
            props)
    }

    @JvmStatic
    fun trackPendingItemRemoved(pendingItem: PendingItem) {
        val props = Properties()
        props.put(InstrumentationManager.PendingItemEventProperties.ids.toString(), pendingItem.id)
        InstrumentationManager.trackEvent("Pending Item Removed From Ext Storage",
            props)
    }

    /**
     * Builds a comma-separated id string, e.g. items with ids "a" and "b" give "a,b"; the result
     * stays null until an item supplies an id, and is null for an empty list.
     */
    private fun joinPendingIds(newPendingForms: List<MOPendingItem?>): String? {
        var ids: String? = null
        if (!Util.isListEmpty(newPendingForms)) {
            for (item in newPendingForms) {
                // While the running string is still empty the item's id replaces it, so no leading
                // comma appears.
                ids = if (TextUtils.isEmpty(ids)) {
                    item?.id
                } else {
                    "$ids,${item?.id}"
                }
            }
        }
        return ids
    }
}
