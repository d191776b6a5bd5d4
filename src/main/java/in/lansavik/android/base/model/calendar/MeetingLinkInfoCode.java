/*
 * Meeting link with a URL and password from MeetingLinkInfo, tied to a calendar item by its code.
 */
package in.lansavik.android.base.model.calendar;

public class MeetingLinkInfoCode extends MeetingLinkInfo {
    private String calendarCode;

    public MeetingLinkInfoCode(String meetingUrl, String meetingPassword, String calendarCode) {
        super(meetingUrl, meetingPassword);
        this.calendarCode = calendarCode;
    }
    public String getCalendarCode() {
        return calendarCode;
    }
}
