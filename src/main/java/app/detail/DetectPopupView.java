/*
 * Builds the action rows of a geofence detect popup from each observed DetectViewState. Every
 * update picks a builder by the fence type of the detect event: next lead states plus an optional
 * log-activity row, loggable tasks, an add-lead row, or calendar item actions. Each builder clears
 * the inner detect_container, adds rows with dividers between them, and wires clicks that start
 * the matching screen and log a geofence_popup_action analytics event. When a builder has nothing
 * to show, it calls refreshDetect on the host, so the activity must be a DetectPopupActivity.
 * Container visibility is changed only in updateDetectView.
 */
package app.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.getvymo.android.R;

import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;
import app.detect.DetectViewState;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.detect.util.GeoUtil;
import in.lansavik.android.base.detect.view.DetectPopupActivity;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.util.VymoConstants;

import java.util.ArrayList;
import java.util.List;

public class DetectPopupView {
  private Activity activity;
  private LinearLayout container;

  public DetectPopupView(AppCompatActivity activity, LiveData<DetectViewState> viewState) {
    this.activity = activity;
    // The outer form_container is looked up once; each builder finds its own detect_container
    // inside it and clears that on every rebuild.
    container = (LinearLayout) this.activity.findViewById(R.id.form_container);

    final DetectPopupView self = this;
    // The activity is the lifecycle owner, so updates arrive only while it is at least started,
    // and the observer is dropped when the activity is destroyed.
    viewState.observe(
        activity,
        new Observer<DetectViewState>() {
          @Override
          public void onChanged(DetectViewState state) {
            self.updateDetectView(state);
          }
        });
  }

