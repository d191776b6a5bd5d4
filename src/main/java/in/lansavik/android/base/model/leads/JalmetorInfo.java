/*
 * Holds a single remote code, read-only.
 */
package in.lansavik.android.base.model.leads;

public class JalmetorInfo {
  private String remoteCode;

  public String getRemoteCode() {
    return remoteCode;
  }
}
