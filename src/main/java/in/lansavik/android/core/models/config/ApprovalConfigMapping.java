/*
 * Read-only mapping that links a move from one value to another (from, to, action, type and task
 * code) to an approval config code. It also carries a conditional-approval flag and a
 * FieldLevelApproval object. Every member is a getter with no logic.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.approvals.FieldLevelApproval;

public class ApprovalConfigMapping {
    private String action;
    private String approvalConfigCode;
    private boolean conditionalApproval;
    private FieldLevelApproval fieldLevelApproval;
    private String from;
    private String taskCode;
    private String to;
    private String type;

    public String getAction() {
        return action;
    }

    /**
     * Holds only the code string; nothing here resolves it to an ApprovalConfig.
     */
    public String getApprovalConfigCode() {
        return approvalConfigCode;
    }

    public FieldLevelApproval getFieldLevelApproval() {
        return fieldLevelApproval;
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
}
