/*
 * Request describing one atc call log event: an identifying code, two number fields, a call type,
 * three long time values, an event id, a Source context and a participants list. It is a plain
 * holder filled through setters, and its getters return the stored values or references without
 * copying or checking them.
 */
package in.lansavik.android.base.model.phone;

import in.lansavik.android.base.model.suggested.Source;

import java.util.List;

/**
 * Request for sending atc call log event to server.
 */
public class AtcLogRequest {

    private String code;
    /**
     * number and phoneNumber are separate fields, each with its own getter and setter; neither is
     * derived from the other.
     */
    private String number;
    private String callType;
    /**
     * The three long time fields start at 0, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private long timestamp;
    private long callStart;
    private long callEnd;
    private String eventId;
    private Source sourceContext;
    /**
     * Null until setParticipants runs; the caller's list is kept as is, so later changes the
     * caller makes to it show up here.
     */
    private List<String> participants;
    private String phoneNumber;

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

    /**
     * No setter checks order, so callEnd may be set to a value earlier than callStart.
     */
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
