/*
 * Shows one goal card from a shared list as a row with the goal name, its recurring frequency, an
 * achieved/target count and a progress colour, and opens a drill-down screen when the row is
 * tapped. `bind` must run before any tap, because it stores the list, position, card and activity
 * that the click listener reads, and it installs that listener itself. On a tap, the card's source
 * decides whether a subordinate check runs. When the card is marked as a user list and manager
 * drill-down is enabled, the serialized card goes to the goals list, either as a fragment posted
 * on the event bus or as `GoalsActivity`. Otherwise the whole list is stored in `DataController`
 * and `GoalDetailsActivity` opens at this row's position.
 */
package app.goals.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.tracking.journey.JourneyManager;

import app.settings.AppConfig;
import app.config.DataController;
import app.offlinesync.UserHierarchySync;
import app.ui.model.FragmentEntry;
import in.lansavik.android.base.goalsetting.GoalDetailsActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.goalsetting.GoalListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;

public class GoalItemViewHolder extends RecyclerView.ViewHolder {
  private TextView nameText;
  private TextView descriptionText;
  private TextView countText;
  private RelativeLayout mainLayout;
  /**
   * The full list, not just this row's card, is kept so the details path can store every card and
   * pass this row's position to pick one.
   */
  private ArrayList<GoalCardContext> goalCards;
  private GoalCardContext goalCard;
  private Activity activity;
  private int position;
  public View divider;
  /**
   * Recomputed on every bind from the achievement's data type and passed as the second argument to
   * `priceToString` for both numbers.
   */
  private boolean currencyFormat = true;

