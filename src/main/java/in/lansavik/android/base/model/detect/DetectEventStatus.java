/*
 * Reports the outcome for one event by id: an int status, an error text, a detect calendar item
 * code and an optional notification. This class only offers getters for them.
 */
package in.lansavik.android.base.model.detect;

public class DetectEventStatus {

    /**
     * Public constant that other code can compare codes against, so the value is defined in one
     * place.
     */
    public static final String DUMMY_CI_CODE = "dummyCiCode";

    private String eventId;
    private int status;
    private String error;
    private String detectCalendarItemCode;
    private DetectNotification notification;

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
