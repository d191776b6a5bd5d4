/*
 * OAuth client settings read by Gson: the authorization and token paths, client ID and secret,
 * OAuth URL and site. All of them are read-only strings.
 */
package in.lansavik.android.core.models.integrations;

import com.google.gson.annotations.SerializedName;

public class Credential {
    @SerializedName("authorizationPath")
    private String authorizationPath;
    /**
     * The JSON key is "clientID" with a capital ID, and it maps to clientId. In the same way
     * "oauth_url" maps to oauthUrl, while site uses its own field name.
     */
    @SerializedName("clientID")
    private String clientId;
    @SerializedName("clientSecret")
    private String clientSecret;
    @SerializedName("oauth_url")
    private String oauthUrl;
    private String site;
    @SerializedName("tokenPath")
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
