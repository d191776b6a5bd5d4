/*
 * Holds one ActivityApprovalTask, exposed read-only through getTask.
 */
package in.lansavik.android.base.model.approvals;

public class ActivityApprovalData {
    public ActivityApprovalTask getTask() {
        return task;
    }

    private ActivityApprovalTask task;

}
