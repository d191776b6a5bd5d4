/*
 * Request carrying an outcome for an event: a code, an event id and type, the outcome, a label, a
 * disposition type, a time and an accept flag. Callers fill it through setters, and every string
 * field starts as null.
 */
package in.lansavik.android.base.model.outcome;

/**
 * Request to post an outcome.
 */
public class OutcomeRequest {

    private String code;
    private String eventId;
    private String outcome;
    private String label;
    private String eventType;
    private String dispositionType;
    /**
     * Time is kept as a String, so whatever format the caller supplies passes through unchanged.
     */
    private String time;
    /**
     * Stays false until setAccept is called; like dispositionType, it has a setter but no getter
     * in this class.
     */
    private boolean accept;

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
