/*
 * PendingItem variant that fixes its pending type to its own constant tag and passes every other
 * constructor argument unchanged to PendingItem.
 */
package in.lansavik.android.core.models.pending;

public class AtcPendingItem extends PendingItem {
    private static final String PENDING_ITEM_TYPE_ATC = "pending_item_type_atc";

    public AtcPendingItem(long dateMillis, String name, String description, String url, String body, boolean showInList) {
        super(PENDING_ITEM_TYPE_ATC, dateMillis, name, description, url, body, showInList);
    }
}
