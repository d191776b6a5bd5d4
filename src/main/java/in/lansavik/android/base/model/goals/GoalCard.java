/*
 * Holds one goal card: its goal definition and assignee identifiers and settings, the user, date
 * range, achievement and trend, plus child GoalCardContext cards grouped by user and the manager's
 * own achievement. The annotated fields carry string keys matching their snake_case names, while
 * title and type are plain fields filled through setters. getCardType turns type into a numeric
 * card code for the ICard interface. equals and hashCode identify a card by four identifier fields
 * only, so cards with differing dates or achievements still compare equal.
 */
package in.lansavik.android.base.model.goals;

import com.google.gson.JsonObject;

import in.lansavik.android.base.model.users.User;
import in.lansavik.android.core.models.goals.Achievement;
import in.lansavik.android.core.models.goals.GoalAssigneeSettings;
import in.lansavik.android.core.models.goals.GoalDefinitionSettings;
import in.lansavik.android.core.models.goals.Trend;
import in.lansavik.android.core.models.manager.cards.ICard;

import java.util.List;
import java.util.Objects;

import nc.a_2;
import nc.c_2;

public class GoalCard implements ICard {

    @a_2
    @c_2("trend")
    private List<Trend> trend;

    @a_2
    @c_2("user")
    private User user;

    @a_2
    @c_2("start_date")
    private long startDate;

    @a_2
    @c_2("end_date")
    private long endDate;

    @a_2
    @c_2("date")
    private long date;

    @a_2
    @c_2("achievement")
    private Achievement achievement;

    @a_2
    @c_2("goal_definition_id")
    private String goalDefinitionId;

    @a_2
    @c_2("achievement_filters")
    private JsonObject achievementFilters;

    @a_2
    @c_2("goal_assignee_id")
    private String goalAssigneeId;

    /**
     * Each entry is itself a full card, since GoalCardContext extends GoalCard, so a card can nest
     * per-user cards; the list stays null until assigned.
     */
    @a_2
    @c_2("grouped_by_user")
    private List<GoalCardContext> groupedByUser = null;

    @a_2
    @c_2("goal_assignee_settings")
    private GoalAssigneeSettings goalAssigneeSettings;

    @a_2
    @c_2("goal_definition_settings")
    private GoalDefinitionSettings goalDefinitionSettings;

    @a_2
    @c_2("manager_self_achievement")
    private GoalCardContext managerSelfGoal;

    @a_2
    @c_2("goal_definition_code")
    private String goalDefinitionCode;

    @a_2
    @c_2("disable_drilldown")
    private boolean disableDrilldown;

    /**
     * Unlike the fields above, title and type carry no annotation; type is what getCardType
     * switches on.
     */
    private String title;

    private String type;

    public GoalAssigneeSettings getGoalAssigneeSettings() {
        return goalAssigneeSettings;
    }

    public void setGoalAssigneeSettings(GoalAssigneeSettings goalAssigneeSettings) {
        this.goalAssigneeSettings = goalAssigneeSettings;
    }

    public GoalDefinitionSettings getGoalDefinitionSettings() {
        return goalDefinitionSettings;
    }

    public void setGoalDefinitionSettings(GoalDefinitionSettings goalDefinitionSettings) {
        this.goalDefinitionSettings = goalDefinitionSettings;
    }

    public String getGoalAssigneeId() {
        return goalAssigneeId;
    }

    public void setGoalAssigneeId(String goalAssigneeId) {
        this.goalAssigneeId = goalAssigneeId;
    }

    public String getGoalDefinitionCode() {
        return goalDefinitionCode;
    }

    public String getGoalDefinitionId() {
        return goalDefinitionId;
    }

    public void setGoalDefinitionId(String goalDefinitionId) {
        this.goalDefinitionId = goalDefinitionId;
    }

    public Achievement getAchievement() {
        return achievement;
    }

    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    /**
     * Returns the filters as JSON text through JsonObject.toString, or null when none are set, so
     * callers get a String rather than the object passed to setAchievementFilters.
     */
    public String getAchievementFilters() {
        return achievementFilters != null ? achievementFilters.toString() : null;
    }

    public void setAchievementFilters(JsonObject achievementFilters) {
        this.achievementFilters = achievementFilters;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<Trend> getTrend() {
        return trend;
    }

    public void setTrend(List<Trend> trend) {
        this.trend = trend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Clears the stored user's subordinates on every read, not only when set, so callers never get
     * them through this card; a user must have been set first.
     */
    public User getUser() {
        user.setSubordinates(null);
        return user;
    }

    /**
     * Strips subordinates from the given user before storing it, which changes the caller's own
     * object too.
     */
    public void setUser(User user) {
        user.setSubordinates(null);
        this.user = user;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Maps type to a fixed numeric card code, e.g. "team_breakdown" gives 113 and "goals" gives
     * 109; any type not listed falls to the default and gives -1.
     */
    @Override
    public int getCardType() {
        String type = getType();
        switch (type) {
            case "goal_chart":
                return 110;

            case "goals":
                return 109;

            case "team_breakdown":
                return 113;

            case "str_card_type_loading":
                return 1002;

            default:
                return -1;
        }
    }

    /**
     * Ignores defaultType and returns -1 in every case.
     */
    @Override
    public int getVisualisationType(int defaultType) {
        return -1;
    }

    public List<GoalCardContext> getGroupedByUser() {
        return groupedByUser;
    }

    public void setGroupedByUser(List<GoalCardContext> groupedByUser) {
        this.groupedByUser = groupedByUser;
    }

    public GoalCardContext getManagerSelfGoal() {
        return managerSelfGoal;
    }

    public void setManagerSelfGoal(GoalCardContext managerSelfGoal) {
        this.managerSelfGoal = managerSelfGoal;
    }

    public boolean isDisableDrilldown() {
        return disableDrilldown;
    }

    public void setDisableDrilldown(boolean disableDrilldown) {
        this.disableDrilldown = disableDrilldown;
    }

    /**
     * Equality ignores trend, user, dates, achievement, title, type and the nested cards. Because
     * GoalCardContext does not override this method, a GoalCardContext and a GoalCard with the
     * same four fields are equal in both directions.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoalCard)) {
            return false;
        }
        GoalCard c = (GoalCard) obj;
        // Two cards are equal when their assignee ids, definition code, definition id and
        // assignee settings all match.
        return Objects.equals(goalAssigneeId, c.goalAssigneeId) && Objects.equals(goalDefinitionCode, c.goalDefinitionCode)
                && Objects.equals(goalDefinitionId, c.goalDefinitionId) && Objects.equals(goalAssigneeSettings, c.goalAssigneeSettings);
    }

    /**
     * The fields are listed in a different order than in equals, but the same four values are
     * hashed, so equal cards get equal hash codes.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return Objects.hash(goalDefinitionCode, goalDefinitionId, goalAssigneeId, goalAssigneeSettings);
    }
}
