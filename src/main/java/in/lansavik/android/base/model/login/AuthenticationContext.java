package in.lansavik.android.base.model.login;

/**
 * Only authorityUri, scope and url have setters. Every other field stays null or false unless the
 * object is filled some other way.
 */
public class AuthenticationContext {
	private String url;

	/**
	 * redirectUri and redirectUrl are distinct fields with their own getters. Neither one falls
	 * back to the other when empty.
	 */
	private String redirectUri;

	/**
	 * authority and authorityUri are likewise separate, and only authorityUri can be changed after
	 * the object is built.
	 */
	private String authority;

	private String type;

	private String resource;

	private String clientId;

	private String redirectUrl;

	private String scope;

	private String oauthUrl;

	private String tenant;

	private String username;

	private String authorityUri;

	/**
	 * Reads false whenever the value was never supplied.
	 */
	private boolean webApi;

	/**
	 * @return the value of authority.
	 */
	public String getAuthority() {
		return authority;
	}

	/**
	 * @return the value of authorityUri.
	 */
	public String getAuthorityUri() {
		return authorityUri;
	}

	/**
	 * @return the value of clientId.
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @return the value of oauthUrl.
	 */
	public String getOauthUrl() {
		return oauthUrl;
	}

	/**
	 * @return the value of redirectUri.
	 */
	public String getRedirectUri() {
		return redirectUri;
	}

	/**
	 * @return the value of redirectUrl.
	 */
	public String getRedirectUrl() {
		return redirectUrl;
	}

	/**
	 * @return the value of resource.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @return the value of scope.
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @return the value of tenant.
	 */
	public String getTenant() {
		return tenant;
	}

	/**
	 * @return the value of type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the value of url.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the value of username.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the value of webApi.
	 */
	public boolean isWebApi() {
		return webApi;
	}

	/**
	 * @param authorityUri the new value of authorityUri.
	 */
	public void setAuthorityUri(String authorityUri) {
		this.authorityUri = authorityUri;
	}

	/**
	 * @param scope the new value of scope.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @param url the new value of url.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
