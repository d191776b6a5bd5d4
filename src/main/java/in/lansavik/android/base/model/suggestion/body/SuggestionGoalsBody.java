/*
 * Read-only goal reference for a suggestion card: a goal id with the user code and region it
 * applies to.
 */
package in.lansavik.android.base.model.suggestion.body;

public class SuggestionGoalsBody {

    private String goalId;
    private String userCode;
    private String userRegion;

    public String getGoalId() {
        return goalId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserRegion() {
        return userRegion;
    }

}
