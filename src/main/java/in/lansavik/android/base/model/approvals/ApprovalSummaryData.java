/*
 * Holds the pending approvals count; if the field is never set, it reads as zero.
 */
package in.lansavik.android.base.model.approvals;

public class ApprovalSummaryData {
    private int pendingApprovals;

    public int getPendingApprovals() {
        return pendingApprovals;
    }
}
