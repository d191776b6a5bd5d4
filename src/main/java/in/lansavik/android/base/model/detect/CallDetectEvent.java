/*
 * Adds a call type and a number to a detect event; both are fixed in the constructor, while the
 * inherited state still starts at DETECTED.
 */
package in.lansavik.android.base.model.detect;

public class CallDetectEvent extends DetectEvent {

    private String callType;
    private String number;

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
