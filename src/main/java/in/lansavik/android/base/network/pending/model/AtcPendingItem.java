/*
 * Pending item whose type is fixed to pending_item_type_atc; every other argument is passed
 * straight to PendingItem.
 */
package in.lansavik.android.base.network.pending.model;

public class AtcPendingItem extends PendingItem {
    public AtcPendingItem(final long createdTimeMillis, final String name, final String description, final String baseUrl, String body, boolean showInList){
        super("pending_item_type_atc", createdTimeMillis, name , description, baseUrl, body, showInList);
    }

}
