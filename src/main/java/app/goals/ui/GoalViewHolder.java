/*
 * Binds one goal card to a RecyclerView row and routes taps on its parts to goal details, a
 * subordinate drilldown, a user profile, a linked report or an expected-progress tooltip. bind
 * stores the card, its list, the parent card, the position and the activity in fields that the
 * click handlers read later, so it must run before any tap is handled. It also fills missing
 * definition settings from the parent card and re-wires the listeners. The drilldown picks its
 * destination by replacing the Intent in stages, with later checks overriding earlier ones, and
 * then either posts a fragment on the event bus or starts an activity. The linked report is
 * fetched on the first breakdown tap and cached in a field, and one tooltip is held statically for
 * all holders.
 */
package app.goals.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequest;

import app.settings.AppConfig;
import app.config.DataController;
import app.offlinesync.UserHierarchySync;
import app.performance.PerformanceCardUtils;
import app.tracking.journey.JourneyManager;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import api.ResponseCallback;

import events.EventBus;

import goal.GoalCardData;

import in.lansavik.android.base.bi.ReportDetails;
import in.lansavik.android.base.goalsetting.GoalDetailsActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.goalsetting.GoalListFragment;
import in.lansavik.android.base.inputfields.InputFieldsUtil;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.bi.Report;
import in.lansavik.android.core.models.bi.Reports;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.CustomCloner;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;

import app.ui.model.FragmentEntry;

