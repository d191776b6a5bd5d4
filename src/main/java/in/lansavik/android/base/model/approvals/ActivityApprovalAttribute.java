/*
 * Read-only pair of activity name and action that describes an item under approval.
 */
package in.lansavik.android.base.model.approvals;

public class ActivityApprovalAttribute {

    private String activityName;

    private String action;

    public String getActivityName() {
        return activityName;
    }

    public String getAction() {
        return action;
    }
}
