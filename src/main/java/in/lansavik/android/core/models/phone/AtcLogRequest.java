/*
 * Mutable request describing one phone call to be logged. It holds a timestamp, a Source context,
 * a code, an event id, a call type, the call's start and end times, and the list of participants.
 * It also keeps two separate number strings, number and phoneNumber. It only stores what callers
 * set and derives nothing.
 */
package in.lansavik.android.core.models.phone;

import in.lansavik.android.core.models.suggested.Source;

import java.util.List;

public class AtcLogRequest {
    /**
     * This and the other long fields (callStart, callEnd) read 0 until they are set. A caller
     * cannot tell "unset" apart from a real zero value.
     */
    private long timestamp;
    private Source sourceContext;
    /**
     * Kept separately from phoneNumber; this class never copies one into the other, so each must
     * be set on its own.
     */
    private String number;
    private String code;
    private String phoneNumber;
    private String eventId;
    private String callType;
    private long callStart;
    /**
     * Nothing checks that callEnd is not earlier than callStart; any duration has to be computed
     * by the caller.
     */
    private long callEnd;
    /**
     * The setter keeps the list reference it is given, so later changes to that list show up here;
     * it is null until set.
     */
    private List<String> participants;

    public long getCallEnd() {
        return callEnd;
    }

    public long getCallStart() {
        return callStart;
    }

    public String getCallType() {
        return callType;
    }

    public String getCode() {
        return code;
    }

    public String getEventId() {
        return eventId;
    }

    public String getNumber() {
        return number;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Source getSourceContext() {
        return sourceContext;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSourceContext(Source sourceContext) {
        this.sourceContext = sourceContext;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
