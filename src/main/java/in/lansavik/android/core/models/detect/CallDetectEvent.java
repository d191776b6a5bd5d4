/*
 * Detect event for a call. The parent constructor takes the group id, event id and type, and this
 * class adds a call type and a number.
 */
package in.lansavik.android.core.models.detect;

public class CallDetectEvent extends DetectEvent {

    private String callType;
    private String number;

    /**
     * The type string passes through unchanged, whereas the visit subclass always forces its own
     * type to the visit enum name.
     */
    public CallDetectEvent(String groupId, String eventId, String type, String callType, String number) {
        super(groupId, eventId, type);
        this.callType = callType;
        this.number = number;
    }

    public String getCallType() {
        return callType;
    }

    public String getNumber() {
        return number;
    }
}
