/*
 * Extends the leads list-item model with calendar data: a type string, a meeting status from the
 * enum below and a ListItemInfo for the meeting update. All three are read and written through
 * plain accessors, with no checks.
 */
package in.lansavik.android.core.models.viewmodel.calendar;

import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

public class CalendarListItemViewModel extends ListItemViewModel {

    public final static String ADD = "ADD";

    public final static String SUMMARY_CALENDAR_ITEM = "SUMMARY_CALENDAR_ITEM";

    public final static String SUBMITTED = "SUBMITTED";

    public final static String SAVED = "SAVED";

    /**
     * Four meeting states. A new instance holds null until setMeetingStatus is called, not
     * NO_MEETING.
     */
    public enum MEETING_STATUS {NO_MEETING, BACKLOG, FUTURE, COMPLETED}

    private String type;
    private MEETING_STATUS meetingStatus;
    private ListItemInfo meetingUpdateStatus;

    public MEETING_STATUS getMeetingStatus() {
        return meetingStatus;
    }

    public ListItemInfo getMeetingUpdateStatus() {
        return meetingUpdateStatus;
    }

    public String getType() {
        return type;
    }

    public void setMeetingStatus(MEETING_STATUS meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public void setMeetingUpdateStatus(ListItemInfo meetingUpdateStatus) {
        this.meetingUpdateStatus = meetingUpdateStatus;
    }

    /**
     * Stores any string, including null; nothing here matches it against the four constants above.
     */
    public void setType(String type) {
        this.type = type;
    }
}
