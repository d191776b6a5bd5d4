/*
 * A named group of goal definition codes, read from JSON with an id, a name and a quick name; the
 * fields keep the JSON's snake_case, and so do their getters and setters.
 */
package in.lansavik.android.core.models.goals;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalGroup {

    @Expose
    @SerializedName("goal_definition_code")
    private List<String> goal_definition_code;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("quick_name")
    private String quick_name;


    public List<String> getGoal_definition_code() {
        return goal_definition_code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuick_name() {
        return quick_name;
    }

    public void setGoal_definition_code(List<String> goal_definition_code) {
        this.goal_definition_code = goal_definition_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuick_name(String quick_name) {
        this.quick_name = quick_name;
    }
}
