/*
 * Carries a remote code, web link and two sync timestamps; no code here assigns the fields, so
 * each getter returns its field unchanged.
 */
package in.lansavik.android.core.models.leads;

import java.util.Date;

/**
 * Read-only; both sync times stay null when never set.
 */
public class Outlook {
  private String remoteCode;
  private String webLink;
  private Date firstSyncTime;
  private Date lastSyncTime;

  public Date getFirstSyncTime() {
    return firstSyncTime;
  }

  public Date getLastSyncTime() {
    return lastSyncTime;
  }

  public String getRemoteCode() {
    return remoteCode;
  }

  public String getWebLink() {
    return webLink;
  }
}
