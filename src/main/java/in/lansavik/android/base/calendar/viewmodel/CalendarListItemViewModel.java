/*
 * Extends the base list item model for calendar rows with a meeting status and a free-form type
 * string, and exposes a ListItemInfo that this class only reads.
 */
package in.lansavik.android.base.calendar.viewmodel;

import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.leads.ListItemInfo;

public class CalendarListItemViewModel extends ListItemViewModel {
    /**
     * Four states; a new instance holds a null meetingStatus, not NO_MEETING, until
     * setMeetingStatus is called.
     */
    public enum MEETING_STATUS{
        NO_MEETING, BACKLOG, FUTURE, COMPLETED
    }

    public MEETING_STATUS getMeetingStatus() {
        return meetingStatus;
    }

    public ListItemInfo getListItemInfo() {
        return listItemInfo;
    }

    public void setMeetingStatus(MEETING_STATUS meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    private ListItemInfo listItemInfo;
    private MEETING_STATUS meetingStatus;

    private String type;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
