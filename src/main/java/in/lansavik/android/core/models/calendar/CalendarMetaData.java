/*
 * Metadata model for a calendar item, declaring one external calendar type field.
 */
package in.lansavik.android.core.models.calendar;

public class CalendarMetaData {

    private String externalCalendarType;

    public String getExternalCalendarType() {
        return null;
    }
}
