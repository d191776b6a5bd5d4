/*
 * Meeting link carrying a calendar code alongside the type and value its parent class stores.
 */
package in.lansavik.android.core.models.calendar;

public class MeetingLinkInfoCode extends MeetingLinkInfo {

    private String calendarCode;

    public MeetingLinkInfoCode(String linkType, String linkValue, String calendarCode) {
        super(linkType, linkValue);
        // Assigned only here; the class has no setter for it.
        this.calendarCode = calendarCode;
    }


    public String getCalendarCode() {
        return calendarCode;
    }
}
