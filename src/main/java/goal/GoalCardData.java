/*
 * Turns a GoalCardContext into the strings a goal card shows, computing all but one of them once
 * through populate in the constructor. Goals with both an assignee id and an achievement get
 * achieved-over-target text, frequency, percentage, shortfall and date range. Other goals get the
 * achieved value over a dash and a not-assigned message; when they have no achievement, populate
 * stores a zero-valued one on the shared context. getExpectedProgressText is formatted on demand,
 * and any text a branch does not set stays null.
 */
package goal;

import android.app.Activity;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.goals.Achievement;
import in.lansavik.android.core.models.goals.GoalCardContext;

public class GoalCardData {

    private final GoalCardContext cardContext;
    private final Activity activity;
    private String achievementText;
    private String frequencyText;
    private String achievedText;
    private String durationText;
    private String lastUpdatedText;
    private String shortfallText;
    private String title;
    private boolean fromDetailsSource;
    private boolean notCurrency = true;
    private boolean drillDownEnabled;

    public GoalCardData(GoalCardContext context, Activity activity) {
        this.cardContext = context;
        this.activity = activity;
        populate();
    }

    private void populate() {
        // For user lists the title is the user's name. Otherwise the goal definition must be
        // present to supply its name.
        title = cardContext.isUserlist() ? cardContext.getUser().getName() : cardContext.getGoalDefinitionSettings().getName();
        // Last-updated text appears only for external goals that have a last updated date. The
        // date is read only after the external check passes.
        if (cardContext.getGoalDefinitionSettings() != null && cardContext.getGoalDefinitionSettings().isExternal() && cardContext.getAchievement().getLastUpdatedDate() != null) {
            lastUpdatedText = activity.getString(R.string.goal_last_updated) + " " + DateUtil.dateMonthString(cardContext.getAchievement().getLastUpdatedDate());
        }
        boolean external = cardContext.getGoalDefinitionSettings() != null && cardContext.getGoalDefinitionSettings().isExternal();
        boolean showAchievementList = cardContext.getGoalDefinitionSettings() != null && cardContext.getGoalDefinitionSettings().isShowAchievementList();
        int signum = 0;
        if (cardContext.getAchievement() != null)
            signum = Double.compare(cardContext.getAchievement().getValue(), 0);

        boolean drillDownEnabled = cardContext.getGoalDefinitionSettings() != null && cardContext.getGoalDefinitionSettings().isManagerDrillDownEnabled();

        // Drill-down is offered only when the definition allows manager drill-down and the goal is
        // not the user's own.
        this.drillDownEnabled = drillDownEnabled && !cardContext.isSelfGoal();

        fromDetailsSource = "goal_details_source".equals(cardContext.getSource());
        // Values are formatted as currency only when an achievement exists and its data type is
        // currency. With no achievement, values are treated as plain numbers.
        notCurrency = (cardContext.getAchievement() == null || !cardContext.getAchievement().getDataType().equals("currency"));
        boolean isHideShortfall = cardContext.getGoalDefinitionSettings() != null && cardContext.getGoalDefinitionSettings().isHideShortfall();
        if (cardContext.getGoalAssigneeId() != null && cardContext.getAchievement() != null) {
            this.achievementText = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString((float) cardContext.getAchievement().getValue(), notCurrency, 0) + " / " + I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString((float) cardContext.getGoalAssigneeSettings().getTarget(), notCurrency, 0);
            this.frequencyText = UiUtil.getStringByKey(activity, cardContext.getGoalAssigneeSettings().getRecurringFrequency());
            this.achievedText = String.format(activity.getString(R.string.target_card_achieved), cardContext.getAchievement().getProgressPercentage());
            // A shortfall is shown only when the target exceeds the achieved value and the
            // definition does not hide it. For example, target 100 and value 60 give a shortfall
            // of 40. Meeting or passing the target gives an empty string.
            if ((cardContext.getGoalAssigneeSettings().getTarget() > cardContext.getAchievement().getValue()) && !isHideShortfall) {
                double shortfall = cardContext.getGoalAssigneeSettings().getTarget() - cardContext.getAchievement().getValue();
                this.shortfallText = activity.getString(R.string.goals_shortfall) + " " + I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString((float) shortfall, notCurrency, 0);
            } else
                this.shortfallText = "";


            // The date range needs both start and end to be positive; otherwise durationText stays
            // null. daysLeft picks the plural form and also supplies the number shown.
            if (cardContext.getStartDate() > 0 && cardContext.getEndDate() > 0) {
                final int daysLeft = DateUtil.getDaysRemaining(cardContext.getEndDate());
                String startString = DateUtil.dateMonthString(cardContext.getStartDate());
                String endString = DateUtil.dateMonthString(cardContext.getEndDate());
                final String timeRemaining = VymoApplication.getAppContext().getResources().getQuantityString(R.plurals.days_left, daysLeft, daysLeft);
                this.durationText = String.format(activity.getString(R.string.target_duration), startString, endString, timeRemaining);
            }
        } else {
            // Writing a zero achievement back to the context lets later reads, including
            // getExpectedProgressText, find one. This branch then shows 0 / -.
            if (cardContext.getAchievement() == null) {
                Achievement achievement = new Achievement();
                achievement.setValue(0);
                cardContext.setAchievement(achievement);
            }
            this.achievementText = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString((float) cardContext.getAchievement().getValue(), notCurrency, 0) + " / " + "-";
            this.frequencyText = "";
            this.achievedText = activity.getString(R.string.goal_not_assigned);

        }
    }

    public String getDurationText() {
        return durationText;
    }

    public String getAchievedText() {
        return achievedText;
    }

    public String getAchievementText() {
        return achievementText;
    }

    public String getFrequencyText() {
        return frequencyText;
    }

    public String getExpectedProgressText() {
        // Reads the expected progress from the context's achievement, which populate fills in when
        // it is missing, and inserts the formatted number into the expected-progress template.
        String expectedProgressText = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(cardContext.getAchievement().getExpectedProgress().doubleValue(), notCurrency, 0);
        expectedProgressText = String.format(activity.getString(R.string.expected_progress), expectedProgressText);
        return expectedProgressText;
    }


    public String getShortfallText() {
        return shortfallText;
    }

    public String getLastUpdatedText() {
        return lastUpdatedText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFromDetailsSource() {
        return fromDetailsSource;
    }

    public boolean isDrillDownEnabled() {
        return drillDownEnabled;
    }
}
