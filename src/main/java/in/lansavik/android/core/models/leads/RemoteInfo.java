/*
 * Bundles four nested per-service objects, each returned as stored; only Teams has a setter.
 */
package in.lansavik.android.core.models.leads;

import com.google.gson.annotations.SerializedName;

public class RemoteInfo {
  private JalmetorInfo jalmetor;
  private Outlook outlook;
  /**
   * Gson maps this field to the JSON key TEAMS, not teams.
   */
  @SerializedName("TEAMS")
  private Teams teams;
  private Google google;

  public JalmetorInfo getJalmetor() {
    return jalmetor;
  }

  public Outlook getOutlook() {
    return outlook;
  }

  public Google getGoogle() {
    return google;
  }

  public Teams getTeams() {
    return teams;
  }

  public void setTEAMS(Teams teams) {
    this.teams = teams;
  }
}
