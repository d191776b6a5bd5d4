/*
 * Pairs a goal progress type string with a colour string, both read from JSON by Gson.
 */
package in.lansavik.android.core.models.goals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalProgressTypeSettings {

    @Expose
    @SerializedName("colour")
    private String colour;

    @Expose
    @SerializedName("goalProgressType")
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
