/*
 * Mutable holder that pairs a detect event id with a schedule code; both start null and are filled
 * through the setters before use.
 */
package in.lansavik.android.base.model.detect;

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
