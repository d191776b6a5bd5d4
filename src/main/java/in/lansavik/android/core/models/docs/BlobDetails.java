/*
 * Wraps a list of multimedia items that can be set and read. ContentMetadata keeps one of these
 * under its blob details.
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.multimedia.MultimediaItem;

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
