/*
 * Request body for verification that carries a two-factor id, source, client, type and url. It has
 * only setters, so the fields are read by whatever serializes it.
 */
package in.lansavik.android.base.model.TwoFactorAutentication;

public class VerifyHvBody {

    private String twoFaId;
    private String source;
    private String client;
    private String type;
    private String url;

    public void setClient(String client) {
        this.client = client;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTwoFaId(String twoFaId) {
        this.twoFaId = twoFaId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
