/*
 * Groups the multimedia items of a content entry; the setter stores and the getter returns the
 * same list reference, so any edits are shared.
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.base.model.multimedia.MultimediaItem;

import java.util.List;

public class BlobDetails {

    private List<MultimediaItem> items;

    public List<MultimediaItem> getItems() {
        return items;
    }

    public void setItems(List<MultimediaItem> items) {
        this.items = items;
    }
}
