/*
 * Read-only pair of an action and an activity name, with getters and no setters.
 */
package in.lansavik.android.core.models.approvals;

public class ActivityApprovalAttribute {

    private String action;

    private String activityName;

    public String getAction() {
        return action;
    }

    public String getActivityName() {
        return activityName;
    }
}
