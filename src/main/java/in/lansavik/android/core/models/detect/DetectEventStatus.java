/*
 * Outcome for one submitted detect event: the event id, an int status, an error text, a calendar
 * item code and an optional notification setting.
 */
package in.lansavik.android.core.models.detect;

public class DetectEventStatus {

    /**
     * Public constant string holding a placeholder calendar item code.
     */
    public static final String DUMMY_CI_CODE = "dummyCiCode";

    private String detectCalendarItemCode;

    private String error;

    private String eventId;

    private DetectNotification notification;

    /**
     * Primitive int, so it reads 0 until a value is set.
     */
    private int status;

    public String getDetectCalendarItemCode() {
        return detectCalendarItemCode;
    }

    public String getError() {
        return error;
    }

    public String getEventId() {
        return eventId;
    }

    public DetectNotification getNotification() {
        return notification;
    }

    public int getStatus() {
        return status;
    }
}