  public GoalItemViewHolder(View itemView) {
    super(itemView);

    mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_rl);
    nameText = (TextView) itemView.findViewById(R.id.name);
    descriptionText = (TextView) itemView.findViewById(R.id.description);
    countText = (TextView) itemView.findViewById(R.id.count);
    divider = itemView.findViewById(R.id.divider);
  }

  /**
   * The listener reads `goalCard`, `activity`, `position` and `goalCards` only when the tap
   * happens, so it acts on whatever `bind` stored last.
   */
  private void setupClickListener() {
    mainLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String screen = null;
            // Only sources in `GoalsActivity.SOURCES` get the hierarchy check; for any other
            // source `screen` is `user_profile` and the card keeps whatever userlist flag it
            // already had.
            if(GoalsActivity.SOURCES.contains(goalCard.getSource())){
              String userCode = DataController.getUser().getCode();
              String userRegion = DataController.getUser().getRegion();
              // The logged-in user is the default. A `user_id` filter switches to the card's own
              // user, or, when the card has no user, puts the raw `user_id` into both code and
              // region.
              if(goalCard.getmFilterValues()!=null && goalCard.getmFilterValues().get("user_id")!=null){
                if(goalCard.getUser()!=null){
                  userCode = goalCard.getUser().getCode();
                  userRegion = goalCard.getUser().getRegion();
                }else {
                  userCode = goalCard.getmFilterValues().get("user_id");
                  userRegion = goalCard.getmFilterValues().get("user_id");
                }
              }
              User user = new User();
              user.setCode(userCode);
              user.setRegion(userRegion);
              // A code of "SU" in any letter case gets region "all" before the hierarchy lookup.
              if(userCode.equalsIgnoreCase("SU"))
                user.setRegion("all");
              User heirarchyuser = UserHierarchySync.getTopLevelHierarchy(user);
              // The card counts as a user list only when the lookup returns a user with at least
              // one subordinate; a null result or an empty subordinate list gives false.
              boolean isMtl = (heirarchyuser != null && heirarchyuser.getSubordinates().size() > 0);
              goalCard.setUserlist(isMtl);
              // For a listed source that is neither `hello_source` nor `coach_source`, `screen`
              // stays null in the tracked properties.
              if("hello_source".equals(goalCard.getSource())){
                screen = "hello";
              }else if("coach_source".equals(goalCard.getSource())){
                screen = "coach_dashboard";
              }
            }else{
              screen = "user_profile";
            }
            Properties properties = new Properties();
            properties.put(CustomEventProperties.screen.toString(), screen);
            Intent intent = new Intent(activity, GoalsActivity.class);

            boolean goalDrillDownEnabled = false;

            // Drill-down needs definition settings to exist and their manager flag to be true;
            // missing settings leave it false.
            if(goalCard.getGoalDefinitionSettings()!=null && goalCard.getGoalDefinitionSettings().isManagerDrillDownEnabled()){
              goalDrillDownEnabled = true;
            }

            String journeyType;
            // Both conditions must hold. A user-list card without drill-down enabled takes the
            // details path below.
            if (goalCard.isUserlist() && goalDrillDownEnabled) {
              // Move to users list activity
              goalCard.getUser().setSubordinates(null);
              intent.putExtra("goals_data", Gson.getInstance().toJson(goalCard));
              Bundle bundle = new Bundle();
              journeyType = "goal_user_list";
              bundle.putString("journey_type", "goal_user_list");
              bundle.putString("journey_start", "goal_item_click");
              // The fragment path below returns early, so the journey and event started in this
              // block are the only ones it records.
              JourneyManager.getInstance().startPlainJourney(bundle);
              if(goalCard.getGoalDefinitionSettings()!=null){
                properties.put(InstrumentationManager.GoalProperties.goal_name.toString(), goalCard.getGoalDefinitionSettings().getName());
              }
              if(goalCard.getGoalAssigneeSettings()!=null){
                properties.put(InstrumentationManager.GoalProperties.goal_frequency.toString(), goalCard.getGoalAssigneeSettings().getRecurringFrequency());
              }
              properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                      goalCard.getUser().getVymoId());
              properties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(),
                      goalCard.getUser().getRegionsLength());
              InstrumentationManager.trackEvent("Goal Drilldown Clicked", properties);
              intent.putExtra("screen_rendered_event_on_destroy", true);
              intent.putExtra("end_journey_on_destory", true);
              // In the new view on `main_activity_v2`, the intent extras become the fragment's
              // arguments, `EventBus` posts it, and the return skips `startActivity`.
              if(DataController.isNewViewEnabled() && FilterUtil.getScreenName(activity).equals("main_activity_v2")){
                Fragment fragment = new GoalListFragment();
                fragment.setArguments(intent.getExtras());
                de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(fragment, false, true, true));
                return;
              }
            } else {
              // The list is handed over through `DataController` as JSON rather than in the
              // intent; only the position travels as an extra.
              intent = new Intent(activity, GoalDetailsActivity.class);
              DataController.setGoalsData(Gson.getInstance().toJson(goalCards));
              intent.putExtra("position", position);
              journeyType = "goal_details";
            }

            // Reached by the details path and by the user-list path when it does not go to a
            // fragment.
            Bundle bundle = new Bundle();
            bundle.putString("journey_type", journeyType);
            bundle.putString("journey_start", "goal_item_click");
            JourneyManager.getInstance().startPlainJourney(bundle);
            if(goalCard.getGoalDefinitionSettings()!=null){
              properties.put(InstrumentationManager.GoalProperties.goal_name.toString(), goalCard.getGoalDefinitionSettings().getName());
            }
            if(goalCard.getGoalAssigneeSettings()!=null){
              properties.put(InstrumentationManager.GoalProperties.goal_frequency.toString(), goalCard.getGoalAssigneeSettings().getRecurringFrequency());
            }
            properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                    goalCard.getUser().getVymoId());
            properties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(),
                    goalCard.getUser().getRegionsLength());
            InstrumentationManager.trackEvent("Goal Drilldown Clicked", properties);
            intent.putExtra("screen_rendered_event_on_destroy", true);
            intent.putExtra("end_journey_on_destory", true);
            activity.startActivity(intent);
          }
        });
  }

  public void bind(
          ArrayList<GoalCardContext> goalCards, int position, Activity activity, int width) {
    this.goalCards = goalCards;
    this.position = position;
    goalCard = goalCards.get(position);
    this.activity = activity;

    // Writes into the existing layout params, so each row takes the width the caller passes.
    this.mainLayout.getLayoutParams().width = width;

    setupClickListener();

    // A data type of "currency" in any letter case sets the flag false; any other type sets it
    // true.
    if("currency".equalsIgnoreCase(goalCard.getAchievement().getDataType())) {
      currencyFormat = false;
    }
    else {
      currencyFormat = true;
    }
    nameText.setText(goalCard.getGoalDefinitionSettings().getName());
    descriptionText.setText(
            UiUtil.getStringByKey(
                    activity, goalCard.getGoalAssigneeSettings().getRecurringFrequency()));
    // Achievement and target are both cast to float and formatted the same way, with 0 as the last
    // argument.
    String achieved =
            I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
                    .priceToString((float) goalCard.getAchievement().getValue(), currencyFormat, 0);
    String target =
            I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
                    .priceToString((float) goalCard.getGoalAssigneeSettings().getTarget(), currencyFormat, 0);
    countText.setText(achieved + " / " + target);

    String goalProgressColour = null;
    // The colour comes from the features map keyed by the achievement's progress type; if features
    // are null or the map has no entry, the row falls back to `vymo_text_color_2`.
    if (AppConfig.getFeatures() != null) {
       goalProgressColour = AppConfig.getFeatures().getGoalProgressTypeSettings().get(goalCard.getAchievement().getGoalProgressType());
    }
    int color =
        goalProgressColour != null
            ? Color.parseColor(goalProgressColour)
            : ContextCompat.getColor(activity, R.color.vymo_text_color_2);
    countText.setTextColor(color);
  }
}