public class GoalViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView description, expectedCount;
    private TextView achievementProgress, achievementDate, lastUpdated, goalShortfall;
    private ImageView rightArrow;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private LinearLayout achievementLayout;
    /**
     * Every card in the list. It is serialized into DataController before opening details for a
     * card that is not in a user list, so the details screen can index it with the position extra.
     */
    private ArrayList<GoalCardContext> goalCards;
    private Activity activity;
    /**
     * Index of goalCard inside goalCards, found in bind. It is sent as the "position" extra.
     */
    private int position;
    /**
     * parentGoalCard supplies definition settings when the bound card has none. It is also the
     * payload sent to GoalsActivity when a user-list card has no assignee id.
     */
    private GoalCardContext goalCard, parentGoalCard;
    /**
     * Produces the texts and drilldown flags for the row. It is rebuilt on every bind from the
     * current card.
     */
    private GoalCardData goalPresenter;
    private final String tag = "GoalViewHolder";
    /**
     * Static, so it is shared by every holder. showTooltip hides the previous tooltip before
     * replacing it, and dismissTooltip can hide it without a holder.
     */
    private static Tooltip.TooltipView tooltip;
    private View expectedBar;
    private TextView viewBreakdown;
    private ProgressBar breakdownProgress;
    /**
     * Null until findLinkedReport matches a report by name. Once set, onBreakdownClick opens it
     * directly instead of calling the API again.
     */
    private Report linkedReport;
    private RelativeLayout countLayout;
    private ImageView countIcon;
    private TextView subordinateCountText;

    public GoalViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tvTitle);
        expectedCount = view.findViewById(R.id.actual_expected_count);
        description = view.findViewById(R.id.description);
        achievementProgress = view.findViewById(R.id.achievement_progress);
        achievementDate = view.findViewById(R.id.achievement_date);
        lastUpdated = view.findViewById(R.id.tvLastUpdated);
        goalShortfall = view.findViewById(R.id.tvGoalShortfall);
        rightArrow = view.findViewById(R.id.img_right_arrow);
        progressBar = view.findViewById(R.id.progress_bar);
        expectedBar = view.findViewById(R.id.expected_bar);
        progressLayout = view.findViewById(R.id.rlProgress);
        achievementLayout = view.findViewById(R.id.layout_achievement);
        viewBreakdown = view.findViewById(R.id.tv_view_breakdown);
        breakdownProgress = view.findViewById(R.id.breakdown_progress);
        countLayout = view.findViewById(R.id.count_ll);
        subordinateCountText = view.findViewById(R.id.subordinate_count_tv);
        countIcon = view.findViewById(R.id.count_iv);
        // Tints the count badge icon white. The next line fills the badge background with the
        // brand colour, which requires the layout's background to be a GradientDrawable or the
        // cast throws.
        countIcon.setImageDrawable(UiUtil.paintImageDrawable(countIcon.getDrawable(), UiUtil.getColor(R.color.white)));
        ((GradientDrawable) countLayout.getBackground()).setColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }

    /**
     * Does nothing while no report has been matched. It is reached both from a direct tap and from
     * the reports API success callback.
     */
    private void openLinkedReport() {
        if (linkedReport == null) {
            return;
        }
        ReportDetails.open(activity, linkedReport);
    }

    private void openGoalDrilldown() {
        Intent intent = null;
        String journeyType = "goal_list";
        Properties analyticsProperties = new Properties();
        // User-list cards tag the analytics event with the user list screen and the card user's
        // details. Other cards only record the list screen.
        if (goalCard.isUserlist()) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "goal_user_list");
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), goalCard.getUser().getVymoId());
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), goalCard.getUser().getRegionsLength());
        } else {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "goal_list");
        }
        intent = new Intent(activity, GoalDetailsActivity.class);
        // Only cards outside a user list store the whole list, because GoalDetailsActivity
        // resolves them through the "position" extra.
        if (!goalCard.isUserlist()) {
            String json = Gson.getInstance().toJson(goalCards);
            DataController.setGoalsData(json);
        }
        intent.putExtra("position", position);
        boolean isFragmentTransition = false;
        // A user-list card with subordinates goes to another GoalsActivity level as a fragment
        // transition. For example, a subordinate count of 3 picks this branch, while 0 falls to
        // the details branch. Replacing the intent drops the "position" extra added above.
        if (goalCard.getSubordinateCount() > 0 && goalCard.isUserlist()) {
            isFragmentTransition = true;
            intent = new Intent(activity, GoalsActivity.class);
            // With an assignee id the card itself is sent. Otherwise the parent card, marked as
            // parent and carrying this card's user, is sent so the next level keeps the goal
            // definition.
            if (goalCard.getGoalAssigneeId() != null) {
                goalCard.getUser().setSubordinates(null);
                intent.putExtra("goals_data", Gson.getInstance().toJson(goalCard));
            } else {
                goalCard.getUser().setSubordinates(null);
                parentGoalCard.setParentCard(true);
                parentGoalCard.setUser(goalCard.getUser());
                intent.putExtra("goals_data", Gson.getInstance().toJson(parentGoalCard));
            }
        } else {
            // A user-list card without subordinates opens details for that single card, so the
            // position is reset to 0. Cards outside a user list keep the first intent and their
            // list position.
            if (goalCard.isUserlist()) {
                intent = new Intent(activity, GoalDetailsActivity.class);
                goalCard.getUser().setSubordinates(null);
                intent.putExtra("goals_data", Gson.getInstance().toJson(goalCard));
                intent.putExtra("position", 0);
                intent.putExtra("is_user_list", goalCard.isUserlist());
            }
            journeyType = "goal_details";
        }
        // Cards from a details source instead open the lead list, filtered by the goal's
        // achievement filters. This also clears the fragment flag, although the next block can set
        // it again.
        if ("goal_details_source".equals(goalCard.getSource())) {
            intent = new Intent(activity, ListWrapperActivity.class);
            Bundle bundle = new Bundle();
            String code = goalCard.getGoalDefinitionSettings().getFilters().get("module");
            String startState = null;
            // The loop does not break, so the last module whose code matches the goal's "module"
            // filter wins. If none matches, start_state is null.
            for (ModulesListItem module : AppConfig.getLeadModules()) {
                if (module.getCode().equalsIgnoreCase(code)) {
                    startState = module.getStartState();
                }
            }
            bundle.putString("start_state", startState);
            bundle.putString("filters_string", goalCard.getAchievementFilters());
            bundle.putString("list_type", "leads");
            intent.putExtra("is_goals", true);
            intent.putExtras(bundle);
            isFragmentTransition = false;
        }
        // For these sources, a card outside a user list checks the locally built hierarchy for
        // subordinates of its user. That user is the current user unless the filter values name a
        // user_id, in which case the card's user, or the filter value itself, is used.
        if (GoalsActivity.SOURCES.contains(goalCard.getSource()) && !goalCard.isUserlist()) {
            User user = new User();
            String userCode = DataController.getCurrentUser().getCode();
            String region = DataController.getCurrentUser().getRegion();
            if (goalCard.getmFilterValues() != null && goalCard.getmFilterValues().get("user_id") != null) {
                if (goalCard.getUser() != null) {
                    userCode = goalCard.getUser().getCode();
                    region = goalCard.getUser().getRegion();
                } else {
                    userCode = goalCard.getmFilterValues().get("user_id");
                    region = goalCard.getmFilterValues().get("user_id");
                }
            }
            user.setCode(userCode);
            user.setRegion(region);
            // A user code of "SU", compared without case, always gets region "all" before the
            // hierarchy is built.
            if (userCode.equalsIgnoreCase("SU")) {
                user.setRegion("all");
            }

            User sortedUser = UserHierarchySync.buildSortedHierarchy(user);
            // This needs a non-null hierarchy root with a non-empty subordinate list. Otherwise
            // the intent chosen above is kept.
            boolean hasSubordinates = sortedUser != null && sortedUser.getSubordinates().size() > 0;
            if (hasSubordinates) {
                isFragmentTransition = true;
                intent = new Intent(activity, GoalsActivity.class);
                goalCard.getUser().setSubordinates(null);
                // The deep clone gets the user-list flag, so the bound card in goalCards keeps its
                // own flag. The subordinates were cleared on the shared card just before, so they
                // are not serialized.
                GoalCardContext clonedGoal = CustomCloner.getInstance().deepClone(goalCard);
                clonedGoal.setUserlist(hasSubordinates);
                intent.putExtra("goals_data", Gson.getInstance().toJson(clonedGoal));
            }
        }
        // The journey starts before navigation. The two extras added below ask the destination to
        // fire the screen-rendered event and end the journey when it is destroyed.
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", journeyType);
        bundle.putString("journey_start", "card_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
        if (goalCard.getGoalDefinitionSettings() != null) {
            analyticsProperties.put(InstrumentationManager.GoalProperties.goal_name.toString(), goalCard.getGoalDefinitionSettings().getName());
        }
        if (goalCard.getGoalAssigneeSettings() != null) {
            analyticsProperties.put(InstrumentationManager.GoalProperties.goal_frequency.toString(), goalCard.getGoalAssigneeSettings().getRecurringFrequency());
        }
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), goalCard.getUser().getVymoId());
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), goalCard.getUser().getRegionsLength());
        InstrumentationManager.trackEvent("Goal Drilldown Clicked", analyticsProperties);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);
        // The fragment route is used only for hierarchy transitions on the new view inside the
        // main screen. The intent's extras become the fragment's arguments, so everything put on
        // the intent reaches the fragment either way.
        if (isFragmentTransition && DataController.isNewView() && FilterUtil.getScreenName(activity).equals("main_activity_v2")) {
            GoalListFragment goalListFragment = new GoalListFragment();
            Bundle arguments = intent.getExtras();
            goalListFragment.setArguments(arguments);
            EventBus.getDefault().post(new FragmentEntry(goalListFragment, false, true, true));
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Cards without an assignee id open nothing. openSource records which part of the row was
     * tapped as the journey start.
     */
    private void openGoalDetails(String openSource) {
        if (goalCard.getGoalAssigneeId() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "goal_details");
        bundle.putString("journey_start", openSource);
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties analyticsProperties = new Properties();
        if (goalCard.isUserlist()) {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "goal_user_list");
        } else {
            analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "goal_list");
        }
        analyticsProperties.put(InstrumentationManager.GoalProperties.goal_name.toString(), goalCard.getGoalDefinitionSettings().getName());
        analyticsProperties.put(InstrumentationManager.GoalProperties.goal_frequency.toString(), goalCard.getGoalAssigneeSettings().getRecurringFrequency());
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), goalCard.getUser().getVymoId());
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), goalCard.getUser().getRegionsLength());
        InstrumentationManager.trackEvent("Goal Clicked", analyticsProperties);
        // Extras are layered. A self goal sends only its own JSON with position 0. A card outside
        // a user list also stores the whole list, so a self goal there gets both. A user-list card
        // that is not a self goal sends its JSON, position 0 and the user-list flag.
        Intent intent = new Intent(activity, GoalDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);
        if (goalCard.isSelfGoal()) {
            intent.putExtra("goals_data", Gson.getInstance().toJson(goalCard));
            intent.putExtra("position", 0);
            intent.putExtra("is_self_goal", true);
        }
        if (!goalCard.isUserlist()) {
            String json = Gson.getInstance().toJson(goalCards);
            DataController.setGoalsData(json);
        }
        if (goalCard.isUserlist() && !goalCard.isSelfGoal()) {
            intent.putExtra("goals_data", Gson.getInstance().toJson(goalCard));
            intent.putExtra("position", 0);
            intent.putExtra("is_user_list", goalCard.isUserlist());
        }
        activity.startActivity(intent);
    }

    public void bind(GoalCardContext goalCardContext, ArrayList<GoalCardContext> goalCardInfoList, GoalCardContext parentCardContext, int position, Activity activity) {
        this.activity = activity;
        this.goalCards = goalCardInfoList;
        this.goalCard = goalCardContext;
        this.parentGoalCard = parentCardContext;
        this.position = position;
        // Prefer the card's actual index within the list
        for (int i = 0; i < goalCardInfoList.size(); i++) {
            if (goalCardContext == goalCardInfoList.get(i)) {
                this.position = i;
                break;
            }
        }

        // Cards without definition settings borrow the parent's settings and id. In that case
        // parentCardContext must be non-null.
        if (goalCardContext.getGoalDefinitionSettings() == null) {
            goalCardContext.setGoalDefinitionSettings(parentCardContext.getGoalDefinitionSettings());
            goalCardContext.setGoalDefinitionId(parentCardContext.getGoalDefinitionId());
        }
        // The presenter is built after the fill, so it sees the borrowed settings.
        goalPresenter = new GoalCardData(goalCardContext, activity);
        // The breakdown link appears only when the definition names a linked report.
        if (goalCardContext.getGoalDefinitionSettings() != null && !TextUtils.isEmpty(goalCardContext.getGoalDefinitionSettings().getLinkedReport())) {
            viewBreakdown.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            viewBreakdown.setVisibility(View.VISIBLE);
        } else {
            viewBreakdown.setVisibility(View.GONE);
        }
        // Listeners are re-attached on every bind. They read fields, so they always act on the
        // most recently bound card.
        bindClickListeners();

        if (goalPresenter.getLastUpdatedText() != null) {
            lastUpdated.setVisibility(View.VISIBLE);
            lastUpdated.setText(goalPresenter.getLastUpdatedText());
        } else {
            lastUpdated.setVisibility(View.GONE);
        }

        // The arrow has three states: hidden for details-source cards, shown grey and
        // non-interactive when drilldown is off, and brand-coloured and interactive otherwise.
        if (goalPresenter.isFromDetailsSource()) {
            rightArrow.setVisibility(View.GONE);
        } else if (!goalPresenter.isDrillDownEnabled()) {
            rightArrow.setColorFilter(UiUtil.getColor(R.color.vymo_color_primary));
            rightArrow.setEnabled(false);
            rightArrow.setClickable(false);
            rightArrow.setFocusable(false);
        } else {
            rightArrow.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
            rightArrow.setEnabled(true);
            rightArrow.setClickable(true);
            rightArrow.setFocusable(true);
        }

        title.setText(goalPresenter.getTitle());

        // The count badge shows only for user-list cards that allow drilldown and have at least
        // one subordinate. When it is hidden and the card has no assignee, the arrow is also
        // disabled, overriding any enabled state set above. For example, subordinate count 0 with
        // a null assignee id gives a grey, disabled arrow.
        if (goalCardContext.isDisableDrilldown() || goalCardContext.getSubordinateCount() <= 0 || !goalCardContext.isUserlist()) {
            if (goalCardContext.getGoalAssigneeId() != null) {
                countLayout.setVisibility(View.GONE);
            } else {
                countLayout.setVisibility(View.GONE);
                rightArrow.setColorFilter(UiUtil.getColor(R.color.vymo_color_primary));
                rightArrow.setEnabled(false);
                rightArrow.setClickable(false);
                rightArrow.setFocusable(false);
            }
        } else {
            countLayout.setVisibility(View.VISIBLE);
            subordinateCountText.setText(String.valueOf(goalCardContext.getSubordinateCount()));
        }

        // Assigned goals use the target, truncated to int, as the progress maximum and fill every
        // text from the presenter.
        if (goalCardContext.getGoalAssigneeId() != null) {
            progressBar.setMax((int) goalCardContext.getGoalAssigneeSettings().getTarget());
            expectedCount.setText(goalPresenter.getAchievementText());
            goalShortfall.setText(goalPresenter.getShortfallText());
            description.setText(goalPresenter.getFrequencyText());
            achievementProgress.setText(goalPresenter.getAchievedText());
            achievementDate.setText(goalPresenter.getDurationText());


            // Daily goals have no expected-progress marker, which also stops onProgressClick from
            // showing the tooltip.
            if ("daily".equals(goalCardContext.getGoalAssigneeSettings().getRecurringFrequency())) {
                expectedBar.setVisibility(View.GONE);
            } else {
                expectedBar.setVisibility(View.VISIBLE);
            }
            // The bar width is known only after layout, so the marker is placed in a pre-draw
            // callback. The callback removes itself so it runs once per bind, and returning false
            // cancels the current draw pass.
            progressLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    progressLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    int progressLayoutWidth = progressLayout.getMeasuredWidth();
                    ViewGroup.MarginLayoutParams markerParams = (RelativeLayout.LayoutParams) expectedBar.getLayoutParams();
                    // This is the expected progress as a whole percentage of the target.
                    int expectedProgressValue = (int) ((goalCardContext.getAchievement().getExpectedProgress() / goalCardContext.getGoalAssigneeSettings().getTarget()) * 100.0);
                    int width = UiUtil.getDpToPixel(2);
                    // Place the expected-progress marker at its percentage of the bar width
                    markerParams.setMargins(expectedProgressValue * progressLayoutWidth / 100 - width, 0, 0, 0);
                    expectedBar.setLayoutParams(markerParams);
                    expectedBar.invalidate();
                    return false;
                }
            });
        } else {
            // Unassigned goals get an empty bar, cleared texts, a "not assigned" label and no
            // marker.
            progressBar.setMax(0);
            expectedCount.setText(goalPresenter.getAchievementText());
            description.setText("");
            goalShortfall.setText("");
            achievementProgress.setText(activity.getString(R.string.goal_not_assigned));
            achievementDate.setText("");
            expectedBar.setVisibility(View.GONE);
        }

        // The bar colour is looked up by the achievement's progress type in the feature settings,
        // falling back to a text colour. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        String goalProgressTypeColor = AppConfig.getFeatures().getGoalProgressTypeSettings().get(goalCardContext.getAchievement().getGoalProgressType());
        int defaultColor = ContextCompat.getColor(activity, R.color.vymo_text_color_2);
        if (goalProgressTypeColor != null) {
            defaultColor = Color.parseColor(goalProgressTypeColor);
        }
        // The achievement value is truncated to int before painting, measured against the maximum
        // set above.
        UiUtil.paintHorizontalProgressBar(progressBar, (int) goalCardContext.getAchievement().getValue(), defaultColor);
    }

    private void loadReports() {
        // Both callbacks hide the spinner that onBreakdownClick showed. On success, the report is
        // matched, the card's context is applied to its filters, and it opens if found.
        ResponseCallback<Reports> responseCallback = new ResponseCallback<Reports>() {
            @Override
            public void onSuccess(Reports responseData) {
                breakdownProgress.setVisibility(View.GONE);
                findLinkedReport(responseData);
                InputFieldsUtil.applyCardContextToFilters(linkedReport, goalCard);
                openLinkedReport();
            }

            @Override
            public void onFailure(String error) {
                breakdownProgress.setVisibility(View.GONE);
                Log.d(tag, "reports api failed");
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        };
        ApiRequest apiRequest = new ApiRequest(responseCallback, activity);
        // Requests the full report list, then matches locally by name.
        apiRequest.getReports(null);
    }

    /**
     * Leaves linkedReport unchanged on an empty list or no match. Reports with blank names are
     * skipped, and the first case-insensitive name match wins.
     */
    private void findLinkedReport(Reports responseData) {
        if (Util.isListEmpty(responseData.getReports())) {
            return;
        }
        for (Report report : responseData.getReports()) {
            if (TextUtils.isEmpty(report.getName())) {
                continue;
            }
            if (goalCard != null && goalCard.getGoalDefinitionSettings() != null
                    && !TextUtils.isEmpty(goalCard.getGoalDefinitionSettings().getLinkedReport())
                    && report.getName().equalsIgnoreCase(goalCard.getGoalDefinitionSettings().getLinkedReport())) {
                linkedReport = report;
                break;
            }
        }
    }

    /**
     * Hides the shared tooltip only when one exists and is currently shown.
     */
    public static void dismissTooltip() {
        if (tooltip != null && tooltip.isShown()) {
            tooltip.hide();
        }
    }

    private void bindClickListeners() {
        title.setOnClickListener(this::onTitleClick);
        achievementLayout.setOnClickListener(this::onAchievementClick);
        rightArrow.setOnClickListener(this::onRightArrowClick);
        countLayout.setOnClickListener(this::onCountClick);
        progressLayout.setOnClickListener(this::onProgressClick);
        viewBreakdown.setOnClickListener(this::onBreakdownClick);
    }

    /**
     * Details-source cards ignore title taps. User-list cards open the user's profile, and the
     * rest open goal details.
     */
    private void onTitleClick(View v) {
        if ("goal_details_source".equals(goalCard.getSource())) return;
        if(goalCard.isUserlist()){
            openUserGoals();
        }else {
            openGoalDetails("goal_name_click");
        }
    }

    private void onAchievementClick(View v) {
        if ("goal_details_source".equals(goalCard.getSource())) return;
        openGoalDetails("achievement_click");
    }

    /**
     * The arrow and the count badge share the same drilldown routing.
     */
    private void onRightArrowClick(View v) {
        openGoalDrilldown();
    }

    private void onCountClick(View v) {
        openGoalDrilldown();
    }

    /**
     * The tooltip explains the marker, so it is shown only while the marker is visible, which
     * means an assigned, non-daily goal.
     */
    private void onProgressClick(View v) {
        if (expectedBar != null && expectedBar.getVisibility() == View.VISIBLE) {
            showTooltip();
        }
    }

    /**
     * The first tap shows a spinner and fetches reports. Later taps reuse the cached report.
     */
    private void onBreakdownClick(View v) {
        if (linkedReport == null) {
            breakdownProgress.setVisibility(View.VISIBLE);
            loadReports();
            return;
        }
        openLinkedReport();
    }

    private void openUserGoals() {
        // Self goals have no profile to open from the title.
        if(goalCard.isSelfGoal()) return;
        PerformanceCardUtils.INSTANCE.openGoalUserProfile(goalCard, activity);
    }

    private void showTooltip() {
        // Any tooltip from another row is hidden first, so the static field never tracks more than
        // one.
        if (tooltip != null) tooltip.hide();

        Tooltip.Builder builder = new Tooltip.Builder(101)
                .anchor(expectedBar, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 0)
                .text(goalPresenter.getExpectedProgressText())
                .fadeDuration(200)
                .showDelay(4)
                .fitToScreen(true)
                .withOverlay(true)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                .withArrow(true)
                .withStyleId(R.style.AadharScannerToolTip)
                .build();
        // Anchored above the marker, it closes on a touch inside it and shows the presenter's
        // expected-progress text.
        tooltip = Tooltip.make(expectedBar.getContext(), builder);
        tooltip.show();
    }
}
