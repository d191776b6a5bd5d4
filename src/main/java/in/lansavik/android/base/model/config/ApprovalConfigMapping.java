/*
 * Read-only mapping of a task and action to an approval config code, with from and to values, a
 * type and a conditional-approval flag. No setters or constructor exist, so these values cannot be
 * changed through this class.
 */
package in.lansavik.android.base.model.config;

public class ApprovalConfigMapping {
    private String taskCode;
    private String to;
    private String action;
    private String type;
    private String approvalConfigCode;

    public String getAction() {
        return action;
    }

    public String getApprovalConfigCode() {
        return approvalConfigCode;
    }

    public String getFrom() {
        return from;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public boolean isConditionalApproval() {
        return conditionalApproval;
    }

    private String from;
    private boolean conditionalApproval;

}
