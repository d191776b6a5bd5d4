/*
 * Holds OAuth client settings: client id and secret, OAuth URL, authorization and token paths, and
 * a site.
 */
package in.lansavik.android.base.model.integrations;

import serialization.ApiField;

public class Credential {
  /**
   * Each ApiField names the key for its field, e.g. oauth_url for oauthUrl and clientID for
   * clientId. The site field carries no annotation.
   */
  @ApiField("clientID")
  private String clientId;
  @ApiField("clientSecret")
  private String clientSecret;
  @ApiField("oauth_url")
  private String oauthUrl;
  @ApiField("authorizationPath")
  private String authorizationPath;
  @ApiField("tokenPath")
  private String tokenPath;
  private String site;

  public String getAuthorizationPath() {
    return authorizationPath;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getOauthUrl() {
    return oauthUrl;
  }

  public String getSite() {
    return site;
  }

  public String getTokenPath() {
    return tokenPath;
  }
}
