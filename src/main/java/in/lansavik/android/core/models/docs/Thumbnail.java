/*
 * Mime type and URI of a thumbnail, both mutable and null until set. ContentMetadata holds one of
 * these.
 */
package in.lansavik.android.core.models.docs;

public class Thumbnail {

    private String mimetype;
    private String uri;

    public String getMimetype() {
        return mimetype;
    }

    public String getUri() {
        return uri;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
