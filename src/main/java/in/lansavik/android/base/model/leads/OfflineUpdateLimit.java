/*
 * Tracks offline updates: a count done, the list of lead ids touched and when the record last
 * changed.
 */
package in.lansavik.android.base.model.leads;

import java.util.Date;
import java.util.List;

public class OfflineUpdateLimit {
  private int offlineUpdatesDone;
  private Date modifiedDate;
  private List<String> offlineUpdatedLeads;

  public Date getModifiedDate() {
    return modifiedDate;
  }

  public List<String> getOfflineUpdatedLeads() {
    return offlineUpdatedLeads;
  }

  public int getOfflineUpdatesDone() {
    return offlineUpdatesDone;
  }

  /**
   * The modified date is the only value with a setter; the count and lead list are read-only here.
   */
  public void setModifiedDate(Date modifiedDate) {
    this.modifiedDate = modifiedDate;
  }
}
