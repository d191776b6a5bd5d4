/*
 * One approval result row: status, code, state, created and last-updated stamps, task data and a
 * summary, plus two flags. Only the selected and success flags have setters, so they can be
 * toggled while the other fields keep the values they were read with.
 */
package in.lansavik.android.core.models.approvals;

public class Results {

    private String currentStatus;

    private ActivityApprovalData data;

    private String code;

    private LastUpdate created;

    /**
     * Selection flag, false by default and changed only through setSelected.
     */
    private boolean selected;

    /**
     * Success flag. Its getter is isSuccess and its setter is setSuccess, following boolean bean
     * naming.
     */
    private boolean isSuccess;

    private LastUpdate lastUpdated;

    private String state;

    private ApprovalSummary approvalSummary;

    public ApprovalSummary getApprovalSummary() {
        return approvalSummary;
    }

    public String getCode() {
        return code;
    }

    public LastUpdate getCreated() {
        return created;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public ActivityApprovalData getData() {
        return data;
    }

    public LastUpdate getLastUpdated() {
        return lastUpdated;
    }

    public String getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
