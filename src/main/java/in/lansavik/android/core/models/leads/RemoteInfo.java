package in.lansavik.android.core.models.leads;

import serialization.ApiField;

public class RemoteInfo {
  private JalmetorInfo jalmetor;
  private Outlook outlook;
  @ApiField("TEAMS")
  private Teams teams;

  public JalmetorInfo getJalmetor() {
    return jalmetor;
  }

  public Outlook getOutlook() {
    return outlook;
  }

  public Teams getTeams() {
    return teams;
  }

  public void setTEAMS(Teams teams) {
    this.teams = teams;
  }
}
