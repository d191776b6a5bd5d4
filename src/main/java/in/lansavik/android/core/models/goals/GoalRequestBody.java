/*
 * Request body for goal queries carrying a date range, a grouping type, occurrence, recurring
 * frequency, a goal definition id and a user id. It has no Gson annotations, so under Gson's
 * default naming each field is written under its own name, making the snake_case field names the
 * JSON keys.
 */
package in.lansavik.android.core.models.goals;

public class GoalRequestBody {
    private long start_date;
    private long end_date;
    private String group_by_type;
    private String goal_occurrence;
    private String recurring_frequency;
    private String goal_definition_id;
    /**
     * camelCase unlike the rest, so it is serialized as userId, not user_id.
     */
    private String userId;

    /**
     * Leaves both dates at 0 and every string null until setters fill them.
     */
    public GoalRequestBody() {
    }

    /**
     * Sets every field except userId, which stays null until setUserId is called; a default Gson
     * omits null fields when serializing, so such a body carries no userId key.
     */
    public GoalRequestBody(long start_date, long end_date, String group_by_type,
                                    String goal_occurrence, String recurring_frequency,
                                    String goal_definition_id) {
        this.start_date = start_date;
        this.end_date = end_date;
        this.group_by_type = group_by_type;
        this.goal_occurrence = goal_occurrence;
        this.recurring_frequency = recurring_frequency;
        this.goal_definition_id = goal_definition_id;
    }

    public long getEnd_date() {
        return end_date;
    }

    public String getGoal_definition_id() {
        return goal_definition_id;
    }

    public String getGoal_occurrence() {
        return goal_occurrence;
    }

    public String getGroup_by_type() {
        return group_by_type;
    }

    public String getRecurring_frequency() {
        return recurring_frequency;
    }

    public long getStart_date() {
        return start_date;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public void setGoal_definition_id(String goal_definition_id) {
        this.goal_definition_id = goal_definition_id;
    }

    public void setGoal_occurrence(String goal_occurrence) {
        this.goal_occurrence = goal_occurrence;
    }

    public void setGroup_by_type(String group_by_type) {
        this.group_by_type = group_by_type;
    }

    public void setRecurring_frequency(String recurring_frequency) {
        this.recurring_frequency = recurring_frequency;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
