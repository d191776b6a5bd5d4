/*
 * Describes one multimedia file for upload: its name, label, MIME type, free-form attributes,
 * storage bucket and path, retry count and upload status. The constructor starts the path as an
 * empty string and derives an int id. The bucket, status and pre-signed URL stay null until
 * something sets them, and the file size is read out of the attributes map rather than kept in a
 * field of its own.
 */
package in.lansavik.android.core.models.multimedia;

import java.util.Map;
import java.util.UUID;

public class MultimediaItem {

    private String path;
    private String filename;
    private String bucket;
    private String label;
    private String mime;
    private Map<String, Object> attributes;
    private int id;
    private int retryCount = 0;
    private String preSignedUrl;
    private String ttlMillis;


    public ITEM_STATUS itemStatus;


    public MultimediaItem(String filename, String label, String mime, Map<String, Object> attributes) {
        this.filename = filename;
        this.label = label;
        this.path = "";
        this.mime = mime;
        this.attributes = attributes;
        // The id is the hashCode of a freshly generated random UUID string, so it is an int rather
        // than the full UUID; setId can replace it later.
        this.id = generateNewUUID().hashCode();
    }

    private String generateNewUUID() {
        return UUID.randomUUID().toString();
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public ITEM_STATUS getItemStatus() {
        return itemStatus;
    }

    public String getLabel() {
        return label;
    }

    public String getMime() {
        return mime;
    }

    /**
     * Returns the attributes entry under "size" when both the map and that entry are non-null, and
     * 0 otherwise; the entry must hold a Long, since any other type fails the cast.
     */
    public long getMultimediaFileSize() {
        if (attributes != null && attributes.get("size") != null) {
            return (Long) attributes.get("size");
        }
        return 0;
    }

    public String getPath() {
        return path;
    }

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getid() {
        return id;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemStatus(ITEM_STATUS itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
