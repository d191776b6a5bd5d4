/*
 * Holds the details of one rescheduled event as a mutable bean: the event id, the meeting before
 * (from) and after (to), a date, the origin of the update and the entered input values. Each field
 * starts null and is only set and read through its setter and getter, with no checks.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.inputfields.Meeting;

import java.util.Date;
import java.util.List;

public class Reschedule {
    private Date date;
    private String updateOrigin;
    private String eventId;
    private Meeting from;
    private Meeting to;
    /**
     * The list is stored and returned as the same reference, so a caller's later changes to it
     * show here too.
     */
    private List<InputFieldValue> inputs;

    public Date getDate() {
        return date;
    }

    public String getEventId() {
        return eventId;
    }

    public Meeting getFrom() {
        return from;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public Meeting getTo() {
        return to;
    }

    public String getUpdateOrigin() {
        return updateOrigin;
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
