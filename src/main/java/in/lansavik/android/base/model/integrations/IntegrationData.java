/*
 * Holds an integration's last-sync text and two address fields.
 */
package in.lansavik.android.base.model.integrations;

import serialization.ApiField;

public class IntegrationData {
  @ApiField("lastSync")
  private String lastSync;
  private String email;
  /**
   * Only mail has a default, the empty string; email and lastSync start null.
   */
  private String mail = "";

  public String getEmail() {
    return email;
  }

  public String getLastSync() {
    return lastSync;
  }

  public String getMail() {
    return mail;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }
}
