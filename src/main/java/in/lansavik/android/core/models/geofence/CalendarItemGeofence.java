/*
 * A Geofence subtype tied to a calendar item; it always passes the type "calendar_item" to
 * Geofence and adds the item id, category, data, schedule and schedule code. Those extra fields
 * have no setters here, so they stay null unless filled from outside the constructor.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.calendar.CalendarItemData;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class CalendarItemGeofence extends Geofence {
    private String calendarItem;
    private String category;
    private CalendarItemData data;
    private Meeting schedule;
    private String scheduleCode;

    public CalendarItemGeofence(String id, VymoLocation location, Source source) {
        // Callers cannot choose the type; only the id, location and source vary.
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
