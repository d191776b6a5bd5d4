/*
 * Holds an approval's calendar code and the action still pending on it; both are read-only.
 */
package in.lansavik.android.base.model.calendar;

public class ApprovalStatus {
    private String approvalCalendarCode;

    private String pendingAction;

    public String getApprovalCalendarCode() {
        return approvalCalendarCode;
    }

    public String getPendingAction() {
        return pendingAction;
    }
}
