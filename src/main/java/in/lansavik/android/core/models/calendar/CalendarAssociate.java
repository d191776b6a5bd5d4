package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.approvals.ApprovalSummary;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.Date;
import java.util.List;

/**
 * Information about a user updates to the calendar items.
 */
public class CalendarAssociate {

    /**
     * Approval summary.
     */
    private ApprovalSummary approvalSummary;

    /**
     * Unique identifier.
     */
    private String code;

    /**
     * Date.
     */
    private Date date;

    /**
     * Event identifier.
     */
    private String eventId;

    /**
     * Input fields.
     */
    private List<InputFieldValue> inputs;

    /**
     * Name.
     */
    private String name;

    /**
     * List of present sub tasks.
     */
    private List<SubTask> presentSubTasks;

    /**
     * List of previous sub tasks.
     */
    private List<SubTask> previousSubTasks;

    /**
     * Server date.
     */
    private Date serverDate;

    /**
     * Update origin.
     */
    private String updateOrigin;

    /**
     * Returns approval summary.
     *
     * @return approval summary
     */
    public ApprovalSummary getApprovalSummary() {
        // Only a getter exists, so approvalSummary, like name, cannot be changed through this
        // class.
        return approvalSummary;
    }

    /**
     * Returns unique identifier.
     *
     * @return unique identifier.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns date.
     *
     * @return date.
     */
    public Date getDate() {
        // date and serverDate are separate fields; neither getter falls back to the other, and
        // either may be null.
        return date;
    }

    /**
     * Return event identifier.
     *
     * @return event identifier.
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Returns input fields.
     *
     * @return List of input fields.
     */
    public List<InputFieldValue> getInputs() {
        // The stored list itself is returned, so changes made by the caller alter this object.
        return inputs;
    }

    /**
     * Returns name.
     *
     * @return name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns present list of sub tasks.
     *
     * @return list of sub task.
     */
    public List<SubTask> getPresentSubTasks() {
        // Present and previous sub task lists are separate fields; each is returned as stored and
        // may be null.
        return presentSubTasks;
    }

    /**
     * Returns previous list of sub tasks.
     *
     * @return list of sub task.
     */
    public List<SubTask> getPreviousSubTasks() {
        return previousSubTasks;
    }

    /**
     * Returns server date.
     *
     * @return server date.
     */
    public Date getServerDate() {
        return serverDate;
    }

    /**
     * Returns update origin.
     *
     * @return update origin.
     */
    public String getUpdateOrigin() {
        return updateOrigin;
    }

    /**
     * Set calendar association's unique identifier.
     *
     * @param code calendar association's unique identifier.
     */
    public void setCode(String code) {
        // Setters store the given value as it is, with no null check and no copy.
        this.code = code;
    }

    /**
     * Set calendar association date.
     *
     * @param date calendar association date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Set calendar association's event identifier.
     *
     * @param eventId calendar association's event identifier.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Set list of input fields.
     *
     * @param inputs list of input fields.
     */
    public void setInputs(List<InputFieldValue> inputs) {
        // Stores the caller's list itself; later changes to that list show through getInputs.
        this.inputs = inputs;
    }

    /**
     * Set present list of sub tasks.
     *
     * @param presentSubTasks List of sub tasks.
     */
    public void setPresentSubTasks(List<SubTask> presentSubTasks) {
        this.presentSubTasks = presentSubTasks;
    }

    /**
     * Set previous list of sub tasks.
     *
     * @param previousSubTasks list of sub tasks.
     */
    public void setPreviousSubTasks(List<SubTask> previousSubTasks) {
        this.previousSubTasks = previousSubTasks;
    }

    /**
     * Set server date.
     *
     * @param serverDate server date.
     */
    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    /**
     * Set update origin.
     *
     * @param updateOrigin update origin.
     */
    public void setUpdateOrigin(String updateOrigin) {
        // Update origin is a free string; no value is checked here.
        this.updateOrigin = updateOrigin;
    }
}
