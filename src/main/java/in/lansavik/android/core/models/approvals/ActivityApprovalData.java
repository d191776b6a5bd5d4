/*
 * Wraps a single ActivityApprovalTask, exposed through a getter only.
 */
package in.lansavik.android.core.models.approvals;

public class ActivityApprovalData {

    private ActivityApprovalTask task;

    public ActivityApprovalTask getTask() {
        return task;
    }
}
