/*
 * Groups a list of multimedia items with the bucket and media type they share. The full
 * constructor keeps a reference to the given list rather than a copy, and the no-argument
 * constructor leaves all three fields null.
 */
package in.lansavik.android.core.models.multimedia;

import java.util.List;

public class MultimediaFieldValue {
    private List<MultimediaItem> items;
    private String bucket;
    private String mediaType;

    public MultimediaFieldValue(String bucket, String mediaType, List<MultimediaItem> items) {
        this.mediaType = mediaType;
        this.bucket = bucket;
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

    public MultimediaFieldValue() {

    }
}
