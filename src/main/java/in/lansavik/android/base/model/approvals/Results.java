/*
 * Carries one approval record: its code, current status and state strings, creation and
 * last-update stamps as LastUpdate pairs, the ApprovalSummary, and the task wrapped in
 * ActivityApprovalData.
 */
package in.lansavik.android.base.model.approvals;

public class Results {
    private ApprovalSummary approvalSummary;
    private String code;
    private LastUpdate created;
    private String currentStatus;
    private ActivityApprovalData data;
    private LastUpdate lastUpdated;
    private String state;
    /**
     * selected and isSuccess are the only fields with setters, so they are the ones that change
     * after the record is built; both start as false.
     */
    private boolean selected;
    private boolean isSuccess;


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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
