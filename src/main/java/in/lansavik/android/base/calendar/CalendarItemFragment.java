/*
 * Renders the detail screen for one calendar item hosted by CalendarItemDetailsActivity. The
 * screen holds a header card (title, creator, status chip and approval links), a read-only info
 * card, task, approver, template-preview and referral cards, and an expandable history list. The
 * info card is built from the item's inputs plus generated meeting, check-in and people rows. The
 * item is read from the host activity, and every CalendarItem posted on the greenrobot EventBus
 * with a matching code goes through updateCalendarItem, which stores it and calls buildUpdates.
 * buildUpdates rebuilds everything in a fixed order: buildInputs (which also binds the header and
 * status chip), setupApprovers, buildTasks, buildTemplatePreview, fetchVoObjects, the history rows
 * and finally setupReferrals. Views found once in onCreateView are kept in fields and reused on
 * every rebuild, so each builder clears or toggles its own container before filling it again.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.approvals.CalendarApproversAdapter;
import calendar.CalendarActionHandler;
import calendar.CalendarItemListFragment;
import calendar.CalendarUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.databinding.ListCardBinding;
import app.drafts2.Draft;
import app.leadlist.ScrollRefreshFragment;
import app.network.tasks.CachedModelObjectTask;
import app.settings.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.lead.details.LeadHistoryAdapter;
import in.lansavik.android.base.tasks.TaskRecycleViewAdapter;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.approvals.ApprovalSummary;
import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.models.calendar.ActivityHistory;
import in.lansavik.android.core.models.calendar.Attributes;
import in.lansavik.android.core.models.calendar.CalendarAssociate;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.calendar.Reassign;
import in.lansavik.android.core.models.calendar.Reschedule;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.JoinMeetingInputFieldData;
import in.lansavik.android.core.models.common.TaskReference;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.docs.PreviewData;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends ScrollRefreshFragment, which receives the history list's scroll events
 * (setOnScrollListener(this) in onCreateView) and is handed the refresh layout through
 * getSwipeRefreshLayout.
 */
public class CalendarItemFragment extends ScrollRefreshFragment {

  private final String logTag = "CIF";
  private View rootView;
  private ExpandableListView updatesList;
  private SwipeRefreshLayout swipeRefresh;
  private NestedScrollView nestedScroll;
  private View headerView;
  /**
   * Bundle received in onCreateView and passed as savedInstanceState to every input group created
   * in buildInputs on each rebuild; onSaveInstanceState writes nothing extra into the outgoing
   * bundle.
   */
  private Bundle savedState;
  /**
   * Item currently shown: first read from the host activity by loadCalendarItem, then replaced by
   * updateCalendarItem when an event with the same code arrives. The builders read it directly, so
   * they are reached through updateCalendarItem, which turns away a null item or an empty code.
   */
  private CalendarItem calendarItem;
  private LinearLayout infoContainer;
  private LinearLayout draftContainer;
  private TextView updatesLabel;
  /**
   * Reassign history rows append the reassign's list index to these prefixes, e.g. reassigned_by_0
   * and reassigned_from_to_0 for the first entry, so every reassignment gets its own input codes.
   */
  private final String reassignedByKey = "reassigned_by";
  private final String reassignedFromToKey = "reassigned_from_to";
  /**
   * Code of the second info group built in buildInputs, the one holding the people and vo chips;
   * its visible label comes from R.string.key_participants.
   */
  private final String participantsKey = "key_participants";
  private TextView statusApprovalView;
  private LinearLayout moduleInfoLayout;
  private TextView moduleView;
  private TextView titleView;
  private TextView createdUserView;
  private TextView submittedTimeView;
  private LinearLayout approvalStatusContainer;
  private TextView approvalDetailLabel;
  private TextView approvalForView;
  /**
   * Config task for this item's task code, set by setupReferrals. buildTasks hands it to
   * TaskRecycleViewAdapter, and because buildUpdates runs buildTasks before its closing
   * setupReferrals call, the value used there is the one set in onCreateView or by the previous
   * rebuild.
   */
  private Task referralTask = null;

  /**
   * Empty public constructor, which the Android framework needs to recreate the fragment.
   */
  public CalendarItemFragment() {}

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Placeholder title; loadCalendarItem replaces it with the item's name when the host is a
    // CalendarItemDetailsActivity.
    Activity activity = getActivity();
    activity.setTitle(R.string.details);

    // Loaded before any view exists so that setupReferrals at the end of this method already has
    // the item; the full build waits for onActivityCreated.
    loadCalendarItem(activity);

    savedState = savedInstanceState;

    // Inflated with a null parent, so layout params declared on the layout's root are not applied
    // from a container.
    rootView = inflater.inflate(R.layout.lead_history_tab_v2, null);

    updatesList = rootView.findViewById(R.id.updates);
    swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
    nestedScroll = rootView.findViewById(R.id.nested_scroll);
    UiUtil.addBrandingColorToRefreshSpinner(swipeRefresh);

    // set up list
    updatesList.setOnScrollListener(this);
    // The parent fragment is the scroll listener, so ScrollRefreshFragment sees every scroll of
    // the history list.
    updatesList.setSmoothScrollbarEnabled(true);

    // set up header view
    headerView =
        inflater.inflate(R.layout.calendar_item_details_header_cards, null, false);
    infoContainer = headerView.findViewById(R.id.calendar_item_info_container);
    updatesLabel = headerView.findViewById(R.id.updates_label);
    // Heading above the history groups; it stays as inflated until buildUpdates finds at least one
    // update and makes it visible.
    updatesLabel.setText(StringUtils.getCustomString(R.string.history));
    draftContainer = headerView.findViewById(R.id.draft_item_container);
    approvalStatusContainer = headerView.findViewById(R.id.approval_status_container);

    // The header cards are added as a non-selectable list header, so they scroll together with the
    // history groups; group positions used by expandGroup and the click listeners count only the
    // history groups.
    updatesList.addHeaderView(headerView, null, false);

    statusApprovalView = headerView.findViewById(R.id.tv_status_approval);
    moduleView = headerView.findViewById(R.id.tv_module);
    moduleInfoLayout = headerView.findViewById(R.id.module_info_layout);
    titleView = headerView.findViewById(R.id.tv_title);
    createdUserView = headerView.findViewById(R.id.tv_created_user);
    submittedTimeView = headerView.findViewById(R.id.tv_submitted_time);

