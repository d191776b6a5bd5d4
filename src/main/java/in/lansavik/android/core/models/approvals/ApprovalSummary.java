/*
 * Summary of an approval: a type string, pending-approval data and the user who approved.
 */
package in.lansavik.android.core.models.approvals;

import in.lansavik.android.core.models.users.User;

public class ApprovalSummary {

    private String type;

    private ApprovalSummaryData data;

    private User approvedBy;

    /**
     * Named getApprovalSummaryData, but it returns the field called data.
     */
    public ApprovalSummaryData getApprovalSummaryData() {
        return data;
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public String getType() {
        return type;
    }
}
