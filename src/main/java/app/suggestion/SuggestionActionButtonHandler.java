/*
 * Specialises the generic action button handler for suggestion cards. It changes how intents are
 * launched, starts a nudge journey for each source, and handles the call, map and add-activity
 * buttons in a suggestion-specific way. These buttons rebuild a Lead, either from the cache by
 * code or from values carried in ActionButtonParams, before opening the phone, map or calendar
 * screens.
 */
package app.suggestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.profile.Profile;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.users.User;

import java.security.SecureRandom;
import java.util.List;

import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import deeplink.ActionButtonHandler;
import app.ui.model.FragmentEntry;
import app.nudges2.NudgeAnalytics;

import geo.LocationUtil;

public class SuggestionActionButtonHandler extends ActionButtonHandler {

  public SuggestionActionButtonHandler(Context context) {
    super(context);
  }

  /**
   * Walks the hierarchy entries in order. For each entry, a start-state task that lists it ends
   * the search with false; otherwise a user task that lists it ends the search with true;
   * otherwise the next entry is tried. For example, with entries a then b, where only a user task
   * lists b, the result is true. A null or empty list gives false.
   */
  private boolean isInHierarchy(List<String> hierarchy, String name) {
    if (!Util.isListEmpty(hierarchy)) {
      for (String suggestionHierarchy : hierarchy) {
        List<Task> taskConfigsForStartState = ConfigAccessor.getTasksForStartState(name);
        for (Task task : taskConfigsForStartState) {
          if (!Util.isListEmpty(task.getHierarchy()) && task.getHierarchy().contains(suggestionHierarchy)) {
            return false;
          }
        }
        List<Task> userTaskConfigs = ConfigAccessor.getUserTasks();
        for (Task task : userTaskConfigs) {
          if (!Util.isListEmpty(task.getHierarchy()) && task.getHierarchy().contains(suggestionHierarchy)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  protected void launchWithParams(Intent intent, ActionButtonParams params, final String source) {
    if (intent == null) {
      return;
    }
    // These extras ask the launched screen to end the source and the journey when it is destroyed.
    // Removing the flags keeps the launch in the current task, with animation.
    intent.putExtra("end_source_on_destory", true);
    intent.putExtra("end_journey_on_destory", true);
    intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_NO_ANIMATION);

    // Only the leads, calendar, task and backlogs codes may open as a fragment, and only when the
    // new view is on and the context is MainActivityV2. The fragment is posted on the EventBus
    // with the intent's extras as its arguments.
    if (!"leads".equalsIgnoreCase(params.getCode()) &&
        !"calendar".equalsIgnoreCase(params.getCode()) &&
        !"task".equalsIgnoreCase(params.getCode()) &&
        !"backlogs".equalsIgnoreCase(params.getCode())
    ) {
      super.launchWithParams(intent, params, source);
    } else {
      if (!DataController.isNewView() || !(context instanceof MainActivityV2)) {
        super.launchWithParams(intent, params, source);
      } else {
        Fragment mActiveFragment = createFragment(params.getCode());
        mActiveFragment.setArguments(intent.getExtras());
        de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(mActiveFragment, false, true, true));
      }
    }
  }

  @Override
  protected void launch(Intent intent, String source) {
    if (source != null) {
      NudgeAnalytics.INSTANCE.startJourney(source);
    }
    super.launch(intent, source);
  }

  public void launchActionButtons(ActionButtons actionButtons, User user) {
    // A fresh random int serves as the request code for each launch.
    super.handleButton(actionButtons, new SecureRandom().nextInt(), user);
  }

  /**
   * Handles Make a call action button
   */
  @Override
  protected void dialPhone(Context context, ActionButtonParams actionButtonParams, int requestCode) {
    // Phones carried in the params take priority over the cached lead and are wrapped in a new
    // Lead's profile. With no phones and no cached lead, nothing happens. The context must be an
    // Activity for the cast.
    Lead lead = null;
    if (!Util.isListEmpty(actionButtonParams.getPhones())) {
      lead = new Lead();
      Profile profile = new Profile();
      profile.setPhones(actionButtonParams.getPhones());
      lead.setProfile(profile);
    } else {
      lead = LeadUtil.getCachedLead(actionButtonParams.getCode());
    }
    if (lead != null) {
      PhoneUtil.showLeadButtons((Activity) context, lead);
    }
  }

  /**
   * Handles map action button
   */
  @Override
  protected void openMap(ActionButtonParams actionButtonParams) {
    Lead lead = LeadUtil.getCachedLead(actionButtonParams.getCode());
    // Falls back to a bare lead when there is no cached lead or the cached lead has no location.
    // Coordinates come from the params only when both are present; otherwise openMaps receives a
    // null location. Non-numeric strings make parseDouble throw NumberFormatException.
    if (lead == null || lead.getProfile().getLocation() == null) {
      lead = new Lead();
      Profile profile = new Profile();
      if (actionButtonParams.getLatitude() != null && actionButtonParams.getLongitude() != null) {
        VymoLocation loc = new VymoLocation(Double.parseDouble(actionButtonParams.getLatitude()),
            Double.parseDouble(actionButtonParams.getLongitude()));
        profile.setLocation(loc);
      }
      lead.setProfile(profile);
    }
    LocationUtil.openMaps(context, lead.getProfile().getLocation());
  }

  /**
   * Handles add activity action button
   */
  @Override
  protected void startAddActivity(Context context, ActionButtonParams actionButtonParams, int requestCode,
                                  String source) {

    Lead lead = LeadUtil.getCachedLead(actionButtonParams.getCode());
    String task_type = null;
    String parentCode = null;
    List<String> hierarchy = null;
    String code = "";
    String name = null;
    String startState = null;
    // Without a cached lead, the start state, parent code, code and name come from the params;
    // with one, they come from the lead.
    if (lead == null) {
      startState = actionButtonParams.getStartState();
      parentCode = actionButtonParams.getLastUpdateType();
      code = actionButtonParams.getCode();
      name = actionButtonParams.getLeadName();
    } else {
      startState = lead.getFirstUpdateType();
      parentCode = lead.getLastUpdateType();
      code = lead.getCode();
      name = lead.getName();
    }
    if (actionButtonParams.getTaskType() != null)
      hierarchy = actionButtonParams.getTaskType().getHierarchy();
    Source src = new Source();
    src.setType("suggestion");
    String initContext;
    boolean inHierarchy = isInHierarchy(hierarchy, startState);
    // The task type is schedule_activity either way. When the hierarchy matches, the item starts
    // in the user state with no parent or init context; otherwise the original start state is
    // reused as the init context.
    if (inHierarchy) {
      parentCode = null;
      task_type = "schedule_activity";
      initContext = null;
      startState = "user";
    } else {
      task_type = "schedule_activity";
      initContext = startState;
    }
    AddCalendarItemActivity.launchWithSource((Activity) context, code, name, parentCode, startState, task_type,
        null, initContext, src, hierarchy);
  }

}
