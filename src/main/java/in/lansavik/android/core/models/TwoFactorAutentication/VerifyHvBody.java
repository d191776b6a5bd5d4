/*
 * Request body carrying client, source, 2FA id, type and URL strings. It has setters but no
 * getters, so its values leave the object only by direct field access.
 */
package in.lansavik.android.core.models.TwoFactorAutentication;

public class VerifyHvBody {

    private String  client;

    private String source;

    private String twoFaId;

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
