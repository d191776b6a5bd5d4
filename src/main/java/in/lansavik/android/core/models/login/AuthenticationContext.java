/*
 * Holds the parameters for an external sign-in: client id, username, tenant, authority, resource,
 * scope, redirect targets, a code challenge with its method, an oauth version, a unique request id
 * and urls. Most fields are read-only. Only authorityUri, scope and url have setters, so those
 * three can be changed after the object is filled. Unset strings read as null and webApi reads as
 * false.
 */
package in.lansavik.android.core.models.login;

public class AuthenticationContext {
    private String type;
    private String clientId;
    private String username;
    private String resource;
    private String authority;
    private String tenant;
    /**
     * redirectUri and redirectUrl are separate fields with separate getters, and neither falls
     * back to the other.
     */
    private String redirectUri;
    private String redirectUrl;
    /**
     * authorityUri is independent of authority. Setting it leaves getAuthority unchanged.
     */
    private String authorityUri;
    private String codeChallenge;
    private String codeChallengeMethod;
    private String oauth2Version;

    private boolean webApi;
    private String uniqueReqId;
    /**
     * oauthUrl and url are independent, so setUrl changes only what getUrl returns.
     */
    private String oauthUrl;
    private String url;
    private String scope;

    public String getAuthority() {
        return authority;
    }

    public String getAuthorityUri() {
        return authorityUri;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCodeChallenge() {
        return codeChallenge;
    }

    public String getCodeChallengeMethod() {
        return codeChallengeMethod;
    }

    public String getOauth2Version() {
        return oauth2Version;
    }

    public String getOauthUrl() {
        return oauthUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getResource() {
        return resource;
    }

    public String getScope() {
        return scope;
    }

    public String getTenant() {
        return tenant;
    }

    public String getType() {
        return type;
    }

    public String getUniqueReqId() {
        return uniqueReqId;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public boolean isWebApi() {
        return webApi;
    }

    public void setAuthorityUri(String authorityUri) {
        this.authorityUri = authorityUri;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