    // Both views sit inside approvalStatusContainer; updateApprovalStatus shows or hides them
    // depending on whether the status came from the item itself or from its status object.
    approvalDetailLabel = approvalStatusContainer.findViewById(R.id.label_approval_detail);
    approvalForView = approvalStatusContainer.findViewById(R.id.tv_approval_for);
    // First referral pass as soon as the views exist; buildUpdates repeats it after each rebuild,
    // and setupReferrals clears its container so rows are not duplicated.
    setupReferrals();
    return rootView;
  }

  /**
   * Static target for the draft card's click lambda in setupDraft; it opens the draft form of the
   * host activity and ignores the clicked view.
   */
  private static void onDraftClick(CalendarItemDetailsActivity activity, View view) {
    activity.openDraftForm();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // With greenrobot EventBus, registering makes the public onEvent(CalendarItem) method receive
    // items posted on the default bus. onDestroyView unregisters, so events only arrive while the
    // views found in onCreateView still exist.
    de.greenrobot.event.EventBus.getDefault().register(this);

    swipeRefresh.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Without an item there is no code to reload by, so the pull gesture does nothing and
            // the spinner is not turned on.
            if (calendarItem == null) {
              return;
            }

            // refreshListener comes from the parent class and reloads by code; the spinner stays
            // on until updateCalendarItem accepts the fresh item and calls setRefreshing(false).
            refreshListener.onRefresh(calendarItem.getCode());
            swipeRefresh.setRefreshing(true);
          }
        });

    // One-element array so the anonymous listener can change it; -1 means no group has been
    // expanded yet.
    final int[] previousGroup = {-1};

    updatesList.setOnGroupExpandListener(
        new ExpandableListView.OnGroupExpandListener() {
          @Override
          public void onGroupExpand(int groupPosition) {
            // Keeps at most one history group open: expanding group 2 and then group 5 collapses
            // group 2; expanding the same group again collapses nothing.
            if (previousGroup[0] != -1 && previousGroup[0] != groupPosition) {
              updatesList.collapseGroup(previousGroup[0]);
            }

            previousGroup[0] = groupPosition;
          }
        });

    // Renders the item the activity already holds through the same path as a bus event; otherwise
    // the screen would stay empty until the first event arrived.
    if (calendarItem != null) {
      onEvent(calendarItem);
      if (nestedScroll != null) {
        // Posted so the scroll to the top runs after the views added by the build have been laid
        // out.
        nestedScroll.post(new Runnable() {
          @Override
          public void run() {
            nestedScroll.fullScroll(View.FOCUS_UP);
          }
        });
      }
    }
    // Tapping anywhere on the header card follows the approval link handled by onApprovalClick.
    headerView.setOnClickListener(this::onApprovalClick);
  }

  private void onApprovalClick(View view) {
    // Leaves quietly when the item has no data, no task or no approval info, so taps on ordinary
    // items do nothing.
    if (calendarItem.getData() == null
        || calendarItem.getData().getTask() == null) {
      return;
    }

    if (calendarItem.getData().getTask().getApprovalInfo() == null) {
      return;
    }

    // The approval info type picks the target: "vo" opens lead details for voCode, "task" opens
    // another calendar item by taskCode with the details request code, and any other type does
    // nothing.
    if ("vo".equals(calendarItem.getData().getTask().getApprovalInfo().getType())) {
      String leadCode = calendarItem.getData().getTask().getApprovalInfo().getVoCode();
      Intent leadDetailIntent = LeadDetailsActivityV2.createSimpleDetailIntent(getActivity(), leadCode, null, null);
      startActivity(leadDetailIntent);
    } else if ("task".equals(calendarItem.getData().getTask().getApprovalInfo().getType())) {
      CalendarItemDetailsActivity.openByCode(
          getActivity(), calendarItem.getData().getTask().getApprovalInfo().getTaskCode(), VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }
  }

  @Override
  public void onDestroyView() {
    // Unregistered before the views go away, matching the registration in onActivityCreated.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Re-reads the activity's item into this.calendarItem first, so the code check in
   * updateCalendarItem compares the posted item with the activity's current item and not with the
   * one shown before.
   */
  public void onEvent(CalendarItem calendarItem) {
    loadCalendarItem(getActivity());
    updateCalendarItem(calendarItem);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Adds nothing to the default state; the fragment does not save its own fields.
    super.onSaveInstanceState(outState);
  }

  @Override
  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefresh;
  }

  /**
   * Only a CalendarItemDetailsActivity host supplies the item; any other host leaves calendarItem
   * unchanged. The activity title becomes the item's name, so the activity's item must not be null
   * here.
   */
  private void loadCalendarItem(Activity activity) {
    if (activity instanceof CalendarItemDetailsActivity) {
      CalendarItemDetailsActivity calendarItemDetailsActivity = (CalendarItemDetailsActivity) activity;
      calendarItem = calendarItemDetailsActivity.getCalendarItem();
      getActivity().setTitle(calendarItem.getName());
    }
  }

  private void updateCalendarItem(CalendarItem calendarItem) {

    // Events without an item or with an empty code are logged and dropped before anything is
    // rebuilt.
    if (calendarItem == null || TextUtils.isEmpty(calendarItem.getCode())) {
      Log.e(logTag, "lead is null/this is referral lead in event");
      return;
    }

    // ignore events for a different calendar item
    if (this.calendarItem != null
        && this.calendarItem.getCode() != null
        && !this.calendarItem.getCode().equalsIgnoreCase(calendarItem.getCode())) {
      Log.e(logTag, "lead is null/this is referral lead in event");
      return;
    }

    // The accepted event replaces the stored item, and the pull-to-refresh spinner stops because
    // fresh data has arrived.
    this.calendarItem = calendarItem;
    swipeRefresh.setRefreshing(false);
    buildUpdates(savedState);
  }

  /**
   * build task list
   */
  private void buildTasks() {
    // The activity's start state serves as the vo code when looking up vo tasks.
    String voCode = ((CalendarItemDetailsActivity) getActivity()).getStartState();
    ArrayList<Task> tasks = new ArrayList<>();
    // Config tasks come from vo tasks or user tasks depending on the category; any other category
    // leaves the list empty, which produces no task rows and no add row.
    if (CalendarItem.VO_CALENDAR_ITEM.equals(calendarItem.getCategory())) {
      tasks = ConfigAccessor.getVoTasks(
          voCode, calendarItem.getData().getTask().getCode());
    } else if (CalendarItem.USER_CALENDAR_ITEM.equals(calendarItem.getCategory())) {
      tasks = ConfigAccessor.getUserTasks(calendarItem.getData().getTask().getCode());
    }

    List<SubTask> subTasks = calendarItem.getSubTasks();
    // Pending (planned) subtask codes are matched against the config tasks to form the rows shown.
    List<Task> mTasks = buildTaskList(calendarItem.getPlannedSubtasks(), tasks, subTasks);

    // An extra "add_task_type" row is appended when config tasks exist and the item is neither
    // COMPLETED nor CANCELLED (state compared exactly, case-sensitive).
    if (!Util.isListEmpty(tasks)
        && !calendarItem.getState().equals("COMPLETED")
        && !calendarItem.getState().equals("CANCELLED")) {
      Task addTask = new Task();
      addTask.setType("add_task_type");
      addTask.setName(getString(R.string.add_task));
      mTasks.add(addTask);
    }

    // The task card stays as inflated when there is nothing to list; otherwise it is made visible
    // and given a fresh adapter on every rebuild.
    if (!Util.isListEmpty(mTasks)) {
      TextView taskLabel = headerView.findViewById(R.id.tasks_label);
      LinearLayout taskContainer = headerView.findViewById(R.id.tasks_container);
      taskContainer.setVisibility(View.VISIBLE);
      taskContainer.setBackgroundResource(R.drawable.bg_card_grey_border);
      RecyclerView taskRecycleView = headerView.findViewById(R.id.recyclerViewTasks);
      // Nested scrolling is turned off so the list inside the header scrolls with the outer list
      // instead of on its own.
      taskRecycleView.setNestedScrollingEnabled(false);
      taskRecycleView.setLayoutManager(
          new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
      taskRecycleView.setItemAnimator(new DefaultItemAnimator());
      TaskRecycleViewAdapter taskRecycleViewAdapter =
          new TaskRecycleViewAdapter(
              (AppCompatActivity) getActivity(), referralTask, mTasks, subTasks, calendarItem, false);
      taskRecycleView.setAdapter(taskRecycleViewAdapter);
      // The cast applies to the dimension before multiplying: a row height of 72.5 px with 4 rows
      // gives 72 × 4 = 288 px as the minimum height.
      taskRecycleView.setMinimumHeight(
          (int) getResources().getDimension((R.dimen.task_row_height)) * mTasks.size());
    }
  }

  /**
   * create list of task based on pending ones
   *
   * @param calendarPendingTasks pending tasks
   * @param tasks all tasks of vo
   * @param subTasks list of sub tasks
   * @return list of task
   */
  public static ArrayList<Task> buildTaskList(
      List<String> calendarPendingTasks, ArrayList<Task> tasks, List<SubTask> subTasks) {
    ArrayList<Task> results = new ArrayList<>();
    // No pending codes means no rows, whatever the config tasks are.
    if (Util.isListEmpty(calendarPendingTasks)) {
      return results;
    }
    // Rows follow the order of the pending codes; null codes are skipped, and a code listed twice
    // adds the same Task object twice.
    for (String task : calendarPendingTasks) {
      if (task == null) {
        continue;
      }
      // Every config task whose code equals the pending code is added, so duplicates in the task
      // list also produce duplicate rows.
      for (Task oTask : tasks) {
        if (task.equals(oTask.getCode())) {
          // Example: pending ["a","b"], tasks [b, a, c], and a subtask with taskCode "a" named
          // "Call" give [a renamed "Call", b]; c is left out because it is not pending.
          SubTask subTask = findSubTask(task, subTasks);
          if (subTask != null) {
            // setName is called on the Task object from the given list, so the subtask name
            // replaces the configured name on that object.
            oTask.setName(subTask.getName());
          }
          results.add(oTask);
        }
      }
    }
    return results;
  }

  // build inputs
  private void buildInputs(Bundle savedInstanceState) {
    List<InputFieldValue> inputFieldDatas = new ArrayList<>();
    String currentUserCode = DataController.getUser().getCode();
    if (calendarItem.getInfo() != null && calendarItem.getInfo().getInputs() != null) {
      // Later steps edit, remove from and append to this list; it is taken from deepClone of the
      // info inputs.
      inputFieldDatas = CustomCloner.getInstance().deepClone(calendarItem.getInfo().getInputs());
    }
    // With no inputs the info card is not built, but the header and status chip are still bound so
    // the top of the screen is filled.
    if (inputFieldDatas.isEmpty()) {
      Log.e(logTag, "Input are empty for calendar item with id " + calendarItem.getCode());
      bindHeader();
      updateApprovalStatus();
      return;
    }
    List<InputFieldType> inputFieldTypes;
    String type = null;
    // Flags the three call task types; for these, meeting inputs get the task type in their meta
    // under activity_type.
    boolean is_action_call = false;
    if (calendarItem.getData() != null
        && calendarItem.getData().getTask() != null
        && calendarItem.getData().getTask().getType() != null) {
      type = calendarItem.getData().getTask().getType();
      is_action_call =
          "call".equalsIgnoreCase(type)
              || "outbound_call".equalsIgnoreCase(type)
              || "inbound_call".equalsIgnoreCase(type);
    }

    // A meeting input without meta gets a new map holding only activity_type, so the type is
    // present either way.
    for (InputFieldValue inputFieldData : inputFieldDatas) {
      if (inputFieldData.getType().equals("meeting") && is_action_call) {
        if (inputFieldData.getMeta() != null) {
          inputFieldData.getMeta().put("activity_type", type);
        } else {
          HashMap<String, Object> meta = new HashMap<>();
          meta.put("activity_type", type);
          inputFieldData.setMeta(meta);
        }
      }
    }
    // Items from an external calendar show their description as HTML: the first "label" input with
    // code "description" becomes "html_text", and the break leaves any later match unchanged.
    if (calendarItem.getMetaData() != null
        && calendarItem.getMetaData().getExternalCalendarType() != null) {
      for (InputFieldValue inputFieldData : inputFieldDatas) {
        if ("label".equals(inputFieldData.getType())
            && "description".equalsIgnoreCase(inputFieldData.getCode())) {
          inputFieldData.setType("html_text");
          break;
        }
      }
    }

    // The container is emptied because buildInputs runs on every rebuild and would otherwise stack
    // a new copy of the card below the old one.
    infoContainer.setVisibility(View.VISIBLE);
    if (infoContainer != null && infoContainer.getChildCount() > 0) {
      infoContainer.removeAllViews();
    }

    // Deep links of the item become a button row at the top of the info card, and taps are handled
    // by CalendarActionHandler.
    if (calendarItem != null && !Util.isListEmpty(calendarItem.getDeepLinks())) {
      ButtonListViewModel buttonListViewModel =
          CalendarItemListFragment.createDeepLinkButtons(calendarItem);
      ButtonLayout buttonLayout =
          new ButtonLayout(
              infoContainer,
              buttonListViewModel,
              getActivity(),
              1);
      buttonLayout.showButtons(new CalendarActionHandler(calendarItem, getActivity()));
    }
    // build the input views
    Map<CodeName, List<InputFieldType>> inputFieldTypeMap = new LinkedHashMap<>();
    // Insertion order of inputFieldTypeMap gives the order of the groups: the details group is put
    // first, then the people group.
    inputFieldTypes = new ArrayList<>();

    // for a task or an external calendar item
    String task = null;
    // The details and people groups are only built for an item with a task or with an external
    // calendar type; otherwise the map stays empty and only the deep-link buttons remain.
    if ((calendarItem.getData() != null && calendarItem.getData().getTask() != null)
        || (calendarItem.getMetaData() != null
            && calendarItem.getMetaData().getExternalCalendarType() != null)) {

      // The details group is keyed by the task code, or by the external calendar type when there
      // is no task, and labelled with the details string.
      CodeName metaDataCodeName = null;
      if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
        metaDataCodeName =
            new CodeName(calendarItem.getData().getTask().getCode(), getString(R.string.details));
      } else {
        metaDataCodeName =
            new CodeName(
                calendarItem.getMetaData().getExternalCalendarType(), getString(R.string.details));
      }

      String participantsKeyString = StringUtils.getString(R.string.key_participants);
      CodeName participantCodeName = new CodeName(participantsKey, participantsKeyString);

      // People fields and any "chip" or "join_meeting" inputs are dropped from the data, because
      // the blocks below rebuild the people chips and the meeting rows themselves.
      Iterator<InputFieldValue> iterator = inputFieldDatas.iterator();
      while (iterator.hasNext()) {
        InputFieldValue inputFieldValue = iterator.next();
        boolean removed = false;
        // A null code skips the switch, so such an input can still be removed by its type below.
        if (inputFieldValue.getCode() != null) {
          switch (inputFieldValue.getCode()) {
            case "participants":
            case "created_by":
            case "assigned_by":
            case "assigned_to":
              iterator.remove();
              removed = true;
              break;
          }
        }

        if (!removed
            && ("chip".equals(inputFieldValue.getType()) || "join_meeting".equals(inputFieldValue.getType()))) {
          iterator.remove();
        }
      }

      // Every remaining input becomes one row of the details group with its own type, code and
      // name.
      for (InputFieldValue inputFieldData : inputFieldDatas) {
        InputFieldType inputFieldType;
        // A "medium" input with value "lw_broadcast" is shown as a "join_meeting" row whose data
        // carries the item code and type "cs_lw_broadcast".
        if ("medium".equalsIgnoreCase(inputFieldData.getCode())
            && "lw_broadcast".equalsIgnoreCase(inputFieldData.getValue())) {
          inputFieldType =
              new InputFieldType(
                  "join_meeting", inputFieldData.getCode(), false, inputFieldData.getName());
          inputFieldData.setData(new JoinMeetingInputFieldData(calendarItem.getCode(), null, "cs_lw_broadcast", null));
        } else {
          inputFieldType =
              new InputFieldType(
                  inputFieldData.getType(), inputFieldData.getCode(), false, inputFieldData.getName());
        }
        inputFieldTypes.add(inputFieldType);
      }

      String origin = calendarItem.getOrigin();
      List<MeetingLinkInfo> meetingLinkInfo = calendarItem.getMeetingLink();
      // These limits start at 0; a branch that never sets them leaves the window checks false,
      // since 0 < now < 0 cannot hold.
      long endLimitInMilliseconds = 0L, currentTimeInMilliseconds = 0L, startLimitInMilliseconds = 0L;

      // Only the first meeting link is used, and its type feeds the sync check for the created-on
      // row further down.
      if (meetingLinkInfo != null && !meetingLinkInfo.isEmpty()) {
        MeetingLinkInfo meetingInfo = meetingLinkInfo.get(0);
        task = meetingLinkInfo.get(0).getType();
        if (meetingInfo != null) {
          // The join window is [start − start buffer, start + duration + end buffer], checked with
          // strict comparisons and in the milliseconds of getTime. Example: start 10:00, duration
          // 1,800,000 ms (30 min), end buffer 10 min, start buffer 5 min give a window from 9:55
          // to 10:40.
          Date startDate = calendarItem.getSchedule().getDate();
          long endDate = calendarItem.getSchedule().getDuration();
          // microsoft teams
          if (Util.isMSTeamsEnabled()) {
            InputFieldType modeFieldType =
                new InputFieldType(
                    "join_meeting",
                    "vymo_meeting_mode",
                    false,
                    StringUtils.getString(R.string.activity_mode));
            modeFieldType.setCalendarItem(calendarItem);
            InputFieldValue inputFieldData =
                new InputFieldValue(
                    modeFieldType.getType(),
                    modeFieldType.getCode(),
                    modeFieldType.getHint(),
                    StringUtils.getString(R.string.microsoft_team_meting));
            // Added just before the last existing row: [A, B, C] becomes [A, B, mode, C]. A share
            // row added the same way then gives [A, B, mode, share, C].
            inputFieldTypes.add(inputFieldTypes.size() - 1, modeFieldType);
            JoinMeetingInputFieldData joinMeetingInputFieldData =
                new JoinMeetingInputFieldData(calendarItem.getCode(), null, meetingInfo.getType(), null);
            // Buffers come from the teams integration for a "teams" link, or from the outlook
            // integration for an "outlook" link when outlook sync is on; any other link type keeps
            // the limits at 0 and so never gets an app link.
            if ("teams".equalsIgnoreCase(task)) {
              endLimitInMilliseconds =
                  startDate.getTime()
                      + endDate
                      + AppConfig.getFeatures().getTeamsIntegration().getEndBuffer();
              currentTimeInMilliseconds = new Date().getTime();
              startLimitInMilliseconds =
                  startDate.getTime()
                      - AppConfig.getFeatures().getTeamsIntegration().getStartBuffer();
            } else if (Util.isOutlookToVymoSyncEnabled()
                && "outlook".equalsIgnoreCase(task)) {
              endLimitInMilliseconds =
                  startDate.getTime()
                      + endDate
                      + AppConfig.getFeatures().getOutlookIntegration().getEndBuffer();
              currentTimeInMilliseconds = new Date().getTime();
              startLimitInMilliseconds =
                  startDate.getTime()
                      - AppConfig.getFeatures().getOutlookIntegration().getStartBuffer();
            }
            // The meeting data type is set to "teams" whatever the link type was.
            joinMeetingInputFieldData.setType("teams");
            boolean isMeetingCompleted =
                ("COMPLETED").equalsIgnoreCase(calendarItem.getState());
            // The app link (which makes the row joinable) is set only inside the window and only
            // while the item is not COMPLETED.
            if (startLimitInMilliseconds < currentTimeInMilliseconds
                && currentTimeInMilliseconds < endLimitInMilliseconds
                && !isMeetingCompleted) {
              joinMeetingInputFieldData.setAppLink(meetingInfo.getLink());
            }
            // attendance check-in
            if (AppConfig.getFeatures() != null
                && AppConfig.getFeatures().getAttendanceCheckIn() != null
                && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
              // With attendance check-in on, the limits are recomputed with the check-in buffers;
              // the join link was already decided above, but the check-in test and the share-link
              // test below read these new values.
              endLimitInMilliseconds =
                  startDate.getTime()
                      + endDate
                      + AppConfig.getFeatures().getAttendanceCheckIn().getEndBuffer();
              currentTimeInMilliseconds = new Date().getTime();
              startLimitInMilliseconds =
                  startDate.getTime()
                      - AppConfig.getFeatures().getAttendanceCheckIn().getStartBuffer();
            }
            if (AppConfig.getFeatures() != null
                && AppConfig.getFeatures().getAttendanceCheckIn() != null
                && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
              if (startLimitInMilliseconds < currentTimeInMilliseconds
                  && currentTimeInMilliseconds < endLimitInMilliseconds) {
                if (calendarItem != null
                    && calendarItem.getCheckIn() != null
                    && calendarItem.getCheckIn().getShow()) {
                  joinMeetingInputFieldData.setCheckIn(true);
                  // Inside the check-in window, a check-in chip the item allows to be shown gets
                  // the check-in flag. Its state is true (open) when attendance is not marked and
                  // an open title exists, false when it is marked and a close title exists, and
                  // left unset otherwise.
                  if (!calendarItem.getCheckIn().isAttendanceMarked()
                      && !TextUtils.isEmpty(
                      AppConfig.getFeatures()
                          .getAttendanceCheckIn()
                          .getOpenTitle())) {
                    joinMeetingInputFieldData.setCheckInState(true);
                  } else if (calendarItem.getCheckIn().isAttendanceMarked()
                      && !TextUtils.isEmpty(
                      AppConfig.getFeatures()
                          .getAttendanceCheckIn()
                          .getCloseTitle())) {
                    joinMeetingInputFieldData.setCheckInState(false);
                  }
                }
              }
            }
            // The mode row's value is the label given when it was created; its data row is
            // appended after the inputs that survived the removal above.
            inputFieldData.setData(joinMeetingInputFieldData);
            inputFieldDatas.add(inputFieldData);

            // share link ui
            if (currentTimeInMilliseconds < endLimitInMilliseconds
                && !isMeetingCompleted
                && isMsTeamsShareable(calendarItem)) {
              // The share-link row appears while the current time is before the end limit, the
              // item is not COMPLETED and isMsTeamsShareable allows it; unlike the join link, no
              // start-limit check applies.
              InputFieldType shareLinkFieldType =
                  new InputFieldType(
                      "join_meeting",
                      "vymo_meeting_url",
                      false,
                      StringUtils.getString(R.string.activity_url));
              shareLinkFieldType.setCalendarItem(calendarItem);

              InputFieldValue shareLinkFieldData =
                  new InputFieldValue(
                      shareLinkFieldType.getType(),
                      shareLinkFieldType.getCode(),
                      shareLinkFieldType.getHint(),
                      meetingInfo.getLink());
              JoinMeetingInputFieldData shareLinkMeetingData =
                  new JoinMeetingInputFieldData(calendarItem.getCode(), null, null, meetingInfo.getLink());
              shareLinkMeetingData.setShowShareBottomSheet(true);
              shareLinkFieldData.setData(shareLinkMeetingData);
              inputFieldDatas.add(shareLinkFieldData);

              inputFieldTypes.add(inputFieldTypes.size() - 1, shareLinkFieldType);
            }
          } else if (Util.isOutlookToVymoSyncEnabled()) {
            // Outlook-only branch: uses the outlook buffers and adds a URL row only before the end
            // limit and while not COMPLETED; that row becomes joinable only inside the full
            // window.
            endLimitInMilliseconds =
                startDate.getTime()
                    + endDate
                    + AppConfig.getFeatures().getOutlookIntegration().getEndBuffer();
            currentTimeInMilliseconds = new Date().getTime();
            startLimitInMilliseconds =
                startDate.getTime()
                    - AppConfig.getFeatures().getOutlookIntegration().getStartBuffer();
            boolean isMeetingCompleted =
                ("COMPLETED").equalsIgnoreCase(calendarItem.getState());
            if (currentTimeInMilliseconds < endLimitInMilliseconds && !isMeetingCompleted) {
              InputFieldType urlFieldType =
                  new InputFieldType(
                      "join_meeting",
                      "vymo_meeting_url",
                      false,
                      StringUtils.getString(R.string.activity_url));
              urlFieldType.setCalendarItem(calendarItem);
              InputFieldValue inputFieldData =
                  new InputFieldValue(
                      urlFieldType.getType(),
                      urlFieldType.getCode(),
                      urlFieldType.getHint(),
                      meetingInfo.getLink());
              inputFieldTypes.add(inputFieldTypes.size() - 1, urlFieldType);
              JoinMeetingInputFieldData joinMeetingInputFieldData =
                  new JoinMeetingInputFieldData(calendarItem.getCode(), null, null, null);
              if (startLimitInMilliseconds < currentTimeInMilliseconds
                  && currentTimeInMilliseconds < endLimitInMilliseconds
                  && !isMeetingCompleted) {
                joinMeetingInputFieldData.setAppLink(meetingInfo.getLink());
              }
              inputFieldData.setData(joinMeetingInputFieldData);
              inputFieldDatas.add(inputFieldData);
            }
          } else if (Util.isGoogleToVymoSyncEnabled() && CommonUtils.INSTANCE.isMeetingEnabled()) {
            // Google branch, which also needs CommonUtils to report meetings as enabled; it uses
            // the buffers from the meetings integration config.
            InputFieldType modeFieldType =
                new InputFieldType(
                    "join_meeting",
                    "vymo_meeting_mode",
                    false,
                    StringUtils.getString(R.string.activity_mode));
            modeFieldType.setCalendarItem(calendarItem);
            InputFieldValue inputFieldData =
                new InputFieldValue(
                    modeFieldType.getType(),
                    modeFieldType.getCode(),
                    modeFieldType.getHint(),
                    StringUtils.getString(R.string.meeting));
            JoinMeetingInputFieldData joinMeetingInputFieldData =
                new JoinMeetingInputFieldData(
                    calendarItem.getCode(), null, meetingInfo.getType(), null);
            joinMeetingInputFieldData.setType(meetingInfo.getType());
            endLimitInMilliseconds =
                startDate.getTime()
                    + endDate
                    + CommonUtils.INSTANCE.getEndBufferFromMeetingsIntegrationConfig();
            currentTimeInMilliseconds = new Date().getTime();
            startLimitInMilliseconds =
                startDate.getTime()
                    - CommonUtils.INSTANCE.getStartBufferFromMeetingsIntegrationConfig();
            boolean isMeetingCompleted =
                ("COMPLETED").equalsIgnoreCase(calendarItem.getState());
            // Here the mode row itself is added only inside the window; outside it the item shows
            // no mode row at all.
            if (startLimitInMilliseconds < currentTimeInMilliseconds
                && currentTimeInMilliseconds < endLimitInMilliseconds
                && !isMeetingCompleted) {
              joinMeetingInputFieldData.setAppLink(meetingInfo.getLink());
              inputFieldData.setData(joinMeetingInputFieldData);
              inputFieldDatas.add(inputFieldData);
              inputFieldTypes.add(inputFieldTypes.size() - 1, modeFieldType);
            }
            // share link ui
            if (startLimitInMilliseconds < currentTimeInMilliseconds
                && currentTimeInMilliseconds < endLimitInMilliseconds
                && !isMeetingCompleted) {
              // The share row uses the same full window as the mode row, so the two appear and
              // disappear together.
              InputFieldType shareLinkFieldType =
                  new InputFieldType(
                      "join_meeting",
                      "vymo_meeting_url",
                      false,
                      StringUtils.getString(R.string.activity_url));
              shareLinkFieldType.setCalendarItem(calendarItem);

              InputFieldValue shareLinkFieldData =
                  new InputFieldValue(
                      shareLinkFieldType.getType(),
                      shareLinkFieldType.getCode(),
                      shareLinkFieldType.getHint(),
                      meetingInfo.getLink());
              JoinMeetingInputFieldData shareLinkMeetingData =
                  new JoinMeetingInputFieldData(calendarItem.getCode(), null, null, meetingInfo.getLink());
              shareLinkMeetingData.setShowShareBottomSheet(true);
              shareLinkFieldData.setData(shareLinkMeetingData);
              inputFieldDatas.add(shareLinkFieldData);

              inputFieldTypes.add(inputFieldTypes.size() - 1, shareLinkFieldType);
            }
          }
        }
      } else if (AppConfig.getFeatures() != null
          && AppConfig.getFeatures().getAttendanceCheckIn() != null
          && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()
          && calendarItem != null && calendarItem.getCheckIn() != null && calendarItem.getCheckIn().getShow()) {
        // With no meeting link but check-in enabled and shown for the item, a mode row labelled
        // physical attendance is added, and the check-in state is decided as in the Teams branch.
        Date startDate = calendarItem.getSchedule().getDate();
        long endDate = calendarItem.getSchedule().getDuration();
        InputFieldType modeFieldType =
            new InputFieldType(
                "join_meeting",
                "vymo_meeting_mode",
                false,
                StringUtils.getString(R.string.activity_mode));
        modeFieldType.setCalendarItem(calendarItem);
        InputFieldValue inputFieldData =
            new InputFieldValue(
                modeFieldType.getType(),
                modeFieldType.getCode(),
                modeFieldType.getHint(),
                StringUtils.getString(R.string.physical_attendance));
        JoinMeetingInputFieldData joinMeetingInputFieldData =
            new JoinMeetingInputFieldData(calendarItem.getCode(), null, null, null);
        if (AppConfig.getFeatures() != null
            && AppConfig.getFeatures().getAttendanceCheckIn() != null
            && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
          endLimitInMilliseconds =
              startDate.getTime()
                  + endDate
                  + AppConfig.getFeatures().getAttendanceCheckIn().getEndBuffer();
          currentTimeInMilliseconds = new Date().getTime();
          startLimitInMilliseconds =
              startDate.getTime()
                  - AppConfig.getFeatures().getAttendanceCheckIn().getStartBuffer();
        }
        if (AppConfig.getFeatures() != null
            && AppConfig.getFeatures().getAttendanceCheckIn() != null
            && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
          if (startLimitInMilliseconds < currentTimeInMilliseconds
              && currentTimeInMilliseconds < endLimitInMilliseconds) {
            if (calendarItem != null
                && calendarItem.getCheckIn() != null
                && calendarItem.getCheckIn().getShow()) {
              joinMeetingInputFieldData.setCheckIn(true);
              if (!calendarItem.getCheckIn().isAttendanceMarked()
                  && !TextUtils.isEmpty(
                  AppConfig.getFeatures()
                      .getAttendanceCheckIn()
                      .getOpenTitle())) {
                joinMeetingInputFieldData.setCheckInState(true);
              } else if (calendarItem.getCheckIn().isAttendanceMarked()
                  && !TextUtils.isEmpty(
                  AppConfig.getFeatures()
                      .getAttendanceCheckIn()
                      .getCloseTitle())) {
                joinMeetingInputFieldData.setCheckInState(false);
              }
            }
          }
        }
        inputFieldData.setData(joinMeetingInputFieldData);
        inputFieldDatas.add(inputFieldData);
        // Placed before the last details row, like the other generated mode rows.
        inputFieldTypes.add(inputFieldTypes.size() - 1, modeFieldType);
      } else if (CalendarUtil.isMeetingReference(calendarItem.getData().getTask())) {
        // Meeting-reference tasks without a link get a mode row naming the reference type; its
        // data carries the meeting type key and the task type.
        task = calendarItem.getData().getTask().getType();
        InputFieldType inputfield_type1 = new InputFieldType(
            "join_meeting",
            "vymo_meeting_mode",
            false,
            StringUtils.getString(R.string.activity_mode));
        InputFieldValue inputfield_data = new InputFieldValue(
            inputfield_type1.getType(),
            inputfield_type1.getCode(),
            inputfield_type1.getHint(),
            CalendarUtil.getReferenceTypeName(calendarItem.getData().getTask()));
        JoinMeetingInputFieldData joinMeetingInputFieldData = new JoinMeetingInputFieldData(
            calendarItem.getCode(),
            null,
            CalendarUtil.getMeetingTypeKey(calendarItem.getData().getTask()),
            null
        );
        joinMeetingInputFieldData.setType(task);
        inputfield_data.setData(joinMeetingInputFieldData);
        inputFieldDatas.add(inputfield_data);
        inputFieldTypes.add(inputFieldTypes.size() - 1, inputfield_type1);
      }

      // A created-on row is appended at the very end (size, not size − 1) when outlook or google
      // sync applies to this link type, origin and item.
      if (Util.isOutlookSyncEnabled(task, origin, calendarItem)
          || Util.isGoogleSyncEnabled(task, origin, calendarItem)) {
        InputFieldType createdOnType = new InputFieldType(
            "join_meeting",
            "vymo_created_on",
            false,
            StringUtils.getString(R.string.created_on));
        InputFieldValue inputFieldData =
            new InputFieldValue(
                createdOnType.getType(),
                createdOnType.getCode(),
                createdOnType.getHint(),
                StringUtils.toCamelCase(origin));
        JoinMeetingInputFieldData joinMeetingInputFieldData = new JoinMeetingInputFieldData(
            calendarItem.getCode(),
            null,
            CalendarUtil.getMeetingTypeKey(calendarItem.getData().getTask()),
            null);
        // Maps the origin to the data type: "outlook" becomes "o365_calendar", "google" stays
        // "google", and any other origin is passed through unchanged.
        if ("outlook".equalsIgnoreCase(origin)) {
          joinMeetingInputFieldData.setType("o365_calendar");
        } else if ("google".equalsIgnoreCase(origin)) {
          joinMeetingInputFieldData.setType("google");
        } else {
          joinMeetingInputFieldData.setType(origin);
        }
        // For the origin value tested here, a remote outlook code turns the sync-to flag on with
        // the outlook label, while a remote google code sets it off with the google calendar
        // label; outlook is checked first.
        if ("vymo".equalsIgnoreCase(origin)
            && calendarItem != null
            && calendarItem.getRemoteInfo() != null
            && calendarItem.getRemoteInfo().getOutlook() != null
            && !TextUtils.isEmpty(calendarItem.getRemoteInfo().getOutlook().getRemoteCode())) {
          joinMeetingInputFieldData.setShowSyncTo(true);
          joinMeetingInputFieldData.setOrigin(
              StringUtils.toCamelCase(StringUtils.getString(R.string.outlook)));
        } else if ("vymo".equalsIgnoreCase(origin)
            && calendarItem != null
            && calendarItem.getRemoteInfo() != null
            && calendarItem.getRemoteInfo().getGoogle() != null
            && !TextUtils.isEmpty(calendarItem.getRemoteInfo().getGoogle().getRemoteCode())) {
          joinMeetingInputFieldData.setShowSyncTo(false);
          joinMeetingInputFieldData.setOrigin(
              StringUtils.toCamelCase(StringUtils.getString(R.string.google_calendar)));
        }
        inputFieldData.setData(joinMeetingInputFieldData);
        inputFieldDatas.add(inputFieldData);
        inputFieldTypes.add(inputFieldTypes.size(), createdOnType);
      }
      // The details group is stored before the chips are built, so it comes first in the map.
      inputFieldTypeMap.put(metaDataCodeName, inputFieldTypes);
      List<InputFieldType> chipsInputFieldTypes = new ArrayList<>();
      List<InputFieldValue> chipsInputData = new ArrayList<>();
      // Codes of the creator, assigner, assignee and sole participant are collected while building
      // the chips, and later decide whether the people chips are hidden.
      List<Participants> participantsList = calendarItem.getData().getParticipants();
      List<Participants> otherParticipantsList = calendarItem.getData().getOtherParticipants();
      String assignedTo = "", assignedBy = "", createdBy = "", participantCode = "";
      boolean isParticipantsSize1 = false;
      // Assignee chip, shown when the data user has a non-empty name; its value is a JSON list
      // holding a single chip.
      if ((calendarItem.getData() != null)
          && (calendarItem.getData().getUser() != null)
          && !calendarItem.getData().getUser().getName().isEmpty()) {
        assignedTo = calendarItem.getData().getUser().getCode();
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("assigned_to");
        inputFieldData.setName(getString(R.string.assigned));
        inputFieldData.setType("chip");
        ChipsViewModel tempChipInput = new ChipsViewModel();
        tempChipInput.setCode("assigned_to");
        tempChipInput.setName(calendarItem.getData().getUser().getName());
        List<ChipsViewModel> tempContainer = new ArrayList<>();
        tempContainer.add(tempChipInput);
        inputFieldData.setValue(Gson.getInstance().toJson(tempContainer));
        chipsInputData.add(inputFieldData);
      }
      Map<String, List<ChipsViewModel>> voChipViewMap = new HashMap<>();
      Map<String, String> voTitleMap = new HashMap<>();
      List<VymoObject> voList = calendarItem.getData().getVos();
      // An empty vos list falls back to the single vo, provided that vo has a code.
      if (voList == null || voList.isEmpty()) {
        voList = new ArrayList<>();
        if (calendarItem.getData().getVo() != null) {
          if (calendarItem.getData().getVo().getCode() != null) {
            voList.add(calendarItem.getData().getVo());
          }
        }
      }
      if (!voList.isEmpty()) {
        for (VymoObject vo : voList) {
          // Vos are grouped by start state, and a vo without a name or start state is skipped.
          // Each group is titled with the first vo's module name.
          String stageStartState = vo.getStartState();
          if (!TextUtils.isEmpty(vo.getName())
              && !TextUtils.isEmpty(stageStartState)) {
            ChipsViewModel tempChipInput = new ChipsViewModel();
            tempChipInput.setCode(vo.getCode());
            tempChipInput.setName(vo.getName());
            tempChipInput.setVos(true);
            if (!voChipViewMap.containsKey(stageStartState)) {
              List<ChipsViewModel> temp = new ArrayList<>();
              temp.add(tempChipInput);
              voChipViewMap.put(stageStartState, temp);
              String moduleName;
              // When the module name cannot be read, the exception is logged and the generic
              // customers label is used as the group title.
              try {
                moduleName = vo.getVoModule().get("name");
              } catch (Exception exception) {
                Log.e(logTag, "exception while reading module name: " + exception);
                moduleName = getString(R.string.customers);
              }
              voTitleMap.put(stageStartState, moduleName);
            } else {
              List<ChipsViewModel> tempContainer = voChipViewMap.get(stageStartState);
              tempContainer.add(tempChipInput);
            }
          }
        }
        // voChipViewMap is a HashMap, so the vo chip groups come out in map order, not in the
        // order of the vo list; each group becomes one "chip" row whose code is the start state.
        Set<String> dataKeys = voChipViewMap.keySet();
        for (String voKeys : dataKeys) {
          String title = voTitleMap.get(voKeys);
          InputFieldValue inputFieldData = new InputFieldValue();
          inputFieldData.setCode(voKeys);
          inputFieldData.setName(title);
          inputFieldData.setType("chip");
          inputFieldData.setValue(Gson.getInstance().toJson(voChipViewMap.get(voKeys)));
          chipsInputData.add(inputFieldData);
        }
      }
      // The participants row title includes the count; with exactly one participant, its code and
      // whether it has participation info are recorded for the hiding rule below.
      if (!Util.isListEmpty(participantsList)) {
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("participants");
        inputFieldData.setName(
            StringUtils.getString(R.string.participants_count, participantsList.size()));
        inputFieldData.setType("chip");
        List<ChipsViewModel> tempContainer = new ArrayList<>();
        if (participantsList.size() == 1) {
          participantCode = participantsList.get(0).getCode();
          isParticipantsSize1 = participantsList.get(0).getParticipationInfo() != null;
        }
        for (int i = 0; i < participantsList.size(); i++) {
          ChipsViewModel tempChipInput = new ChipsViewModel();
          tempChipInput.setCode(participantsList.get(i).getCode());
          tempChipInput.setName(participantsList.get(i).getName());
          // With attendance check-in on, every participant chip carries the check-in flag, the
          // participant and the item, so it can show attendance.
          if (AppConfig.getFeatures() != null
              && AppConfig.getFeatures().getAttendanceCheckIn() != null
              && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
            tempChipInput.setCheckIn(true);
            tempChipInput.setParticipant(participantsList.get(i));
            tempChipInput.setCalendarItem(calendarItem);
          }
          // A status icon is chosen for completed items or for check-in chips; other chips keep
          // the default icon.
          if ((("COMPLETED").equalsIgnoreCase(calendarItem.getState()))
              || tempChipInput.isCheckIn()) {
            tempChipInput.setIconType(
                tempChipInput.getIconTypeForParticipants(participantsList.get(i)));
          }
          if (participantsList.get(i).getParticipationInfo() != null) {
            // Duration is in milliseconds and must exceed 60000: exactly one minute shows nothing,
            // and 60001 ms appends the formatted time in parentheses after the name.
            if (participantsList.get(i).getParticipationInfo().getDuration()
                > 60000) { // will show participation info only if it is more than 1 minute
              String participationTime =
                  DateUtil.millisToString(
                      participantsList.get(i).getParticipationInfo().getDuration(), 2, true);
              String participantsWithTime = participantsList.get(i).getName();
              participantsWithTime =
                  participantsWithTime + " (" + participationTime + ")";
              tempChipInput.setName(participantsWithTime);
            }
          }
          tempContainer.add(tempChipInput);
        }
        inputFieldData.setValue(Gson.getInstance().toJson(tempContainer));
        chipsInputData.add(inputFieldData);
      } else {
        // Without participants a plain text row says none were selected; it shares the
        // "participants" code and so also falls under the hiding rule below.
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("participants");
        inputFieldData.setName(StringUtils.getCustomString(R.string.participants));
        inputFieldData.setType("text");
        inputFieldData.setValue(
            StringUtils.getString(R.string.no_participants_selected));
        chipsInputData.add(inputFieldData);
      }
      // External participants get their own chip row with a count title, built like the
      // participant chips but without the single-participant bookkeeping.
      if (!Util.isListEmpty(otherParticipantsList)) {
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("external_participants");
        inputFieldData.setName(
            StringUtils.getString(R.string.other_participants_count,
                otherParticipantsList.size()));
        inputFieldData.setType("chip");
        List<ChipsViewModel> tempContainer = new ArrayList<>();
        for (Participants participants : otherParticipantsList) {
          ChipsViewModel tempChipInput = new ChipsViewModel();
          tempChipInput.setCode(participants.getCode());
          tempChipInput.setName(participants.getName());
          if (AppConfig.getFeatures() != null
              && AppConfig.getFeatures().getAttendanceCheckIn() != null
              && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
            tempChipInput.setCheckIn(true);
            tempChipInput.setParticipant(participants);
            tempChipInput.setCalendarItem(calendarItem);
          }
          if (("COMPLETED").equalsIgnoreCase(calendarItem.getState())
              || tempChipInput.isCheckIn()) {
            tempChipInput.setIconType(tempChipInput.getIconTypeForParticipants(participants));
          }
          if (participants.getParticipationInfo() != null) {
            if (participants.getParticipationInfo().getDuration()
                > 60000) { // will show participation info only if it is more than 1 minute
              String participationTime =
                  DateUtil.millisToString(
                      participants.getParticipationInfo().getDuration(), 2, true);
              String participantsWithTime = participants.getName();
              participantsWithTime =
                  participantsWithTime + " (" + participationTime + ")";
              tempChipInput.setName(participantsWithTime);
            }
          }
          tempContainer.add(tempChipInput);
        }
        inputFieldData.setValue(Gson.getInstance().toJson(tempContainer));
        chipsInputData.add(inputFieldData);
      }

      // Creator and assigner chips follow the same one-chip pattern as the assignee and record
      // their codes for the check below.
      if (calendarItem.getCreated() != null
          && !TextUtils.isEmpty(calendarItem.getCreated().getName())) {
        createdBy = calendarItem.getCreated().getCode();
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("created_by");
        inputFieldData.setName(getString(R.string.created_by));
        inputFieldData.setType("chip");
        ChipsViewModel tempChipInput = new ChipsViewModel();
        tempChipInput.setCode("created_by");
        tempChipInput.setName(calendarItem.getCreated().getName());
        List<ChipsViewModel> tempContainer = new ArrayList<>();
        tempContainer.add(tempChipInput);
        inputFieldData.setValue(Gson.getInstance().toJson(tempContainer));
        chipsInputData.add(inputFieldData);
      }

      if (calendarItem.getAssignedBy() != null
          && !TextUtils.isEmpty(calendarItem.getAssignedBy().getName())) {
        assignedBy = calendarItem.getAssignedBy().getCode();
        InputFieldValue inputFieldData = new InputFieldValue();
        inputFieldData.setCode("assigned_by");
        inputFieldData.setName(getString(R.string.assigned_by));
        inputFieldData.setType("chip");
        ChipsViewModel tempChipInput = new ChipsViewModel();
        tempChipInput.setCode("assigned_by");
        tempChipInput.setName(calendarItem.getAssignedBy().getName());
        List<ChipsViewModel> tempContainer = new ArrayList<>();
        tempContainer.add(tempChipInput);
        inputFieldData.setValue(Gson.getInstance().toJson(tempContainer));
        chipsInputData.add(inputFieldData);
      }

      // user chips are hidden when only the current user is involved
      boolean onlyCurrentUser = true;
      // The flag turns false when any recorded creator, assigner or assignee code differs from the
      // current user, or when there are participants other than a single current user. Two or more
      // participants always clear it, because participantCode stays empty unless there is exactly
      // one.
      if ((!createdBy.equals(currentUserCode) && !createdBy.isEmpty())
          || (!assignedBy.equals(currentUserCode) && !assignedBy.isEmpty())
          || (!assignedTo.equals(currentUserCode) && !assignedTo.isEmpty())
          || (!participantCode.equals(currentUserCode) && !Util.isListEmpty(participantsList))) {
        onlyCurrentUser = false;
      }
      for (InputFieldValue inputFieldData : chipsInputData) {
        // Because && binds tighter than ||, only the participants row depends on
        // isParticipantsSize1: it is hidden only when its single participant has no participation
        // info or the list is empty. Example: creator, assignee and sole participant are all the
        // current user, with no info, so all four rows are hidden.
        if (onlyCurrentUser
            && ("created_by".equals(inputFieldData.getCode())
            || "assigned_by".equals(inputFieldData.getCode())
            || "assigned_to".equals(inputFieldData.getCode())
            || "participants".equals(inputFieldData.getCode())
            && !isParticipantsSize1)) {
          continue;
        }
        InputFieldType inputFieldType =
            new InputFieldType(
                inputFieldData.getType(), inputFieldData.getCode(), false, inputFieldData.getName());
        chipsInputFieldTypes.add(inputFieldType);
      }
      // Chip data is merged into inputFieldDatas only when at least one chip row survives; hidden
      // rows still contribute data but no row type, so they do not render.
      if (!chipsInputFieldTypes.isEmpty()) {
        inputFieldTypeMap.put(participantCodeName, chipsInputFieldTypes);
        inputFieldDatas.addAll(chipsInputData);
      }
    }

    // One input group per map key, in insertion order, each in READ mode and sharing the full data
    // list so the group picks its values by code.
    List<InputFieldsGroup> inputFieldsGroups = new ArrayList<>();
    Set<CodeName> keyCodeNameSet = inputFieldTypeMap.keySet();
    for (CodeName codeName : keyCodeNameSet) {
      InputFieldGroupType inputFieldGroupType =
          new InputFieldGroupType(codeName.getCode(), codeName.getName(), codeName.getType());
      InputFieldsGroup inputFieldsGroup =
          inputFieldGroupType.createGroup(
              (AppCompatActivity) getActivity(),
              savedInstanceState,
              inputFieldDatas,
              inputFieldTypeMap.get(codeName),
              EditMode.READ,
              false,
              UiUtil.getVymoEventBus(),
              "");
      inputFieldsGroups.add(inputFieldsGroup);
    }
    // The container wraps the groups, builds the card's view and appends it below any deep-link
    // buttons.
    InputFieldsGroupsContainer inputFieldsGroupsContainer =
        new InputFieldsGroupsContainer(
            (AppCompatActivity) getActivity(),
            inputFieldsGroups,
            UiUtil.getVymoEventBus(),
            EditMode.READ,
            ((CalendarItemDetailsActivity) getActivity()).getStartState());
    View view = inputFieldsGroupsContainer.buildView();
    if (view != null) {
      infoContainer.addView(view);
    }
    // Header and status chip are bound after the info card in both exit paths of this method.
    bindHeader();
    updateApprovalStatus();
  }

  /**
   * Returns the first subtask whose taskCode equals the code, or null when the list is empty or
   * has no match.
   */
  private static SubTask findSubTask(String task, List<SubTask> sub_tasks) {
    if (!Util.isListEmpty(sub_tasks)) {
      for (SubTask subTask : sub_tasks) {
        if (task.equals(subTask.getTaskCode())) {
          return subTask;
        }
      }
    }

    return null;
  }

  /**
   * Fills the header from the task reference; an item without data or task leaves the header as
   * inflated.
   */
  private void bindHeader() {
    if (calendarItem == null
        || calendarItem.getData() == null
        || calendarItem.getData().getTask() == null) {
      return;
    }

    // Title comes from the task attributes; without attributes the title view keeps its previous
    // text.
    TaskReference referenceTask = calendarItem.getData().getTask();
    Attributes attributes = referenceTask.getAttributes();
    if (attributes != null) {
      titleView.setText(attributes.getActivityName());
    }
    if (calendarItem.getCreated() != null) {
      createdUserView.setText(calendarItem.getCreated().getName());
      // Uses the created date's time in milliseconds, so getCreated must have a date whenever it
      // is present.
      submittedTimeView.setText(
          DateUtil.dateHourStringWithAmPm(calendarItem.getCreated().getDate().getTime()));
    }
    // The module line appears only when the approval action names a module that the config also
    // knows.
    if (referenceTask.getApprovalInfo() != null
        && referenceTask.getApprovalInfo().getActionData() != null) {

      if (!TextUtils.isEmpty(referenceTask.getApprovalInfo().getActionData().getModule())) {
        String moduleCode = referenceTask.getApprovalInfo().getActionData().getModule();
        ModulesListItem modulesListItem = ConfigAccessor.getModule(moduleCode);

        if (modulesListItem != null) {
          moduleInfoLayout.setVisibility(View.VISIBLE);
          moduleView.setText(modulesListItem.getName());
        }
      }
    }

    // The right arrow is tinted with the branding colour on each bind.
    ImageView imageView = headerView.findViewById(R.id.iv_right_arrow);
    UiUtil.paintImageInBrandedColor(imageView.getDrawable());
  }

  /**
   * Info card, approvers, tasks, template preview and vo fetches come first, since they fill the
   * header above the history list.
   */
  private void buildUpdates(Bundle savedInstanceState) {
    buildInputs(savedInstanceState);
    setupApprovers();
    buildTasks();
    buildTemplatePreview();
    fetchVoObjects();

    // updateObjects is the flat list of built updates; indexedUpdates maps keys to those same
    // updates for matching against the item history.
    final List<Update> updateObjects = new ArrayList<>();
    final Map<String, Update> indexedUpdates = new HashMap<>();
    final HashMap<String, ActivityHistory> indexedActivityHistory = new HashMap<>();

    // index the activity history by key
    CalendarUtil.indexActivityHistory(indexedActivityHistory, calendarItem.getHistory());
    // Fixed keys such as "calendar-completed" and event ids of edits, reassigns and reschedules
    // are the keys that indexedUpdates and findActivityHistory work with.
    String state = calendarItem.getState();
    String origin = calendarItem.getOrigin();

    // A LOGGED item gets a single "logged" update dated from the last update and no completed or
    // created entries.
    if ("LOGGED".equalsIgnoreCase(calendarItem.getMode())) {
      final Update updateObject = new Update();
      updateObject.setName(
          CommonUtils.INSTANCE.getConfigString(R.string.activity_logged));
      updateObject.setDate(DateUtil.dateHourStringWithAmPm(calendarItem.getLastUpdated().getDate()));
      updateObject.setInputs(new ArrayList<InputFieldValue>());
      updateObject.setActivityHistory(
          CalendarUtil.findActivityHistory(indexedActivityHistory, "calendar-logged", null));
      updateObjects.add(updateObject);
      indexedUpdates.put("calendar-logged", updateObject);
    } else {
      // build completed update
      if (("COMPLETED").equalsIgnoreCase(state)) {
        final Update updateObject = new Update();
        // The completion date prefers the completed server date and falls back to the item's last
        // update time.
        if (calendarItem != null
            && calendarItem.getCompleted() != null
            && calendarItem.getCompleted().getServerDate() != null) {
          updateObject.setDate(
              DateUtil.getHistoryDate(calendarItem.getCompleted().getServerDate().getTime()));
        } else {
          updateObject.setDate(
              DateUtil.getHistoryDate(calendarItem.getLastUpdated().getDate().getTime()));
        }

        // Starts from the completion inputs; subtask inputs found below are merged into this list.
        List<InputFieldValue> updatedInputFieldValue = new ArrayList<>();
        if (!Util.isListEmpty(calendarItem.getCompleteInputs())) {
          updatedInputFieldValue.addAll(calendarItem.getCompleteInputs());
        }

        CalendarAssociate completedData = calendarItem.getCompleted();

        // An "outlook" origin names the update as completed on the outlook label; every other
        // origin uses the plain completed text.
        if (origin != null && ("outlook").equalsIgnoreCase(origin)) {
          updateObject.setName(
              CommonUtils.INSTANCE
                  .getConfigString(
                      R.string.completed_on,
                      CommonUtils.INSTANCE.getConfigString(R.string.outlook_vymo)));
        } else {
          updateObject.setName(getString(R.string.completed));
        }

        List<InputFieldValue> newInputFieldValues = new ArrayList<>();

        // For each present subtask, only inputs that isNewInput reports as absent from the
        // matching previous subtask are kept.
        if (!Util.isListEmpty(completedData.getPresentSubTasks())) {
          for (int i = 0; i < completedData.getPresentSubTasks().size(); i++) {
            SubTask presentSubTask = completedData.getPresentSubTasks().get(i);
            List<InputFieldValue> inputFieldValues = new ArrayList<>();
            if (!Util.isListEmpty(presentSubTask.getInputs())) {

              for (int j = 0; j < presentSubTask.getInputs().size(); j++) {
                InputFieldValue inputFieldValue = presentSubTask.getInputs().get(j);

                if (isNewInput(
                    presentSubTask.getCode(),
                    inputFieldValue,
                    completedData.getPreviousSubTasks())) {
                  inputFieldValues.add(inputFieldValue);
                }
              }
            }

            // The first new input is rewritten in place to head the subtask: type "text", name
            // "Outcome" and value "Done" in subtask "Follow up" become value "text.Outcome.Done",
            // type "sub_tasks", name "Follow up". Later inputs are kept as they are.
            if (!Util.isListEmpty(inputFieldValues)) {
              InputFieldValue inputFieldValue = inputFieldValues.get(0);
              inputFieldValue.setValue(
                  inputFieldValue.getType()
                      + "."
                      + inputFieldValue.getName()
                      + "."
                      + inputFieldValue.getValue());
              inputFieldValue.setType("sub_tasks");
              inputFieldValue.setName(presentSubTask.getName());
              inputFieldValues.set(0, inputFieldValue);
              newInputFieldValues.addAll(inputFieldValues);
            }
          }
        }

        // Each new input removes completion inputs sharing its code, so a subtask field replaces
        // the older value; a new input with an empty code removes nothing.
        if (!newInputFieldValues.isEmpty()) {
          // a field added again replaces its earlier value
          for (InputFieldValue inputFieldValue : newInputFieldValues) {
            updatedInputFieldValue.removeIf(
                update -> hasSameCode(inputFieldValue, update));
          }
          updatedInputFieldValue.addAll(newInputFieldValues);
        }
        updateObject.setInputs(updatedInputFieldValue);
        updateObject.setActivityHistory(
            CalendarUtil.findActivityHistory(
                indexedActivityHistory, "calendar-completed", completedData.getEventId()));
        // Keyed by the fixed "calendar-completed" key while its history lookup uses the
        // completion's event id.
        indexedUpdates.put("calendar-completed", updateObject);
        updateObjects.add(updateObject);
      }

      // build created update
      CalendarAssociate createdData = calendarItem.getCreated();
      // A created update is built only when the item has a creator and non-empty create inputs.
      if (createdData != null && !Util.isListEmpty(calendarItem.getCreateInputs())) {
        final Update updateObject = new Update();
        if (origin != null && ("outlook").equalsIgnoreCase(origin)) {
          updateObject.setName(
              CommonUtils.INSTANCE
                  .getConfigString(R.string.planned_on, StringUtils.toCamelCase(origin)));
        } else {
          updateObject.setName(getString(R.string.created));
        }
        updateObject.setDate(DateUtil.getHistoryDate(createdData.getDate().getTime()));
        updateObject.setInputs(calendarItem.getCreateInputs());
        updateObject.setActivityHistory(
            CalendarUtil.findActivityHistory(
                indexedActivityHistory, "calendar-created", null));
        updateObjects.add(updateObject);
        indexedUpdates.put("calendar-created", updateObject);
      }
    }

    // Compared case-sensitively, unlike the COMPLETED check above, so only an exact "CANCELLED"
    // adds this entry.
    if (("CANCELLED").equals(state)) {
      final Update updateObject = new Update();
      if (origin != null && ("outlook").equalsIgnoreCase(origin)) {
        updateObject.setName(getString(R.string.cancelled_on, StringUtils.toCamelCase(origin)));
      } else {
        updateObject.setName(getString(R.string.cancelled));
      }
      updateObject.setDate(DateUtil.getHistoryDate(calendarItem.getLastUpdated().getDate().getTime()));
      // A cancellation without inputs still gets an entry, with an empty inputs list.
      updateObject.setInputs(
          // cancel may not have any input
          !Util.isListEmpty(calendarItem.getCancelInputs())
              ? calendarItem.getCancelInputs()
              : new ArrayList<InputFieldValue>());
      updateObject.setActivityHistory(
          CalendarUtil.findActivityHistory(indexedActivityHistory, "calendar-cancelled", null));
      updateObjects.add(updateObject);
      indexedUpdates.put("calendar-cancelled", updateObject);
    }

    // build edit updates
    List<CalendarAssociate> editsData = calendarItem.getEdits();
    // Each edit becomes one update keyed by its event id, so entries with the same event id
    // replace each other in the index.
    if (!Util.isListEmpty(editsData)) {
      for (int i = 0; i < editsData.size(); i++) {
        CalendarAssociate edit = editsData.get(i);
        final Update updateObject = new Update();

        // An approval summary names the edit as requested, declined or approved; an unknown
        // summary type leaves the name unset.
        if (edit.getApprovalSummary() != null) {
          String key = edit.getApprovalSummary().getType();
          if ("calendar-pending".equals(key)) {
            updateObject.setName(requestedText(edit.getApprovalSummary()));
          } else if ("calendar-declined".equals(key)) {
            updateObject.setName(declinedText(edit.getApprovalSummary()));
          } else if ("calendar-approved".equals(key)) {
            updateObject.setName(approvedText(edit.getApprovalSummary()));
          }
        } else {
          if (origin != null
              && ("outlook").equalsIgnoreCase(origin)
              && !TextUtils.isEmpty(edit.getUpdateOrigin())) {
            updateObject.setName(
                CommonUtils.INSTANCE
                    .getConfigString(
                        R.string.activity_updated_on, StringUtils.toCamelCase(edit.getUpdateOrigin())));
          } else {
            updateObject.setName(
                CommonUtils.INSTANCE.getConfigString(R.string.activity_updated));
          }
        }
        updateObject.setDate(DateUtil.getHistoryDate(edit.getServerDate().getTime()));

        // Unlike the completion merge, subtask inputs are only appended here and do not replace
        // edit inputs with the same code.
        List<InputFieldValue> newInputFieldValues = new ArrayList<>(edit.getInputs());
        if (!Util.isListEmpty(edit.getPresentSubTasks())) {
          for (int j = 0; j < edit.getPresentSubTasks().size(); j++) {
            SubTask presentSubTask = edit.getPresentSubTasks().get(j);
            List<InputFieldValue> inputFieldValues = new ArrayList<>();
            if (!Util.isListEmpty(presentSubTask.getInputs())) {
              for (int k = 0; k < presentSubTask.getInputs().size(); k++) {
                InputFieldValue inputFieldValue = presentSubTask.getInputs().get(k);
                if (isNewInput(
                    presentSubTask.getCode(), inputFieldValue, edit.getPreviousSubTasks())) {
                  inputFieldValues.add(inputFieldValue);
                }
              }
            }

            if (!Util.isListEmpty(inputFieldValues)) {
              InputFieldValue inputFieldValue = inputFieldValues.get(0);
              inputFieldValue.setValue(
                  inputFieldValue.getType()
                      + "."
                      + inputFieldValue.getName()
                      + "."
                      + inputFieldValue.getValue());
              inputFieldValue.setType("sub_tasks");
              inputFieldValue.setName(presentSubTask.getName());
              inputFieldValues.set(0, inputFieldValue);
              newInputFieldValues.addAll(inputFieldValues);
            }
          }
        }
        updateObject.setInputs(newInputFieldValues);
        updateObject.setActivityHistory(
            CalendarUtil.findActivityHistory(
                indexedActivityHistory, "calendar-edited", edit.getEventId()));
        indexedUpdates.put(edit.getEventId(), updateObject);
        updateObjects.add(updateObject);
      }
    }

    // build reassign updates
    List<Reassign> reassignsData = calendarItem.getReassigns();
    // Each reassign shows who reassigned it and from whom to whom, followed by any inputs of its
    // own.
    if (!Util.isListEmpty(reassignsData)) {
      for (int i = 0; i < reassignsData.size(); i++) {
        List<InputFieldValue> inputFieldValue_reassign = new ArrayList<>();
        Reassign reassign = reassignsData.get(i);
        final Update updateObject = new Update();
        if (origin != null
            && ("outlook").equalsIgnoreCase(origin)
            && reassign != null
            && !TextUtils.isEmpty(reassign.getUpdateOrigin())) {
          updateObject.setName(
              getString(R.string.reassign_on, StringUtils.toCamelCase(reassign.getUpdateOrigin())));
        } else {
          updateObject.setName(getString(R.string.reassign));
        }
        updateObject.setDate(DateUtil.getHistoryDate(reassign.getDate().getTime()));
        InputFieldValue inputFieldValue = new InputFieldValue();
        inputFieldValue.setType("text");
        // The list index suffix keeps codes unique across reassignments, e.g. the second reassign
        // uses reassigned_by_1.
        inputFieldValue.setCode(reassignedByKey + "_" + i);
        inputFieldValue.setName(getString(R.string.reassigned_by));
        inputFieldValue.setValue(reassign.getReassignedBy().getName());
        inputFieldValue_reassign.add(inputFieldValue);
        InputFieldValue inputFieldValue_1 = new InputFieldValue();
        inputFieldValue_1.setType("text");
        inputFieldValue_1.setCode(reassignedFromToKey + "_" + i);
        inputFieldValue_1.setName(getString(R.string.reassigned));
        // reassignedBy, from and to are all dereferenced, so a reassign needs all three people.
        inputFieldValue_1.setValue(
            getString(R.string.from_to, reassign.getFrom().getName(), reassign.getTo().getName()));
        inputFieldValue_reassign.add(inputFieldValue_1);

        if (reassign.getInputs() != null) {
          inputFieldValue_reassign.addAll(reassign.getInputs());
        }
        updateObject.setInputs(inputFieldValue_reassign);
        updateObject.setActivityHistory(
            CalendarUtil.findActivityHistory(
                indexedActivityHistory, "calendar-reassigned", reassign.getEventId()));
        indexedUpdates.put(reassign.getEventId(), updateObject);
        updateObjects.add(updateObject);
      }
    }

    // build reschedule updates
    List<Reschedule> reschedulesData = calendarItem.getReschedules();
    // Each reschedule shows a "changed" row with the old and new meeting dates formatted in the
    // not-current-year style.
    if (!Util.isListEmpty(reschedulesData)) {
      for (Reschedule reschedule : reschedulesData) {
        final Update updateObject = new Update();

        if (origin != null
            && ("outlook").equalsIgnoreCase(origin)
            && reschedule != null
            && !TextUtils.isEmpty(reschedule.getUpdateOrigin())) {
          updateObject.setName(
              getString(
                  R.string.reschedule_on, StringUtils.toCamelCase(reschedule.getUpdateOrigin())));
        } else {
          updateObject.setName(getString(R.string.reschedule));
        }

        Meeting from = reschedule.getFrom();
        Meeting to = reschedule.getTo();
        InputFieldValue inputFieldValue = new InputFieldValue();
        inputFieldValue.setType("text");
        inputFieldValue.setCode("changed");
        inputFieldValue.setName(getString(R.string.changed_date));
        inputFieldValue.setValue(
            getString(
                R.string.from_to,
                DateUtil.getDateByCategory(
                    "meeting_date_not_in_curr_year", from.getDate().getTime()),
                DateUtil.getDateByCategory(
                    "meeting_date_not_in_curr_year", to.getDate().getTime())));
        updateObject.setDate(DateUtil.getHistoryDate(reschedule.getDate().getTime()));
        // handle Rest inputs
        List<InputFieldValue> tempInputs =
            CustomCloner.getInstance().deepClone(reschedule.getInputs());
        // When deepClone returns null for missing inputs, an empty list is used so the changed row
        // can still be added.
        if (tempInputs == null) {
          tempInputs = new ArrayList<>();
        }
        tempInputs.add(inputFieldValue);
        updateObject.setInputs(tempInputs);
        updateObject.setActivityHistory(
            CalendarUtil.findActivityHistory(
                indexedActivityHistory, "calendar-rescheduled", reschedule.getEventId()));
        indexedUpdates.put(reschedule.getEventId(), updateObject);
        updateObjects.add(updateObject);
      }
    }

    // content share shows only its transmission updates
    String actionType = calendarItem.getData().getTask().getType();
    // For content share, the built updates are thrown away and replaced by the transmission status
    // updates, each with emptied inputs and type "content_share".
    if ("content_share".equalsIgnoreCase(actionType)) {
      updateObjects.clear();

      if (calendarItem.getData().getTask().getContentShare() != null
          && calendarItem.getData().getTask().getContentShare().getTransmissionStatus() != null) {
        List<Update> contentShareUpdates =
            calendarItem
                .getData()
                .getTask()
                .getContentShare()
                .getTransmissionStatus()
                .getUpdates();
        if (!Util.isListEmpty(contentShareUpdates)) {
          for (Update update : contentShareUpdates) {
            update.setInputs(new ArrayList<InputFieldValue>());
            update.setType("content_share");
          }
        }
        if (!Util.isListEmpty(contentShareUpdates)) {
          updateObjects.addAll(contentShareUpdates);
        }
      }
    }

    // The history heading shows when any update was built, even when the list shown afterwards
    // comes from historyUpdates.
    if (!updateObjects.isEmpty()) {
      updatesLabel.setVisibility(View.VISIBLE);
    }

    List<Update> historyUpdates = new ArrayList<>();
    // For items other than content share, historyUpdates, filled from the item history and
    // indexedUpdates, is what gets displayed; updateObjects then only decides whether the heading
    // shows.
    CalendarUtil.collectMatchingUpdates(
        historyUpdates, calendarItem.getHistory(), indexedUpdates);

    List<Update> updatesToDisplay = updateObjects;
    if ("content_share".equalsIgnoreCase(actionType)) {
      historyUpdates.clear();
    } else {
      updatesToDisplay = historyUpdates;
    }
    // Inputs of the displayed updates are adjusted for this item before they are turned into
    // adapter data.
    Util.modifyInputFieldValue(updatesToDisplay, calendarItem);
    final LeadHistoryAdapter historyAdapter =
        new LeadHistoryAdapter(
            (AppCompatActivity) getActivity(),
            UiUtil.getInputs(updatesToDisplay),
            ((CalendarItemDetailsActivity) getActivity()).getStartState());
    updatesList.setAdapter(historyAdapter);
    // expand contents if there is only one item
    if (updatesToDisplay.size() == 1) {
      // A lone history entry is opened straight away, since there is nothing to choose between.
      updatesList.expandGroup(0);
    }
    final List<Update> displayedUpdates = updatesToDisplay;
    // Returning true marks the click as handled, so ExpandableListView does not expand: "atc"
    // updates and updates without inputs stay closed.
    updatesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (("atc").equals(displayedUpdates.get(groupPosition).getType())
            || displayedUpdates.get(groupPosition).getInputs().size() <= 0) {
          return true;
        }
        return false;
      }
    });

    // Referrals are rebuilt last, after the history list adapter has been set.
    setupReferrals();
  }

  /**
   * False when the new input has no code; otherwise true when both codes are equal, so a null code
   * on the other input counts as different.
   */
  private static boolean hasSameCode(InputFieldValue inputFieldValue_new, InputFieldValue one) {
    return TextUtils.isEmpty(inputFieldValue_new.getCode())
        ? false
        : inputFieldValue_new.getCode().equals(one.getCode());
  }

  /**
   * Returns false only when a previous subtask with the same code holds an input with equal code,
   * name and value; a missing previous list or a changed value gives true. Example: previous
   * "Outcome"="Open" and present "Outcome"="Done" make the input new.
   */
  public static boolean isNewInput(
      String subTaskCode, InputFieldValue inputFieldValue, List<SubTask> subTasks) {
    if (!Util.isListEmpty(subTasks)) {
      for (int i = 0; i < subTasks.size(); i++) {
        SubTask subTask = subTasks.get(i);
        if (subTask.getCode().equals(subTaskCode)) {
          if (!Util.isListEmpty(subTask.getInputs())) {
            for (int j = 0; j < subTask.getInputs().size(); j++) {
              InputFieldValue iFD = subTask.getInputs().get(j);
              if (iFD.getCode().equals(inputFieldValue.getCode())
                  && iFD.getName().equals(inputFieldValue.getName())
                  && iFD.getValue().equals(inputFieldValue.getValue())) {
                return false;
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Chooses the user task or the vo task (looked up by start state) for the task code; an unknown
   * task leaves the referral card as it was.
   */
  protected void setupReferrals() {
    if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
      if (calendarItem.isItUserTask()) {
        referralTask = ConfigAccessor.getUserTask(calendarItem.getData().getTask().getCode());
      } else {
        String activityCode = ((CalendarItemDetailsActivity) getActivity()).getStartState();
        referralTask = ConfigAccessor.getVoTask(activityCode, calendarItem.getData().getTask().getCode());
      }
      if (referralTask == null) {
        return;
      }
      TextView referralLabel = rootView.findViewById(R.id.links_label);
      LinearLayout referralCard = rootView.findViewById(R.id.referral_card);
      LinearLayout referralContainer = rootView.findViewById(R.id.referral_container);

      if (referralTask.getReferredRelationships() != null
          && !referralTask.getReferredRelationships().isEmpty()) {
        referralCard.setVisibility(View.VISIBLE);
        referralCard.setBackgroundResource(R.drawable.bg_card_grey_border);

        // Old rows are removed first because this method runs both in onCreateView and after every
        // rebuild.
        if (referralContainer.getChildCount() > 0) {
          referralContainer.removeAllViews();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (final Relationship relationship : referralTask.getReferredRelationships()) {
          // Relationships without a relation are skipped, as there is no name to show.
          if (relationship.getRelation() != null) {
            LinearLayout singleRecord =
                (LinearLayout) inflater.inflate(R.layout.referral_row_view, null);
            ImageView arrowImage = singleRecord.findViewById(R.id.img_right_arrow);
            TextView referredByText = singleRecord.findViewById(R.id.txt_referral_name);
            UiUtil.paintImageInBrandedColor(arrowImage.getDrawable());

            referredByText.setText(relationship.getRelation().getName());
            referralContainer.addView(singleRecord);
            singleRecord.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    // The bundle carries the target module's start state and, when present, its
                    // strings as JSON, plus this item's code and the referral attribute for the
                    // related list.
                    ModulesListItem modulesListItem =
                        ConfigAccessor.getModule(relationship.getEntity().getModule());
                    if (modulesListItem != null) {
                      String start_state = modulesListItem.getStartState();
                      bundle.putString("start_state", start_state);
                      if (ConfigAccessor.getStrings(start_state) != null) {
                        String strings = Gson.getInstance().toJson(ConfigAccessor.getStrings(start_state));
                        bundle.putString("strings", strings);
                      }
                    }
                    bundle.putString(
                        "relation_source_code", calendarItem.getCode());
                    bundle.putString(
                        "referral_attribute", relationship.getReferralAttribute());
                    String menuKey;
                    // A "vo" entity (ignoring case) opens the related vo list; every other entity
                    // type opens the related task list.
                    if ("vo".equalsIgnoreCase(
                        relationship.getEntity().getType())) {
                      menuKey = "relations_vo_list";
                    } else {
                      // user tasks, vo tasks and any other entity use the task list
                      menuKey = "relations_task_list";
                    }
                    MenuFragmentWrapperActivity.startFromActivity(getActivity(), menuKey, bundle);
                  }
                });
          }
        }
      } else {
        // An empty relationship list hides the card.
        referralCard.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Shareable only with the v2 Teams switch on and a share-access setting present. Then "ASSIGNEE"
   * (any case) requires the current user's code to equal the assigner's code, "ALL" allows
   * everyone, and "NONE" or any other value gives false.
   */
  public static boolean isMsTeamsShareable(CalendarItem calendarItem) {
    return Util.isMSTeamsEnabledV2()
        && AppConfig.getFeatures() != null
        && AppConfig.getFeatures().getTeamsIntegration() != null
        && AppConfig.getFeatures().getTeamsIntegration().getShareAccess() != null
        && ((ShareAccess.ASSIGNEE.toString())
        .equalsIgnoreCase(
            AppConfig.getFeatures().getTeamsIntegration().getShareAccess())
        && DataController.getUser()
        .getCode()
        .equalsIgnoreCase(calendarItem.getAssignedBy().getCode())
        || (ShareAccess.ALL.toString())
        .equalsIgnoreCase(
            AppConfig.getFeatures().getTeamsIntegration().getShareAccess()));
  }

  /**
   * Share-access modes; their names are compared case-insensitively with the teams integration
   * share-access setting in isMsTeamsShareable.
   */
  public enum ShareAccess {
    ASSIGNEE,
    ALL,
    NONE
  }

  /**
   * build template preview data
   */
  private void buildTemplatePreview() {
    // Only content-share tasks get the template preview card; other items leave it as inflated.
    if ("content_share".equalsIgnoreCase(
        calendarItem.getData().getTask().getType())) {
      if (calendarItem.getData().getTask() != null
          && calendarItem.getData().getTask().getContentShare() != null) {
        String templateName =
            calendarItem.getData().getTask().getContentShare().getTemplateName();

        LinearLayout templatePreviewContainer =
            headerView.findViewById(R.id.template_preview_layout);
        templatePreviewContainer.setVisibility(View.VISIBLE);
        CustomTextView templateNameText =
            templatePreviewContainer.findViewById(R.id.template_name);
        templateNameText.setText(templateName);

        // An empty template name falls back to the contents label.
        if (TextUtils.isEmpty(templateName)) {
          templateNameText.setText(getString(R.string.contents));
        }

        PreviewData previewData =
            calendarItem.getData().getTask().getContentShare().getPreviewData();
        if (previewData != null) {
          LinearLayout previewInputLayout =
              templatePreviewContainer.findViewById(R.id.previewInputLayout);
          // The preview layout is emptied before each rebuild so previews do not pile up.
          if (previewInputLayout.getChildCount() > 0) {
            previewInputLayout.removeAllViews();
          }
          // The preview is drawn without its label and background so it fits inside the card.
          previewData.setHideLabel(true);
          previewData.setHidePreviewBackground(true);
          List<InputFieldType> types = new ArrayList<>();
          InputFieldType inputFieldType =
              new InputFieldType("preview", "preview_code", false, null);
          InputFieldTypeExtKt.createInputField(
              inputFieldType,
              (AppCompatActivity) getActivity(),
              null,
              null,
              EditMode.WRITE,
              null,
              null);
          inputFieldType.setPreviewData(previewData);
          types.add(inputFieldType);
          // A one-field WRITE-mode group built around the preview type renders the preview data.
          InputFieldsGroup inputFieldsGroup =
              new InputFieldsGroup(
                  (AppCompatActivity) getActivity(),
                  null,
                  null,
                  null,
                  null,
                  types,
                  EditMode.WRITE,
                  false,
                  null,
                  null,
                  null);
          previewInputLayout.addView(inputFieldsGroup.buildView());
        }
      }
    }
  }

  public void setupApprovers() {
    ListCardBinding listCardBinding =
        DataBindingUtil.bind(
            headerView.findViewById(R.id.approvers_approval_condition_card_container));

    // Without an activity, data, task or bound card, the approvers card is collapsed when it
    // exists and nothing else happens.
    if (getActivity() == null
        || calendarItem.getData() == null
        || calendarItem.getData().getTask() == null
        || listCardBinding == null) {

      if (listCardBinding != null) {
        listCardBinding.setCollapsed(true);
      }
      return;
    }

    ApprovalInfo approvalInfo = calendarItem.getData().getTask().getApprovalInfo();
    // The approver list shows only when approver codes exist and the item has a code; otherwise
    // the card collapses.
    if (approvalInfo != null
        && !Util.isListEmpty(approvalInfo.getApproverCodes())
        && !TextUtils.isEmpty(calendarItem.getCode())) {
      listCardBinding.setCollapsed(false);
      listCardBinding.headerLayout.setBackgroundResource(R.drawable.bg_card_grey_border);
      // The recycler is reset and given a new layout manager and adapter on each rebuild.
      listCardBinding.recyclerView.removeAllViews();
      LinearLayoutManager llm =
          new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      listCardBinding.recyclerView.setLayoutManager(llm);
      listCardBinding.recyclerView.setNestedScrollingEnabled(false);
      listCardBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
      listCardBinding.recyclerView.addItemDecoration(new MarginItemDecoration(0, 0, 0, 0));
      List<NextApprovers> leadApprovers = approvalInfo.getApproverCodes();

      final CalendarApproversAdapter approversAdapter =
          new CalendarApproversAdapter(getActivity(), calendarItem.getCode(), leadApprovers);
      listCardBinding.recyclerView.setAdapter(approversAdapter);
    } else {
      listCardBinding.setCollapsed(true);
    }
  }

  /**
   * Shows the host activity's draft as a card that opens the draft form when tapped; with no draft
   * the card is hidden.
   */
  protected void setupDraft() {
    if (!(getActivity() instanceof CalendarItemDetailsActivity)) {
      return;
    }
    CalendarItemDetailsActivity calendarItemDetailsActivity = (CalendarItemDetailsActivity) getActivity();
    Draft leadDraft = calendarItemDetailsActivity.getDraft();
    if (leadDraft != null) {
      draftContainer.setVisibility(View.VISIBLE);
      CustomTextView draftMeetingTitle = draftContainer.findViewById(R.id.meeting_title);
      draftMeetingTitle.setText(UiUtil.getNextStateText(leadDraft, false));
      CustomTextView draftText = draftContainer.findViewById(R.id.draft_text);
      draftText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
      ImageView draftIcon = draftContainer.findViewById(R.id.draft_icon);
      UiUtil.paintImageInBrandedColor(draftIcon.getDrawable());
      CustomTextView meetingTime = draftContainer.findViewById(R.id.meeting_time);
      // The card's time is the draft's last update time, formatted like a meeting date.
      meetingTime.setText(
          LeadUtil.formatMeetingDateTime(new Date(leadDraft.getUpdatedAtMillis())));
      draftContainer.setOnClickListener(
          view -> CalendarItemFragment.onDraftClick(calendarItemDetailsActivity, view));
    } else {
      draftContainer.setVisibility(View.GONE);
    }
  }

  private void updateApprovalStatus() {

    boolean fromActivity = true;
    String status;
    // The item's own current status wins and marks the status as coming from the activity; only
    // otherwise is the code of the status object's current status used.
    if (calendarItem.getCurrentStatus() != null) {
      status = calendarItem.getCurrentStatus();
    } else if (calendarItem.getStatus() != null
        && calendarItem.getStatus().getCurrentStatus() != null
        && calendarItem.getStatus().getCurrentStatus().getCode() != null) {
      status = calendarItem.getStatus().getCurrentStatus().getCode();
      fromActivity = false;
    } else {
      status = null;
    }

    // With approval status and a status, the chip reflects the approval state. An activity status
    // shows the clickable row, while a status-object status shows the detail label and the
    // for-text instead.
    if (calendarItem.getApprovalStatus() != null && status != null) {
      approvalStatusContainer.setVisibility(View.VISIBLE);
      approvalStatusContainer
          .findViewById(R.id.linear_layout_clickable)
          .setVisibility(fromActivity ? View.VISIBLE : View.GONE);
      approvalDetailLabel.setVisibility(fromActivity ? View.GONE : View.VISIBLE);
      approvalDetailLabel.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
      approvalForView.setVisibility(fromActivity ? View.GONE : View.VISIBLE);
      // The pending action, in title case, is shown as the reason the approval was requested.
      if (!TextUtils.isEmpty(calendarItem.getApprovalStatus().getPendingAction())) {
        String action = Util.getNameInTitleCase(calendarItem.getApprovalStatus().getPendingAction());
        approvalForView.setText(getString(R.string.for_reason, action));
      }
      approvalStatusContainer
          .findViewById(R.id.label_approval_detail)
          .setOnClickListener(view -> onApprovalStatusClick(view));
      // Only the three approval states change the chip; any other status leaves it as before.
      if (status.equalsIgnoreCase("APPROVAL_PENDING")) {
        setApprovalStatus(
            getString(R.string.approval_requested),
            headerView.getResources().getColor(R.color.subtitle_bg),
            headerView.getResources().getColor(R.color.vymo_text_color_3));
      } else if (status.equalsIgnoreCase("APPROVAL_DECLINED")) {
        setApprovalStatus(
            getString(R.string.request_dismissed),
            headerView.getResources().getColor(R.color.red_light),
            headerView.getResources().getColor(R.color.red_dark));
      } else if (status.equalsIgnoreCase("APPROVAL_APPROVED")) {
        setApprovalStatus(
            getString(R.string.request_approved),
            headerView.getResources().getColor(R.color.green_light),
            headerView.getResources().getColor(R.color.green_dark));
      }
    } else if ("approval_calendar_item".equalsIgnoreCase(calendarItem.getCategory())) {
      // Approval items read their state from currentStatus and show the task attribute action as
      // the for-text.
      approvalStatusContainer.setVisibility(View.VISIBLE);
      approvalStatusContainer
          .findViewById(R.id.linear_layout_clickable)
          .setVisibility(View.VISIBLE);
      String approvalStatus = calendarItem.getCurrentStatus();
      if (calendarItem.getData() != null
          && calendarItem.getData().getTask() != null
          && calendarItem.getData().getTask().getAttributes() != null) {
        if (!TextUtils.isEmpty(calendarItem.getData().getTask().getAttributes().getAction())) {
          String action = calendarItem.getData().getTask().getAttributes().getAction();
          approvalForView.setText(action);
        }
      }

      if ("APPROVAL_PENDING".equalsIgnoreCase(approvalStatus)) {
        setApprovalStatus(
            getString(R.string.approval_requested),
            headerView.getResources().getColor(R.color.subtitle_bg),
            headerView.getResources().getColor(R.color.vymo_text_color_3));
      } else if ("APPROVAL_APPROVED".equalsIgnoreCase(approvalStatus)) {
        setApprovalStatus(
            getString(R.string.request_approved),
            headerView.getResources().getColor(R.color.green_light),
            headerView.getResources().getColor(R.color.green_dark));
      } else if ("APPROVAL_DECLINED".equalsIgnoreCase(approvalStatus)) {
        setApprovalStatus(
            getString(R.string.request_dismissed),
            headerView.getResources().getColor(R.color.red_light),
            headerView.getResources().getColor(R.color.red_dark));
      }
    } else if ("COMPLETED".equalsIgnoreCase(calendarItem.getState())) {
      // Completed items show a green completed chip; a verified item also gets a static badge
      // image in one build type and a Lottie animation otherwise.
      approvalStatusContainer.setVisibility(View.VISIBLE);
      approvalStatusContainer
          .findViewById(R.id.linear_layout_clickable)
          .setVisibility(View.GONE);
      if (calendarItem.getVymoVerification() != null) {

        if (Util.isAbcBuild()) {
          AppCompatImageView appCompatImageView =
              approvalStatusContainer.findViewById(R.id.animation_view_image);
          appCompatImageView.setImageResource(CalendarUtil.getVerifiedDrawableResId());
          appCompatImageView.setVisibility(View.VISIBLE);
        } else {
          LottieAnimationView lottieAnimationView =
              approvalStatusContainer.findViewById(R.id.animation_view);
          lottieAnimationView.setAnimation(CalendarUtil.getVerifiedRawResId());
          lottieAnimationView.setVisibility(View.VISIBLE);
        }
      }
      setApprovalStatus(
          getString(R.string.completed),
          headerView.getResources().getColor(R.color.green_light),
          headerView.getResources().getColor(R.color.green_dark));
    } else if (("CANCELLED").equalsIgnoreCase(calendarItem.getState())) {
      // Cancelled items show the literal "CANCELLED" text on a grey chip.
      approvalStatusContainer.setVisibility(View.VISIBLE);
      approvalStatusContainer
          .findViewById(R.id.linear_layout_clickable)
          .setVisibility(View.GONE);
      setApprovalStatus(
          "CANCELLED",
          headerView.getResources().getColor(R.color.grey_light),
          headerView.getResources().getColor(R.color.grey_dark));
    } else if (("open").equalsIgnoreCase(calendarItem.getState())) {
      // Open items first show planned in blue; if the schedule date is already past, the chip is
      // overwritten with pending update in red.
      approvalStatusContainer.setVisibility(View.VISIBLE);
      approvalStatusContainer
          .findViewById(R.id.linear_layout_clickable)
          .setVisibility(View.GONE);
      setApprovalStatus(
          CommonUtils.INSTANCE.getConfigString(R.string.planned),
          headerView.getResources().getColor(R.color.blue_light),
          headerView.getResources().getColor(R.color.blue_dark));

      Date currentDate = new Date();
      if (calendarItem.getSchedule() != null
          && currentDate.compareTo(calendarItem.getSchedule().getDate()) > 0) {
        setApprovalStatus(
            CommonUtils.INSTANCE.getConfigString(R.string.pending_update),
            headerView.getResources().getColor(R.color.red_light),
            headerView.getResources().getColor(R.color.red_dark));
      }
    } else {
      // Items in any other state hide the status area.
      approvalStatusContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the linked approval item when the approval status carries a calendar code; otherwise the
   * tap does nothing.
   */
  private void onApprovalStatusClick(View view) {
    if (calendarItem.getApprovalStatus() != null
        && calendarItem.getApprovalStatus().getApprovalCalendarCode() != null) {
      CalendarItemDetailsActivity.openCalendarItemApproval(
          getActivity(),
          null,
          calendarItem.getApprovalStatus().getApprovalCalendarCode(),
          null,
          null,
          null,
          null,
          null,
          true);
    }
  }

  /**
   * The colour arguments are resolved colour values, not resource ids. The rounded background is
   * tinted with the first, and the text uses the second with 6 dp horizontal and 3 dp vertical
   * padding.
   */
  private void setApprovalStatus(String statusText, int colorId, int textColorId) {
    int threeDp = UiUtil.getDpToPixel(3);
    int sixDp = UiUtil.getDpToPixel(6);
    // Found by the same id as statusApprovalView, so the background and the text settings go to
    // the same view.
    CustomTextView statusApprovalTextView = headerView.findViewById(R.id.tv_status_approval);
    Drawable drawable =
        ContextCompat.getDrawable(
            VymoApplication.getAppContext(), R.drawable.rounded_corner_red_background);
    drawable = UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, colorId);
    UiUtil.setDrawable(statusApprovalTextView, drawable);
    statusApprovalView.setPadding(sixDp, threeDp, sixDp, threeDp);
    statusApprovalView.setText(statusText);
    statusApprovalView.setTextColor(textColorId);
  }

  /**
   * The three summary texts append the approver's name when present, using for_text for requested
   * and by_text for declined and approved.
   */
  private String requestedText(ApprovalSummary next) {
    String text = getString(R.string.approval_requested);
    if (next.getApprovedBy() != null && !TextUtils.isEmpty(next.getApprovedBy().getName())) {
      text = text + getString(R.string.for_text) + next.getApprovedBy().getName();
    }
    return text;
  }

  private String declinedText(ApprovalSummary next) {
    String text = getString(R.string.approval_declined);
    if (next.getApprovedBy() != null && !TextUtils.isEmpty(next.getApprovedBy().getName())) {
      text = text + getString(R.string.by_text) + next.getApprovedBy().getName();
    }
    return text;
  }

  private String approvedText(ApprovalSummary next) {
    String text = getString(R.string.approval_accepted);
    if (next.getApprovedBy() != null && !TextUtils.isEmpty(next.getApprovedBy().getName())) {
      text = text + getString(R.string.by_text) + next.getApprovedBy().getName();
    }
    return text;
  }

  /**
   * Starts one cached Lead fetch for each vo code of the item, using the
   * serve-from-cache-while-offline-or-update policy; this method does not wait for or read the
   * results.
   */
  private void fetchVoObjects() {
    if (calendarItem.getData() == null || Util.isListEmpty(calendarItem.getData().getVos())) {
      return;
    }

    for (VymoObject vo : calendarItem.getData().getVos()) {
      new CachedModelObjectTask<Lead>(
          Lead.class,
          null,
          JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
          vo.getCode(),
          false)
          .execute();
    }
  }
}
