/*
 * Single shared pending-item syncer: sync returns AtcCallHandler.retryPendingAtc's result for the
 * item, and onDeleted does nothing.
 */
package in.lansavik.android.base.phone;

import app.pending.PendingItemManager;
import in.lansavik.android.core.models.pending.PendingItem;

public class PendingItemCallback implements PendingItemManager.PendingItemSyncer {

    private static PendingItemCallback instance = new PendingItemCallback();

    public static PendingItemCallback getInstance() {
        return instance;
    }

    @Override
    public boolean sync(PendingItem pendingItem) {
        return AtcCallHandler.retryPendingAtc(pendingItem);
    }

    @Override
    public void onDeleted(PendingItem pendingItem) {

    }
}
