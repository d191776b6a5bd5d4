package in.lansavik.android.core.models.suggestion.body;

/**
 * Three read-only identifiers. Each stays null unless populated.
 */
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