  /**
   * Adds Log Activity view if allowed for that partner type.
   */
  private void addLogActivityView(
      final Lead lead, boolean showDivider, LinearLayout container) {
    // The module is resolved from the lead's start state and then used without a null check.
    final ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getStartState());
    // showDivider is true only when next-state rows were added first. If log activity is disabled
    // and no rows precede it, the popup would be empty, so refreshDetect is called. With rows
    // already present, they stay as they are.
    if (item.isLogActivityEnabled()) {
      final CodeName name = new CodeName("log_activity", activity.getResources().getString(R.string.log_activity));
      if (showDivider) {
        container.addView(createDivider());
      }
      View view = createItemView(name);
      view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The module's start state fills three of the launch arguments, next to the fixed
              // log_activity code and its localized label.
              AddCalendarItemActivity.launchForLead(
                  activity,
                  lead.getCode(),
                  lead.getName(),
                  item.getStartState(),
                  item.getStartState(),
                  name.getCode(),
                  name.getName(),
                  item.getStartState());
              AnalyticsLogger
                  .createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                  .put("action_type", "log_activity")
                  .put("action_attribute", name.getCode())
                  .log();
            }
          });
      container.addView(view);
    } else if (!showDivider) {
      ((DetectPopupActivity) activity).refreshDetect();
    }
  }

  /**
   * A null item counts as not open, and the state check ignores case.
   */
  private boolean isOpen(CalendarItem calendarItem) {
    return calendarItem != null ? "OPEN".equalsIgnoreCase(calendarItem.getState()) : false;
  }

  private View createDivider() {
    View divider = new View(activity);
    // The divider spans the full width and is 2dp tall, converted to pixels.
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.getDpToPixel(2));
    divider.setLayoutParams(layoutParams);
    divider.setBackgroundColor(activity.getResources().getColor(R.color.background));
    return divider;
  }

  private View createItemView(CodeName name) {
    // Inflating without a parent ignores the root layout attributes of the XML. The icon defaults
    // to EDIT; addAddLeadItem replaces it with ADD afterwards.
    View view = activity.getLayoutInflater().inflate(R.layout.detect_item_single, null);
    GeoUtil.setIconForType(
        ((ImageView) view.findViewById(R.id.attribute_icon)), GeoUtil.IconType.EDIT);
    ((TextView) view.findViewById(R.id.attribute_title)).setText(name.getName());
    return view;
  }

  private List<Task> getLoggableTasks(Lead lead) {
    ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getStartState());
    String moduleCode = item.getCode();
    List<Task> tasks = item.getTasks();
    List<String> loggableTaskCodes = item.getLogTasks();

    List<Task> loggableTasks = new ArrayList<>();

    // If tasks or log activity are disabled for the module, an empty list is returned, which makes
    // showTaskList call refreshDetect.
    if (!item.isTasksEnabled() || !item.isLogActivityEnabled()) {
      return loggableTasks;
    }

    for (Task task : tasks) {
      // A task qualifies if its code is in the module's log task list and it can be logged. A
      // vo_task_group task qualifies without either check, so a group task whose code is not
      // listed is still shown.
      if ((loggableTaskCodes.contains(task.getCode()) && task.canLog())
          || "vo_task_group".equalsIgnoreCase(task.getCategory())) {
        loggableTasks.add(task);
      }
    }

    return loggableTasks;
  }

  private void addAddLeadItem(final ModulesListItem item) {
    final LinearLayout linearLayout =
        (LinearLayout) container.findViewById(R.id.detect_container);
    // The list is cleared before the add-button check, so a hidden add button leaves it empty
    // while refreshDetect runs.
    linearLayout.removeAllViews();
    if (!UiUtil.showAddButton(item.getStartState())) {
      ((DetectPopupActivity) activity).refreshDetect();
      return;
    }
    final String fabLabel;
    // With no configured FAB name, the label is the add_prefix string, a space and the module
    // name.
    if (TextUtils.isEmpty(item.getFabName())) {
      fabLabel = activity.getResources().getString(R.string.add_prefix) + " " + item.getName();
    } else {
      fabLabel = item.getFabName();
    }
    // The row code is the module start state, which AddLeadActivity receives as the state to
    // create.
    final CodeName name = new CodeName(item.getStartState(), fabLabel);

    View view = createItemView(name);
    GeoUtil.setIconForType(
        ((ImageView) view.findViewById(R.id.attribute_icon)), GeoUtil.IconType.ADD);
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AddLeadActivity.startWithState(activity, name.getCode(), fabLabel);
            AnalyticsLogger
                .createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                .put("action_type", "ams_v1_activity")
                .put("action_attribute", name.getCode())
                .log();
          }
        });
    linearLayout.addView(view);
  }

  private void showTaskList(final Lead lead) {
    List<Task> tasks = getLoggableTasks(lead);

    // With no loggable tasks, the current rows are left untouched and only refreshDetect is
    // called.
    if (Util.isListEmpty(tasks)) {
      ((DetectPopupActivity) activity).refreshDetect();
      return;
    }

    final LinearLayout linearLayout =
        (LinearLayout) container.findViewById(R.id.detect_container);
    linearLayout.removeAllViews();
    for (int i = 0; i < tasks.size(); i++) {
      final Task item = tasks.get(i);
      // Dividers go before every row except the first, so n tasks give n-1 dividers.
      if (i > 0) {
        linearLayout.addView(createDivider());
      }
      final CodeName name = new CodeName(item.getCode(), item.getName());
      View view = createItemView(name);
      view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              launchLogActivity(name, lead);
              AnalyticsLogger
                  .createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                  .put("action_type", "log_activity")
                  .put("action_attribute", name.getCode())
                  .log();
            }
          });
      linearLayout.addView(view);
    }
  }

  private void launchLogActivity(CodeName item, Lead lead) {
    ModulesListItem module = ConfigAccessor.getModuleByStartState(lead.getStartState());
    // This launch matches the log-activity row, except that the tapped task's code and name are
    // passed and the mode is log_activity.
    AddCalendarItemActivity.launchWithMode(
        activity,
        lead.getCode(),
        lead.getName(),
        module.getStartState(),
        module.getStartState(),
        item.getCode(),
        item.getName(),
        module.getStartState(),
        "log_activity");
  }

  private void launchUpdateCalendarItem(String updateType, CalendarItem calendarItem) {
    // The calendar item's data and its vo are dereferenced directly here. Only vo_name is read
    // inside a try block.
    String startState = calendarItem.getData().getVo().getStartState();
    String lastUpdateType = calendarItem.getData().getVo().getState();

    Intent intent = new Intent(activity, UpdateCalendarItemActivity.class);
    intent.putExtra("activity_type", calendarItem.getData().getTask().getCode());
    intent.putExtra("activity_id", calendarItem.getCode());
    intent.putExtra("activity_state", calendarItem.getState());
    // updateType is one of the action codes COMPLETE, RESCHEDULE or CANCEL built in
    // showActivityActions.
    intent.putExtra("update_type", updateType);
    // The whole calendar item is sent as JSON under participant_list. Planned subtasks and
    // subtasks are serialized separately below.
    intent.putExtra("participant_list", Gson.getInstance().toJson(calendarItem));
    intent.putExtra("start_state", startState);
    intent.putExtra("last_update_type", lastUpdateType);
    intent.putExtra("user_task", calendarItem.isItUserTask());
    intent.putExtra("planned_subtasks", Gson.getInstance().toJson(calendarItem.getPlannedSubtasks()));
    intent.putExtra("sub_tasks", Gson.getInstance().toJson(calendarItem.getSubTasks()));

    try {
      intent.putExtra("vo_name", calendarItem.getData().getVo().getName());
    } catch (NullPointerException ignored) {
    }

    // The result returns to the host activity's onActivityResult under this request code. The next
    // call makes the screen slide in from the bottom.
    activity.startActivityForResult(intent, VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY);
    activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
  }

  private void showActivityActions(final CalendarItem calendarItem) {
    Task task = ConfigAccessor.getTaskForCalendarItem(calendarItem);

    // A calendar item with no configured task, or one not in the OPEN state, gets no actions and
    // only triggers refreshDetect.
    if (task == null || !isOpen(calendarItem)) {
      ((DetectPopupActivity) activity).refreshDetect();
      return;
    }

    // Actions are shown in the order complete, reschedule, cancel.
    final CodeName[] actions = new CodeName[3];

    // Each known code fills a fixed slot, so configuration order does not matter and a repeated
    // code just overwrites its slot. Unknown codes are ignored. If every code is unknown, the list
    // is cleared and stays empty with no refresh.
    List<String> actionCodes = task.getActionsEnabled();
    if (actionCodes != null && !actionCodes.isEmpty()) {
      for (String code : actionCodes) {
        switch (code) {
          case "complete":
            actions[0] =
                new CodeName("COMPLETE", CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));
            break;
          case "reschedule":
            actions[1] =
                new CodeName("RESCHEDULE", activity.getString(R.string.activity_reschedule));
            break;
          case "cancel":
            actions[2] =
                new CodeName("CANCEL", activity.getString(R.string.activity_cancel));
            break;
        }
      }
    } else {
      ((DetectPopupActivity) activity).refreshDetect();
      return;
    }

    LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.detect_container);
    linearLayout.removeAllViews();
    for (int i = 0; i < 3; i++) {
      final CodeName action = actions[i];

      if (action == null) {
        continue;
      }

      // The divider depends on the slot index, not on rows already added. With only reschedule
      // enabled, a divider is added and then the reschedule row.
      if (i > 0) {
        linearLayout.addView(createDivider());
      }

      View view = createItemView(action);
      view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              launchUpdateCalendarItem(action.getCode(), calendarItem);
              AnalyticsLogger
                  .createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                  .put("action_type", "update_activity")
                  .put("action_attribute", action.getCode())
                  .log();
            }
          });
      linearLayout.addView(view);
    }
  }

  private void showNextStates(final Lead lead) {
    final List<State> nextStates = lead.getNextStates();

    // A lead with a pending update action gets no rows; the existing content stays and only
    // refreshDetect is called.
    if (lead.hasPendingAction("update")) {
      ((DetectPopupActivity) activity).refreshDetect();
    } else if (LeadUtil.canUpdateLead(lead)) {
      LinearLayout linearLayout =
          (LinearLayout) container.findViewById(R.id.detect_container);
      linearLayout.removeAllViews();
      for (int i = 0; i < nextStates.size(); i++) {
        // Each State is used directly as the CodeName for its row.
        final CodeName state = nextStates.get(i);
        if (i > 0) {
          linearLayout.addView(createDivider());
        }
        View view = createItemView(state);
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                launchUpdateLeadState(state.getCode(), lead);
                AnalyticsLogger
                    .createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                    .put("action_type", "update_lead")
                    .put("action_attribute", state.getCode())
                    .log();
              }
            });
        linearLayout.addView(view);
      }
      // The log-activity row gets a leading divider only when at least one state row was added.
      // With no next states and log activity disabled, refreshDetect follows.
      addLogActivityView(lead, nextStates.size() > 0, linearLayout);
    } else {
      LinearLayout linearLayout =
          (LinearLayout) container.findViewById(R.id.detect_container);
      linearLayout.removeAllViews();
      // A lead that cannot be updated shows only the log-activity row. If that row is disabled
      // too, refreshDetect is called.
      addLogActivityView(lead, false, linearLayout);
    }
  }

  private void launchUpdateLeadState(String state, Lead lead) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    // The state extras use the lead's first and last update types. The lead code is sent both as
    // input_code and as code.
    intent.putExtra("start_state", lead.getFirstUpdateType());
    intent.putExtra("last_update_type", lead.getLastUpdateType());
    intent.putExtra("input_code", lead.getCode());
    intent.putExtra("next_state", state);
    intent.putExtra("code", lead.getCode());
    intent.putExtra(
        "read_input_value",
        Util.isReadingInputValueAllowed(lead.getLastUpdateType()));
    ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
    // The module of the first update type decides the request code: ACTIVITY modules return under
    // the AMS code, all others under the generic update code.
    if ("ACTIVITY".equalsIgnoreCase(item.getType())) {
      activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_AMS_ACTIVITY_UPDATE);
    } else {
      activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
    }
    activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
  }

  private void updateDetectView(DetectViewState viewState) {
    String title = activity.getResources().getString(R.string.update_status);
    // The box stays hidden unless the event is a GeoDetectEvent with a primary lead on a repeat
    // detection. First detections are handled by NextActionsView instead.
    boolean hideBox = true;
    if (viewState.getDetectEvent() != null
        && viewState.getPrimaryLead() != null
        && !viewState.getFirstDetected()) {
      DetectEvent fenceEvent = viewState.getDetectEvent();
      if (fenceEvent instanceof GeoDetectEvent) {
        container.setVisibility(View.VISIBLE);
        hideBox = false;
        String type = ((GeoDetectEvent) viewState.getDetectEvent()).getFenceType();
        switch (type) {
          case "vo_meeting":
            title = activity.getResources().getString(R.string.update_status);
            showNextStates(viewState.getPrimaryLead());
            break;
          case "vo_location":
            // For vo_location, partner modules show an add-lead row for their AMS v1 module when
            // one exists, and the task list otherwise. Other module types show next states.
            ModulesListItem item =
                ConfigAccessor.getModuleByStartState(viewState.getPrimaryLead().getFirstUpdateType());

            if ("PARTNER".equalsIgnoreCase(item.getType())) {
              ModulesListItem itemToUse =
                  ConfigAccessor.getAmsV1ModuleOrDefault(viewState.getPrimaryLead().getFirstUpdateType());
              if (itemToUse != null) {
                title = activity.getResources().getString(R.string.update_status);
                addAddLeadItem(itemToUse);
              } else {
                title = activity.getResources().getString(R.string.log_activity);
                showTaskList(viewState.getPrimaryLead());
              }
            } else {
              title = activity.getResources().getString(R.string.update_status);
              showNextStates(viewState.getPrimaryLead());
            }
            break;
          case "calendar_item":
            title = activity.getResources().getString(R.string.update_activity);
            // calendar_item hides the box, even though it was just made visible, when the state
            // has no calendar item.
            hideBox = viewState.getCalendarItem() == null;
            if (!hideBox) {
              showActivityActions(viewState.getCalendarItem());
            }
            break;
          case "v1_activity":
            title = activity.getResources().getString(R.string.update_status);
            // v1_activity acts on the secondary lead and hides the box if there is none.
            hideBox = viewState.getSecondaryLead() == null;
            if (!hideBox) {
              showNextStates(viewState.getSecondaryLead());
            }
            break;
          default:
            // An unknown fence type keeps the box visible with the update_status title and leaves
            // the earlier rows in place.
            break;
        }

        // The title is set even when a builder fell back to refreshDetect, since those paths keep
        // hideBox false.
        TextView text = container.findViewById(R.id.container_title);
        text.setText(title);
      }
    }
    if (hideBox) {
      container.setVisibility(View.GONE);
    }
  }

  public LinearLayout getContainer() {
    return container;
  }
}
