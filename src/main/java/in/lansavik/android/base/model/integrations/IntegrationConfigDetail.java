/*
 * Groups an integration's redirect URI, documentation URL, nested Credential and list of scopes.
 */
package in.lansavik.android.base.model.integrations;

import java.util.ArrayList;
import java.util.List;

import serialization.ApiField;

public class IntegrationConfigDetail {
  @ApiField("redirectUri")
  private String redirectUri;
  @ApiField("editDocumentationUrl")
  private String editDocumentationUrl;
  private Credential credentials;

  /**
   * Starts as an empty list, so getScopes returns a list even when no scopes were filled in. There
   * is no setter.
   */
  private List<String> scopes = new ArrayList<>();

  public Credential getCredentials() {
    return credentials;
  }

  public String getEditDocumentationUrl() {
    return editDocumentationUrl;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  public List<String> getScopes() {
    return scopes;
  }
}
