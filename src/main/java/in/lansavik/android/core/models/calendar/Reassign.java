/*
 * Holds one reassignment record for a calendar event: the date, the event id, the CodeName it
 * moved from and to, who reassigned it, attached input values and an update-origin string. Only
 * eventId and updateOrigin can be set here; the other five fields have getters alone.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.Date;
import java.util.List;

public class Reassign {
    private Date date;
    private String eventId;
    private CodeName from;
    private List<InputFieldValue> inputs;
    private CodeName reassignedBy;
    private CodeName to;
    private String updateOrigin;

    public Date getDate() {
        return this.date;
    }

    public String getEventId() {
        return this.eventId;
    }

    public CodeName getFrom() {
        return this.from;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this record.
     */
    public List<InputFieldValue> getInputs() {
        return this.inputs;
    }

    public CodeName getReassignedBy() {
        return this.reassignedBy;
    }

    public CodeName getTo() {
        return this.to;
    }

    public String getUpdateOrigin() {
        return this.updateOrigin;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUpdateOrigin(String updateOrigin) {
        this.updateOrigin = updateOrigin;
    }
}
