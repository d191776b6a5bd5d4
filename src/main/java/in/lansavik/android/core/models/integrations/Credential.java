package in.lansavik.android.core.models.integrations;

import sd.c_2;

/**
 * Several quoted names differ from the field names, such as clientID and oauth_url. Keep the
 * quoted strings when renaming fields. site carries no annotation.
 */
public class Credential {
    @c_2("authorizationPath")
    private String authorizationPath;
    @c_2("clientID")
    private String clientId;
    @c_2("clientSecret")
    private String clientSecret;
    @c_2("oauth_url")
    private String oauthUrl;
    private String site;
    @c_2("tokenPath")
    private String tokenPath;

    public String getAuthorizationPath() {
        return this.authorizationPath;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public String getOauthUrl() {
        return this.oauthUrl;
    }

    public String getSite() {
        return this.site;
    }

    public String getTokenPath() {
        return this.tokenPath;
    }
}
