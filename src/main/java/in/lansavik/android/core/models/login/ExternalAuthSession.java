/*
 * Holds an auth token and a client id for an external session, optionally with a refresh token and
 * a domain. The two-argument constructor leaves refreshToken and domain null, while the
 * four-argument one sets all four fields. Every field has both a getter and a setter, so a holder
 * can replace any value in place.
 */
package in.lansavik.android.core.models.login;

public class ExternalAuthSession {
    private String authToken;
    private String clientId;
    private String refreshToken;
    private String domain;

    /**
     * refreshToken and domain stay null here until their setters are called.
     */
    public ExternalAuthSession(String authToken, String clientId) {
        this.authToken = authToken;
        this.clientId = clientId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public ExternalAuthSession(String authToken, String clientId, String refreshToken, String domain) {
        this.authToken = authToken;
        this.clientId = clientId;
        this.refreshToken = refreshToken;
        this.domain = domain;
    }
}
