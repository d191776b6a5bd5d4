/*
 * Read-only record of one Jalmetor entry: a name, a calendar item code, a last chat time and a
 * message count; the class never assigns these fields itself.
 */
package in.lansavik.android.base.model.jalmetor.lwDisposition;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.Date;

public class Jalmetor extends ListResponse {
  private String name;
  private String calendarItemCode;
  private Date lastChatTime;
  private int messageCount;

  public String getCalendarItemCode() {
    return calendarItemCode;
  }

  /**
   * Returns the name field, whose accessor carries a different name.
   */
  public String getLWName() {
    return name;
  }

  public Date getLastChatTime() {
    return lastChatTime;
  }

  public int getMessageCount() {
    return messageCount;
  }
}
