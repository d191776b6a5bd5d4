package in.lansavik.android.core.models.calendar;

/**
 * Model to hold information about {@link CalendarItem} approval status.
 */
public class ApprovalStatus {

    /**
     * Approval calendar code.
     */
    private String approvalCalendarCode;

    /**
     * Pending action.
     */
    private String pendingAction;

    /**
     * Returns approval calendar code.
     *
     * @return approval calendar code.
     */
    public String getApprovalCalendarCode() {
        // No setters or defaults exist here, so both getters return null unless the fields are
        // filled from outside this class.
        return approvalCalendarCode;
    }

    /**
     * Returns pending action.
     *
     * @return pending action.
     */
    public String getPendingAction() {
        return pendingAction;
    }
}
