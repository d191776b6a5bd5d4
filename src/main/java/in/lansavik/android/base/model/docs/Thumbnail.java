/*
 * Pairs a preview uri with its mimetype; both start null and are set independently through the
 * setters.
 */
package in.lansavik.android.base.model.docs;

public class Thumbnail {

    private String uri;

    private String mimetype;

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
