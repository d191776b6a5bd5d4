/*
 * Holds one named group of goal definition codes. Field and accessor names keep the snake_case of
 * their tag keys, as in getQuick_name.
 */
package in.lansavik.android.base.model.goals;

import java.util.List;

import r9.a_2;
import r9.c_2;

public class GoalGroup {

    /**
     * The getter and setter share this list reference directly, so changes made through
     * getGoal_definition_code alter this object.
     */
    @a_2
    @c_2(value = "goal_definition_code")
    private List<String> goal_definition_code;
    @a_2
    @c_2(value = "id")
    private String id;
    @a_2
    @c_2(value = "name")
    private String name;
    /**
     * Stored as given, with no link to name and no check that either is present.
     */
    @a_2
    @c_2(value = "quick_name")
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
