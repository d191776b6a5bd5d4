/*
 * Carries a single user id, fixed at construction, as a request body.
 */
package in.lansavik.android.core.models.goals;

public class GoalUserIdRequest {
    private String userId;

    public GoalUserIdRequest(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
