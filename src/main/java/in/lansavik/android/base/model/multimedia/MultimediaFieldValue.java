/*
 * Groups the MultimediaItem list for one field under a storage bucket and a media type. All three
 * are fixed by the constructor and read through getters.
 */
package in.lansavik.android.base.model.multimedia;

import java.util.List;

public class MultimediaFieldValue {

    private String bucket;
    private List<MultimediaItem> items;
    private String mediaType;

    public MultimediaFieldValue(String bucket, String mediaType, List<MultimediaItem> items){
        this.mediaType = mediaType;
        this.bucket = bucket;
        // The caller's list reference is stored directly, so later changes to that list show
        // through getItems.
        this.items = items;
    }

    public String getBucket() {
        return bucket;
    }

    public List<MultimediaItem> getItems() {
        return items;
    }

    public String getMediaType() {
        return mediaType;
    }
}
