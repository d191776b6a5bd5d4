/*
 * Holds the external calendar type string for a calendar entry.
 */
package in.lansavik.android.base.model.calendar;

public class CalendarMetaData {
    private String externalCalendarType;

    public String getExternalCalendarType() {
        return null;
    }
}
