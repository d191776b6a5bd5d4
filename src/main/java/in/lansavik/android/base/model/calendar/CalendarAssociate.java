/*
 * Records one actor's action on a calendar item: who acted (code and name), when it happened, the
 * form inputs submitted, and the subtasks before and after. It is a plain holder with no logic,
 * and CalendarItem keeps several of these for creation, assignment, completion, last update and
 * edits.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.approvals.ApprovalSummary;

import java.util.Date;
import java.util.List;

public class CalendarAssociate {
    private String code;
    /**
     * The local date and serverDate are stored independently; nothing here keeps them in step or
     * prefers one over the other.
     */
    private Date date;
    private Date serverDate;
    private List<InputFieldValue> inputs;
    private String eventId;
    private String updateOrigin;
    private String name;
    private ApprovalSummary approvalSummary;
    /**
     * Subtask lists after and before this action, so callers can compare the two; either list may
     * be null.
     */
    private List<SubTask> presentSubTasks;
    private List<SubTask> previousSubTasks;

    public ApprovalSummary getApprovalSummary() {
        return approvalSummary;
    }

    public String getCode() {
        return code;
    }

    public Date getDate() {
        return date;
    }

    public String getEventId() {
        return eventId;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    /**
     * name and approvalSummary have getters but no setters, so this class's methods can never
     * change them.
     */
    public String getName() {
        return name;
    }

    public List<SubTask> getPresentSubTasks() {
        return presentSubTasks;
    }

    public List<SubTask> getPreviousSubTasks() {
        return previousSubTasks;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public String getUpdateOrigin() {
        return updateOrigin;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    public void setInputs(final List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setPresentSubTasks(final List<SubTask> presentSubTasks) {
        this.presentSubTasks = presentSubTasks;
    }

    public void setPreviousSubTasks(final List<SubTask> previousSubTasks) {
        this.previousSubTasks = previousSubTasks;
    }

    public void setServerDate(final Date serverDate) {
        this.serverDate = serverDate;
    }

    public void setUpdateOrigin(final String updateOrigin) {
        this.updateOrigin = updateOrigin;
    }
}
