/*
 * A CodeName with a check-in flag, an auth config, and a boxed bulk-action flag that stays null
 * when never set, unlike the primitive one.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.common.CodeName;

public class State extends CodeName {

  private boolean canCheckIn;
  private AuthConfig authConfig;
  private Boolean bulkActionEnabled;

  public boolean canCheckIn() {
    return canCheckIn;
  }

  public AuthConfig getAuthConfig() {
    return authConfig;
  }

  public Boolean getBulkActionEnabled() {
    return bulkActionEnabled;
  }
}
