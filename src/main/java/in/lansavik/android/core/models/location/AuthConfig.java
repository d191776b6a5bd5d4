/*
 * Holds an authentication flag and type, with the flag false when unset.
 */
package in.lansavik.android.core.models.location;

public class AuthConfig {
  private boolean authEnabled;
  private String authType;

  public String getAuthType() {
    return authType;
  }

  public boolean isAuthEnabled() {
    return authEnabled;
  }
}
