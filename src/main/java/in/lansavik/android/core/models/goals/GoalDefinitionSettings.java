/*
 * Describes a goal definition read from JSON: name, description, goal type, metric, linked report,
 * display flags and a list of GoalFilter entries. Filters go in as a list through setFilters but
 * come out of getFilters as a freshly built dimension-to-value map, so the two are not symmetric.
 */
package in.lansavik.android.core.models.goals;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalDefinitionSettings {

    @Expose
    @SerializedName("description") private String description;

    @Expose
    @SerializedName("external") private boolean external;

    @Expose
    @SerializedName("filters") private ArrayList<GoalFilter> filters;

    @Expose
    @SerializedName("goal_type") private String goalType;

    @Expose
    @SerializedName("hide_shortfall") private boolean hideShortfall;

    @Expose
    @SerializedName("linked_report") private String linkedReport;

    @Expose
    @SerializedName("manager_drill_down_enabled") private boolean managerDrillDownEnabled = true;

    @Expose
    @SerializedName("metric") private String metric;

    @Expose
    @SerializedName("name") private String name;

    @Expose
    @SerializedName("show_achievement_list") private boolean showAchievementList;

    public String getDescription() {
        return description;
    }

    public HashMap<String, String> getFilters() {
        // Builds a new map on each call, so edits to the result never reach the stored list.
        HashMap<String, String> filtersHash = new HashMap<>();
        // filters must be non-null, since the for-each throws NullPointerException on a missing
        // list.
        for(GoalFilter filter: this.filters){
            // Entries with a null dimension or value are dropped, and a repeated dimension keeps
            // the last value: [(region,north),(region,south),(team,null)] gives {region=south}.
            if(filter.getDimension() != null && filter.getValue() != null)
                filtersHash.put(filter.getDimension(), filter.getValue());
        }
        return filtersHash;
    }

    public String getGoalType() {
        return goalType;
    }

    public String getLinkedReport() {
        return linkedReport;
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

    public void setLinkedReport(String linkedReport) {
        this.linkedReport = linkedReport;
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
