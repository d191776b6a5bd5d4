/*
 * Records one reassignment of a calendar item: when it happened, who it moved from and to, who
 * made the change, an event id, the update origin and the inputs captured. CalendarItem keeps a
 * list of these.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.core.models.common.CodeName;

import java.util.Date;
import java.util.List;

public class Reassign {
    private Date date;
    private String updateOrigin;
    private CodeName from;
    private CodeName to;
    private CodeName reassignedBy;
    private String eventId;
    private List<InputFieldValue> inputs;


    public Date getDate() {
        return date;
    }

    public String getEventId() {
        return eventId;
    }

    public CodeName getFrom() {
        return from;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public CodeName getReassignedBy() {
        return reassignedBy;
    }

    public CodeName getTo() {
        return to;
    }

    public String getUpdateOrigin() {
        return updateOrigin;
    }

    /**
     * Only eventId and updateOrigin have setters; every other field is read-only through this
     * class.
     */
    public void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    public void setUpdateOrigin(final String updateOrigin) {
        this.updateOrigin = updateOrigin;
    }
}
