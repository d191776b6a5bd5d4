/*
 * Summarizes an approval with a type string, the approving User and ApprovalSummaryData, all
 * read-only; getApprovalSummaryData returns the field named data.
 */
package in.lansavik.android.base.model.approvals;

import in.lansavik.android.base.model.users.User;
import in.lansavik.android.core.models.approvals.ApprovalSummaryData;

public class ApprovalSummary {

    private String type;
    private User approvedBy;
    private ApprovalSummaryData data;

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
