/*
 * Extends CodeName with a check-in flag and an AuthConfig.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.base.model.common.CodeName;

public class State extends CodeName {
  private boolean canCheckIn;
  private AuthConfig authConfig;

  /**
   * The getter is named canCheckIn rather than isCanCheckIn, and it returns false when unset.
   */
  public boolean canCheckIn() {
    return canCheckIn;
  }

  public AuthConfig getAuthConfig() {
    return authConfig;
  }
}
