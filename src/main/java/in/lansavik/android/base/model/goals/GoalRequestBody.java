/*
 * Carries the parameters of a goal query as snake_case fields with no tags. It is built either
 * empty and filled with setters, or through the six-argument constructor, which leaves userId
 * unset.
 */
package in.lansavik.android.base.model.goals;

public class GoalRequestBody {
    /**
     * Both dates are primitive longs, so an unset date reads as 0 rather than null.
     */
    private long end_date;
    private String goal_definition_id;
    private String goal_occurrence;
    private String group_by_type;
    private String recurring_frequency;
    private long start_date;
    /**
     * Not assigned by either constructor, so it stays null unless setUserId is called.
     */
    private String userId;

    /**
     * Leaves the longs at 0 and every String null, so every needed setter must be called before
     * use.
     */
    public GoalRequestBody() {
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


    /**
     * The parameter order differs from the field order, and four of the parameters are Strings.
     * Swapping goal_occurrence with recurring_frequency or group_by_type therefore still compiles
     * but fills the wrong fields.
     */
    public GoalRequestBody(long start_date,
                           long end_date,
                           String group_by_type,
                           String goal_occurrence,
                           String recurring_frequency,
                           String goal_definition_id) {

        this.start_date = start_date;
        this.end_date = end_date;
        this.group_by_type = group_by_type;
        this.goal_occurrence = goal_occurrence;
        this.recurring_frequency = recurring_frequency;
        this.goal_definition_id = goal_definition_id;

    }
}
