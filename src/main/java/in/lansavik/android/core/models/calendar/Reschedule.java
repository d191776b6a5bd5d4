/*
 * Holds one reschedule record for a calendar event: a date, the event id, the Meeting before and
 * after, input values and an update-origin string. Every getter and setter returns or stores the
 * reference as given, with no checks, so a null or shared value passes straight through.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;

import java.util.Date;
import java.util.List;

public class Reschedule {
    private Date date;
    private String eventId;
    private Meeting from;
    private List<InputFieldValue> inputs;
    private Meeting to;
    private String updateOrigin;

    public Date getDate() {
        return this.date;
    }

    public String getEventId() {
        return this.eventId;
    }

    public Meeting getFrom() {
        return this.from;
    }

    public List<InputFieldValue> getInputs() {
        return this.inputs;
    }

    public Meeting getTo() {
        return this.to;
    }

    public String getUpdateOrigin() {
        return this.updateOrigin;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFrom(Meeting from) {
        this.from = from;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getInputs.
     */
    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setTo(Meeting to) {
        this.to = to;
    }

    public void setUpdateOrigin(String updateOrigin) {
        this.updateOrigin = updateOrigin;
    }
}
