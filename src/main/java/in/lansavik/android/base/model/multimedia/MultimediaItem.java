/*
 * Describes one media file. The filename, label, MIME type and attribute map come from the
 * constructor, and bucket, path and id can be changed later through setters. These items appear in
 * SignedUrlRequestElements requests and in the lists of GeneratePreSignedUrlResponse.
 */
package in.lansavik.android.base.model.multimedia;

import in.lansavik.android.base.network.IdGenerator;

import java.util.Map;

public class MultimediaItem {

    private String bucket;

    private String ttlMillis;

    private String filename;

    private String label;

    private String path;

    private String mime;

    private Map<String, Object> attributes;

    private String preSignedUrl;

    private int id;

    public MultimediaItem(String filename, String label, String mime, Map<String, Object> attributes){
        this.filename = filename;
        this.label = label;
        // path starts as an empty string rather than null, so getPath returns a non-null value
        // until setPath is given null.
        this.path = "";
        this.mime = mime;
        this.attributes = attributes;
        // The int id is the hashCode of whatever IdGenerator.next() returns, and setId can
        // overwrite it later.
        this.id = IdGenerator.next().hashCode();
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

    public String getLabel() {
        return label;
    }

    public String getMime() {
        return mime;
    }

    public String getPath() {
        return path;
    }

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    /**
     * Lowercase-i getter for the id set by the constructor or by setId.
     */
    public int getid(){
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
