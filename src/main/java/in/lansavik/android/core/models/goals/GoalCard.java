/*
 * A goal card as served to the client: Gson fills the achievement, dates, identifiers, assignee
 * and definition settings, nested per-user cards and a trend list from JSON. getCardType turns the
 * string type into the integer code the ICard interface asks for, and getVisualisationType answers
 * -1 for any key. Two cards are equal when their assignee ids match, or when definition code,
 * definition id and assignee settings all match, and hashCode stays constant to keep to that rule.
 * The user has its subordinates cleared both when it is set and each time it is read.
 */
package in.lansavik.android.core.models.goals;

import com.google.gson.JsonObject;

import in.lansavik.android.core.models.manager.cards.ICard;
import in.lansavik.android.core.models.users.User;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalCard implements ICard {

    @Expose
    @SerializedName("achievement")
    private Achievement achievement;

    @Expose
    @SerializedName("achievement_filters")
    private JsonObject achievementFilters;

    @Expose
    @SerializedName("date")
    private long date;

    @Expose
    @SerializedName("disable_drilldown")
    private boolean disableDrilldown;

    @Expose
    @SerializedName("end_date")
    private long endDate;

    @Expose
    @SerializedName("goal_assignee_id") private String goalAssigneeId;

    @Expose
    @SerializedName("goal_assignee_settings")
    private GoalAssigneeSettings goalAssigneeSettings;

    @Expose
    @SerializedName("goal_definition_code")
    private String goalDefinitionCode;

    @Expose
    @SerializedName("goal_definition_id")
    private String goalDefinitionId;

    @Expose
    @SerializedName("goal_definition_settings")
    private GoalDefinitionSettings goalDefinitionSettings;

    /**
     * Nested GoalCardContext entries, which are GoalCard subclasses, so a card can carry child
     * cards; null when the key is absent.
     */
    @Expose
    @SerializedName("grouped_by_user")
    private List<GoalCardContext> groupedByUser = null;

    @Expose
    @SerializedName("manager_self_achievement")
    private GoalCardContext managerSelfGoal;

    @Expose
    @SerializedName("start_date")
    private long startDate;

    private String title;
    private String type;

    @Expose
    @SerializedName("trend")
    private List<Trend> trend = null;

    @Expose
    @SerializedName("user")
    private User user;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoalCard)) return false;
        GoalCard goalCard = (GoalCard) o;
        // Reduces to: assignee ids equal, or code, id and assignee settings all equal. For example
        // ids a1 and a2 with the same code, id and settings (same occurrence and frequency) are
        // equal, while a different definition id as well makes them unequal; two null assignee ids
        // count as a match.
        return !(!Objects.equals(goalAssigneeId, goalCard.goalAssigneeId) && (!Objects
                .equals(goalDefinitionCode, goalCard.goalDefinitionCode) || !Objects.equals
                (goalDefinitionId, goalCard.goalDefinitionId) || !Objects.equals
                (goalAssigneeSettings, goalCard.goalAssigneeSettings)));
    }

    public Achievement getAchievement() {
        return achievement;
    }

    /**
     * Returns the filter object as its JSON text, so a stored {"k":"v"} comes back as the string
     * {"k":"v"}; null when none was sent.
     */
    public String getAchievementFilters() {
        if(achievementFilters != null)
            return achievementFilters.toString();
        else
            return null;
    }

    @Override
    public int getCardType() {
        // A switch on a null String throws NullPointerException, so type must be set before this
        // is called; any type not listed, an empty string included, yields -1.
        switch (getType()) {
            case "goal_chart":
                return 110;
            case "team_breakdown":
                return 113;
            case "goals":
                return 109;
            case "str_card_type_loading":
                return 1002;
            default:
                return -1;
        }
    }

    public long getDate() {
        return date;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getGoalAssigneeId() {
        return goalAssigneeId;
    }

    public GoalAssigneeSettings getGoalAssigneeSettings() {
        return goalAssigneeSettings;
    }

    public String getGoalDefinitionCode() {
        return goalDefinitionCode;
    }

    public String getGoalDefinitionId() {
        return goalDefinitionId;
    }

    public GoalDefinitionSettings getGoalDefinitionSettings() {
        return goalDefinitionSettings;
    }

    public List<GoalCardContext> getGroupedByUser() {
        return groupedByUser;
    }

    public GoalCardContext getManagerSelfGoal() {
        return managerSelfGoal;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public List<Trend> getTrend() {
        return trend;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        // Clears the subordinates on the stored User before returning it, so the returned user has
        // none at that moment; user must be non-null or this throws.
        this.user.setSubordinates(null);
        return user;
    }

    @Override
    public int getVisualisationType(int key) {
        // Returns -1 for every key.
        return -1;
    }

    /**
     * A constant hash keeps cards that are equal in one bucket as the hash contract needs, at the
     * cost of every card sharing that bucket in hash sets and maps.
     */
    @Override
    public int hashCode() {
        // equals may match cards on either of two field sets, so no field can safely feed the hash.
        return 0;
    }

    public boolean isDisableDrilldown() {
        return disableDrilldown;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    public void setAchievementFilters(JsonObject achievementFilters) {
        this.achievementFilters = achievementFilters;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDisableDrilldown(boolean disableDrilldown) {
        this.disableDrilldown = disableDrilldown;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setGoalAssigneeId(String goalAssigneeId) {
        this.goalAssigneeId = goalAssigneeId;
    }

    public void setGoalAssigneeSettings(GoalAssigneeSettings goalAssigneeSettings) {
        this.goalAssigneeSettings = goalAssigneeSettings;
    }

    public void setGoalDefinitionId(String goalDefinitionId) {
        this.goalDefinitionId = goalDefinitionId;
    }

    public void setGoalDefinitionSettings(GoalDefinitionSettings goalDefinitionSettings) {
        this.goalDefinitionSettings = goalDefinitionSettings;
    }

    public void setGroupedByUser(List<GoalCardContext> groupedByUser) {
        this.groupedByUser = groupedByUser;
    }

    public void setManagerSelfGoal(GoalCardContext managerSelfGoal) {
        this.managerSelfGoal = managerSelfGoal;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrend(List<Trend> trend) {
        this.trend = trend;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        // Changes the caller's User by clearing its subordinates before storing it; a null
        // argument throws NullPointerException.
        user.setSubordinates(null);
        this.user = user;
    }
}
