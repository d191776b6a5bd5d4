/*
 * Pairs a goal progress type with a colour string, stored unparsed.
 */
package in.lansavik.android.base.model.goals;

import r9.a_2;
import r9.c_2;

public class GoalProgressTypeSettings {

    @a_2
    @c_2(value = "colour")
    private String colour;

    /**
     * Tagged with the camelCase key goalProgressType, unlike the snake_case goal_progress_type
     * used in Achievement, so the two forms are not interchangeable.
     */
    @a_2
    @c_2(value = "goalProgressType")
    private String goalProgressType;

    public String getColour() {
        return colour;
    }

    public String getGoalProgressType() {
        return goalProgressType;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setGoalProgressType(String goalProgressType) {
        this.goalProgressType = goalProgressType;
    }
}
