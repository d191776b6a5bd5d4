/*
 * PendingItem variant that tags itself with a fixed generic type constant. It forwards all other
 * arguments, including showInList, to the PendingItem constructor.
 */
package in.lansavik.android.core.models.pending;

public class GenericPendingItem extends PendingItem {
    private static final String PENDING_ITEM_TYPE_GENERIC = "pending_item_type_generic";

    public GenericPendingItem(long dateMillis, String name, String description, String url,
                              String body, boolean showInList) {
        // The url passed here gets the offline mode suffix added by PendingItem.
        super(PENDING_ITEM_TYPE_GENERIC, dateMillis, name, description, url, body, showInList);
    }

}
