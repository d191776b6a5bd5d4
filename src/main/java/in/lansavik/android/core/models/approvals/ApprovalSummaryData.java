/*
 * Holds the number of pending approvals, 0 when not set.
 */
package in.lansavik.android.core.models.approvals;

public class ApprovalSummaryData {

    private int pendingApprovals;

    public int getPendingApprovals() {
        return pendingApprovals;
    }
}
