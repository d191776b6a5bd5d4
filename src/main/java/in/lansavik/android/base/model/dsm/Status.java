/*
 * Mutable status record holding a code, a date, a source and a final flag. It can nest other
 * Status objects, one as the current status and a list as updates, so one status can hold a tree
 * of them. All fields start null.
 */
package in.lansavik.android.base.model.dsm;

import java.util.Date;
import java.util.List;

public class Status {

  private String code;
  private Status currentStatus;
  private Date date;
  private Boolean _final;
  /**
   * Stays null, not an empty list, until setUpdates runs, and getUpdates returns the stored list
   * itself.
   */
  private List<Status> updates = null;
  private String source;

  public String getCode() {
    return code;
  }

  public Status getCurrentStatus() {
    return currentStatus;
  }

  public Date getDate() {
    return date;
  }

  public String getSource() {
    return source;
  }

  public List<Status> getUpdates() {
    return updates;
  }

  /**
   * Returns the boxed Boolean, so it is null until set_final runs, and unboxing that null throws
   * NullPointerException.
   */
  public Boolean isFinal() {
    return _final;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCurrentStatus(Status currentStatus) {
    this.currentStatus = currentStatus;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setUpdates(List<Status> updates) {
    this.updates = updates;
  }

  public void set_final(Boolean _final) {
    this._final = _final;
  }
}
