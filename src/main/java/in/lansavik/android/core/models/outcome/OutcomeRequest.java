/*
 * Mutable request body describing an outcome for an event. It carries an identifying code, a time
 * and a label, the event id and type, the outcome text, an accept flag and a disposition type.
 * Values are only stored; nothing here checks that they fit together.
 */
package in.lansavik.android.core.models.outcome;

public class OutcomeRequest {
    private String      code;
    /**
     * Kept as a String exactly as the caller formats it; nothing here parses or checks it.
     */
    private String      time;
    private String      label;

    private String      eventId;
    private String      eventType;
    private String      outcome;
    /**
     * This is a primitive, so it reads as false until setAccept is called. Neither it nor
     * dispositionType has a getter in this class.
     */
    private boolean     accept;
    private String      dispositionType;

    public String getCode() {
        return code;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getLabel() {
        return label;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getTime() {
        return time;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDispositionType(String dispositionType) {
        this.dispositionType = dispositionType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
