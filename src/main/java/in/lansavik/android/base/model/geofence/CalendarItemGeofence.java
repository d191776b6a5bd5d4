/*
 * Geofence subtype for a calendar item; the constructor always passes "calendar_item" as the label
 * to Geofence. The calendar item, category, data, schedule and schedule code fields are read-only
 * here: no constructor argument or setter of this class assigns them.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.base.model.calendar.CalendarItemData;
import in.lansavik.android.base.model.inputfields.Meeting;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class CalendarItemGeofence extends Geofence {

    private String calendarItem;
    private String category;
    private CalendarItemData data;
    private Meeting schedule;
    private String scheduleCode;

    public CalendarItemGeofence(String id, VymoLocation location,
                                Source source) {
        super(id, "calendar_item", location, source);
    }

    public String getCalendarItem() {
        return calendarItem;
    }

    public String getCategory() {
        return category;
    }

    public CalendarItemData getData() {
        return data;
    }

    public Meeting getSchedule() {
        return schedule;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }
}
