/*
 * Holds one goal definition's descriptive flags and its filter list. getFilters turns the stored
 * GoalFilter list into a dimension-to-value map on each call, so the getter returns a different
 * type than setFilters accepts. The boolean flags default to false, except
 * managerDrillDownEnabled.
 */
package in.lansavik.android.base.model.goals;

import java.util.ArrayList;
import java.util.HashMap;

import r9.a_2;
import r9.c_2;

public class GoalDefinitionSettings {

    @a_2
    @c_2(value = "description")
    private String description;

    @a_2
    @c_2(value = "external")
    private boolean external;

    /**
     * Must be set before getFilters is called, since the enhanced for loop over a null list throws
     * NullPointerException.
     */
    @a_2
    @c_2(value = "filters")
    private ArrayList<GoalFilter> filters;

    @a_2
    @c_2(value = "goal_type")
    private String goalType;

    @a_2
    @c_2(value = "hide_shortfall")
    private boolean hideShortfall;

    /**
     * Starts as true, so drill-down stays enabled unless a setter or the source data turns it off.
     */
    @a_2
    @c_2(value = "manager_drill_down_enabled")
    private boolean managerDrillDownEnabled = true;

    @a_2
    @c_2(value = "metric")
    private String metric;

    @a_2
    @c_2(value = "name")
    private String name;

    @a_2
    @c_2(value = "show_achievement_list")
    private boolean showAchievementList;

    public String getDescription() {
        return description;
    }

    /**
     * Builds a fresh HashMap on each call, so edits to the returned map never reach the stored
     * filters. Filters whose dimension or value is null are skipped. When dimensions repeat, the
     * later put wins: [(region, N), (region, S)] yields {region=S}. An empty list yields an empty
     * map.
     */
    public HashMap<String, String> getFilters() {
        HashMap<String, String> map = new HashMap<>();
        for(GoalFilter filter:filters) {
            if (filter.getDimension() != null && filter.getValue() != null) {
                map.put(filter.getDimension(), filter.getValue());
            }
        }
        return map;
    }

    public String getGoalType() {
        return goalType;
    }

    public String getMetric() {
        return metric;
    }

    public String getName() {
        return name;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isHideShortfall() {
        return hideShortfall;
    }

    public boolean isManagerDrillDownEnabled() {
        return managerDrillDownEnabled;
    }

    public boolean isShowAchievementList() {
        return showAchievementList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setFilters(ArrayList<GoalFilter> filters) {
        this.filters = filters;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public void setHideShortfall(boolean hideShortfall) {
        this.hideShortfall = hideShortfall;
    }

    public void setManagerDrillDownEnabled(boolean managerDrillDownEnabled) {
        this.managerDrillDownEnabled = managerDrillDownEnabled;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowAchievementList(boolean showAchievementList) {
        this.showAchievementList = showAchievementList;
    }
}
