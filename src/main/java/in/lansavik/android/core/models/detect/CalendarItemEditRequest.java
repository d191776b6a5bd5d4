/*
 * Mutable carrier pairing a detect event id with a schedule code. Both fields stay null until
 * their setters run, and neither setter checks its value.
 */
package in.lansavik.android.core.models.detect;

public class CalendarItemEditRequest {

    private String detectEventId;

    private String scheduleCode;

    public String getDetectEventId() {
        return detectEventId;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public void setDetectEventId(String detectEventId) {
        this.detectEventId = detectEventId;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }
}
