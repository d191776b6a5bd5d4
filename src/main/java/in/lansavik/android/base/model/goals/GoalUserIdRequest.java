/*
 * Wraps a single user id that is set once in the constructor and has no setter.
 */
package in.lansavik.android.base.model.goals;

public class GoalUserIdRequest {

    private String userId;

    public GoalUserIdRequest(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
