/*
 * Holds a remote code and a teams id, each with a getter and a setter.
 */
package in.lansavik.android.core.models.leads;

public class Teams {
  private String remoteCode;
  private String teamsId;

  public String getRemoteCode() {
    return remoteCode;
  }

  public String getTeamsId() {
    return teamsId;
  }

  public void setRemoteCode(String remoteCode) {
    this.remoteCode = remoteCode;
  }

  public void setTeamsId(String teamsId) {
    this.teamsId = teamsId;
  }
}
