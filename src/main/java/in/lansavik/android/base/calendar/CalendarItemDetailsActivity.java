/*
 * Shows the details of one calendar item and starts the forms that update it. The item comes from
 * saved state, from the "data" intent extra, or from a fetch by code when the screen is opened
 * from a notification. Loaded items reach bindResponse. bindResponse stores the item in
 * calendarItem, corrects startState, renders the action buttons and breadcrumb, puts one content
 * fragment in place, checks for a stored draft and sends analytics events. The static helpers
 * build the launch intents for this screen. They send an update action either to the completion
 * form through tryOpenCompletion or to UpdateCalendarItemActivity, whose result returns to
 * onActivityResult. EventBus registration in initData is paired with unregistering in onDestroy.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calendar.CalendarUtil;
import calendar.EmailDetailsFragment;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.analytics2.DraftAnalytics;
import approval.ApprovalReviewUtil;
import app.approval.ApprovalUtils;
import app.attendance.CheckInTracker;
import cache.DataCache;
import callbacks.TaskCallback;
import app.calls.PhoneUtil;
import app.celebration.CelebrationDialog;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.drafts2.Draft;
import app.drafts2.DraftsManager;
import events.EventBus;
import app.tracking.journey.JourneyManager;
import app.jalmetor.JalmeTorChatFragment;
import app.leadlist.ScrollRefreshFragment.RefreshListener;
import analytics.AnalyticsScreen;
import app.settings.AppConfig;
import events.DismissEvent;
import app.ui.model.LabeledToggle;
import app.network.tasks.CachedModelObjectTask;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.approvals.ApprovalDismissDialog;
import in.lansavik.android.base.approvals.ReviewApprovalActivity;
import in.lansavik.android.base.common.BaseDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.EnpsUtil;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarEmail;
import in.lansavik.android.core.models.calendar.CalendarInteractions;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.calendar.PlannedSubTaskAndSubTaskMapping;
import in.lansavik.android.core.models.calendar.QualificationInfo;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.dsm.DSMResponse;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.VymoDateFormats;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Details screen for a single CalendarItem. It also acts as the refresh listener, the analytics
 * screen and the chips listener for its fragments, but its chip callbacks do nothing.
 */
public class CalendarItemDetailsActivity extends BaseDetailsActivity<CalendarItem> implements RefreshListener, AnalyticsScreen, ChipsListener {

    private LinearLayout completeButtonLayout;
    private CustomButton completeButton;
    /**
     * Null until the item arrives from saved state, the "data" extra or a load. Once it is set,
     * refreshViews and renderActions read getData().getTask() without checking for null.
     */
    private CalendarItem calendarItem;
    /**
     * Module start state used to find the task config that decides which actions appear.
     * refreshStartState may replace it with the configured first update type for o365_calendar or
     * google_calendar items.
     */
    private String startState;
    private String lastUpdateState;
    private String voCode;
    private LinearLayout breadCrumbLayout;
    private LinearLayout breadCrumbParent;
    private CalendarItemFragment detailsFragment;
    private EmailDetailsFragment emailFragment;
    private JalmeTorChatFragment chatFragment;
    /**
     * Set on a disk thread by checkDraftStatus and read on the main thread by onActionSelected and
     * openDraftForm. discardDraft sets it back to null.
     */
    private Draft draft;
    /**
     * Set in onCreate and again in onRefresh. trackDetailsLoaded reports the current time minus
     * this value as the load time.
     */
    private long startTime;
    private FloatingActionMenu actionMenu;
    private String logTag = "CIDA";
    /**
     * Stays true until setupFragment has placed a fragment in content_frame. It is left true while
     * the item is null, or while a chat item has no interactions, so that a later refreshViews
     * call tries again.
     */
    private boolean fragmentPending = true;
    /**
     * When true, both the back key and the home button close this screen with RESULT_CANCELED
     * instead of the default handling.
     */
    private boolean fromMapsScreen=false;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.details);
    }

    @Override
    protected void initData(Bundle b) {
        // A non-null bundle is the state written by onSaveInstanceState. Its four keys are
        // restored and the intent extras are not read.
        if (b != null) {
            startState = b.getString("start_state", null);
            lastUpdateState = b.getString("last_update_state", null);
            calendarItem = Gson.getInstance().fromJson(b.getString("data"), CalendarItem.class);
            voCode = b.getString("vo_code", null);
        } else if (getIntent() != null) {
            // The notification path only starts a fetch by code and returns. It skips EventBus
            // registration and view setup here, because loadFromNotification finishes this
            // instance and opens a new one for the fetched item.
            if (getIntent().hasExtra("notification")) {
                loadFromNotification(getIntent().getStringExtra("notification"));
                return;
            }

            // The "data" extra is used only when the config does not ask for fresh details.
            // Otherwise calendarItem stays null here, refreshViews renders no actions, and
            // setupFragment waits for a loaded item.
            if (getIntent().hasExtra("data") && !ConfigAccessor.shouldFetchFreshDetails())
                calendarItem = Gson.getInstance().fromJson(getIntent().getStringExtra("data"), CalendarItem.class);

            if (getIntent().hasExtra("vo_code"))
                voCode = getIntent().getStringExtra("vo_code");

            if (getIntent().hasExtra("start_state"))
                startState = getIntent().getStringExtra("start_state");

            if (getIntent().hasExtra("last_update_state")) {
                lastUpdateState = getIntent().getStringExtra("last_update_state");
            }
            if (getIntent().hasExtra("is_from_maps_screen")) {
                fromMapsScreen = getIntent().getBooleanExtra("is_from_maps_screen",false);
            }
        }
        // Registration lets the onEvent handlers receive DSMResponse, LabeledToggle, DismissEvent
        // and Phone events. onDestroy removes it.
        EventBus.getDefault().register(this);
        // Must run before refreshViews, because renderActions shows or hides actionMenu and adds
        // buttons to it.
        setupFab();
        completeButtonLayout = (LinearLayout) findViewById(R.id.complete_button_ll);
        completeButton = (CustomButton) findViewById(R.id.complete_button);
        breadCrumbParent = (LinearLayout) findViewById(R.id.breadcrumb_parent_ll);
        breadCrumbLayout = (LinearLayout) findViewById(R.id.breadcrumb_ll);
        refreshViews();
    }

    /**
     * Swaps the loading and error views for the content frame. Both bindResponse and onFailure
     * call it, so the content frame shows even after a failed load.
     */
    private void hideLoading() {
        findViewById(R.id.loading_and_error).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.error).setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
    }

    /**
     * Subtracts endDate from startDate, so callers pass the current time first to get the elapsed
     * time. The difference is split into days, hours, minutes and seconds, and each is joined with
     * its localized unit string. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
     * second. A start before the end gives negative parts, because long division truncates toward
     * zero.
     */
    public String formatTimeDifference(Date startDate, Date endDate) {

        // Calculate the difference in milliseconds
        long differenceInMillis = startDate.getTime() - endDate.getTime();

        // Calculate days, hours, minutes, and seconds
        long days = differenceInMillis / (1000 * 60 * 60 * 24);
        // Each unit divides only the remainder left over by the next larger unit. In the example,
        // 90,061,000 % 86,400,000 = 3,661,000, and 3,661,000 / 3,600,000 = 1 hour.
        long hours = (differenceInMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (differenceInMillis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (differenceInMillis % (1000 * 60)) / 1000;

        // Build the formatted string
        return days + getString(R.string.total_days) + hours + getString(R.string.total_hours) + minutes + getString(R.string.total_minutes) + seconds + getString(R.string.total_seconds);

    }

    /**
     * Sends "Activity Detail Data Loaded". It always includes the time since startTime and the
     * loaded flag. The item fields are added only when calendarItem is set. onFailure calls it
     * with false, and bindResponse calls it with true.
     */
    private void trackDetailsLoaded(boolean loaded) {
        Properties props = getEventProperties();
        props.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), (System.currentTimeMillis() - startTime));
        props.put(InstrumentationManager.CustomEventProperties.loaded.toString(), loaded);
        InputFieldValue inputFieldValue;
        Long differenceInMinutes;
        List<InputFieldValue> inputs = new ArrayList<>();
        if (calendarItem != null) {
            CheckInTracker.trackLoaded(calendarItem);
            CheckInTracker.trackSchedule(calendarItem);
            CheckInTracker.trackMeeting(calendarItem);
            String type;
            // The category type is the first meeting link's type when the item has meeting links.
            // Otherwise it is the task type, or null when there is no data or task. Durations are
            // read only in the meeting-link branch.
            List<MeetingLinkInfo> meetingLinkInfo = calendarItem.getMeetingLink();
            if (meetingLinkInfo != null && !meetingLinkInfo.isEmpty()) {
                type = meetingLinkInfo.get(0).getType();
                if (calendarItem.getInfo() != null && calendarItem.getInfo().getInputs() != null)
                    inputs = calendarItem.getInfo().getInputs();
                if (!inputs.isEmpty()) {
                    for (InputFieldValue value : inputs) {
                        if (value != null && value.getData() != null) {
                            // The "meeting" and "actual_duration" inputs carry durations in
                            // milliseconds. Dividing by 60,000 gives whole minutes, so 5,400,000
                            // ms is reported as 90.
                            if (value.getCode().equalsIgnoreCase("meeting")) {
                                inputFieldValue = value;
                                differenceInMinutes = (inputFieldValue.getData().getDuration()) / (60 * 1000L);
                                props.put(InstrumentationManager.MsTeamsProperties.scheduled_meeting_duration.toString(), differenceInMinutes);
                            } else if (value.getCode().equalsIgnoreCase("actual_duration")) {
                                inputFieldValue = value;
                                differenceInMinutes = (inputFieldValue.getData().getDuration()) / (60 * 1000L);
                                props.put(InstrumentationManager.MsTeamsProperties.actual_meeting_duration.toString(), differenceInMinutes);
                            }
                        }

                    }
                }
            } else if (calendarItem.getData() != null && calendarItem.getData().getTask() != null)
                type = calendarItem.getData().getTask().getType();
            else
                type = null;
            CalendarInteractions interactions = calendarItem.getInteractions();
            String dateTime = "";
            String seenTime = "";
            // For email items the first interaction is read as CalendarEmailItems. The seen time
            // counts from the received date for incoming mail and from the sent date for outgoing
            // mail. It stays empty for any other direction.
            if (interactions != null && calendarItem.getInteractions().getItems() != null && !Util.isListEmpty(calendarItem.getInteractions().getItems()) && "email".equalsIgnoreCase(type)) {
                CalendarEmail calInfo = calendarItem.getInteractions().getItems().get(0).getEmail();
                String emailDirection = calInfo.getEmailDirection();
                props.put(InstrumentationManager.VOListProperties.email_direction.toString(), emailDirection);
                if ("incoming".equalsIgnoreCase(emailDirection)) {
                    dateTime = VymoDateFormats.getFormatddMMyyyyhhmmss().format(calInfo.getReceivedDate());
                    seenTime = formatTimeDifference(new Date(), calInfo.getReceivedDate());
                } else if ("outgoing".equalsIgnoreCase(emailDirection)) {
                    dateTime = VymoDateFormats.getFormatddMMyyyyhhmmss().format(calInfo.getSentDate());
                    seenTime = formatTimeDifference(new Date(), calInfo.getSentDate());
                }
            } else if (calendarItem.getSchedule() != null) {
                dateTime = VymoDateFormats.getFormatddMMyyyyhhmmss().format(calendarItem.getSchedule().getDate());
                seenTime = formatTimeDifference(new Date(), calendarItem.getSchedule().getDate());
            }

            // The participants property is the list size before merging. countNotAttended runs
            // next and appends any co-participant not already in participants to that same list,
            // so countAttended then works on the merged list.
            if (calendarItem.getData() != null) {

                List<Participants> participants = calendarItem.getData().getParticipants();
                List<Participants> otherParticipants = calendarItem.getData().getOtherParticipants();
                if (participants != null)
                    props.put(InstrumentationManager.VOListProperties.participants.toString(), participants.size());
                if (otherParticipants != null)
                    props.put(InstrumentationManager.VOListProperties.other_participants.toString(), otherParticipants.size());
                props.put(InstrumentationManager.VOListProperties.not_attended.toString(), countNotAttended(participants, otherParticipants));
                props.put(InstrumentationManager.VOListProperties.attended.toString(), countAttended(participants, otherParticipants));
            }

            props.put(InstrumentationManager.VOListProperties.date_time.toString(), dateTime);
            props.put(InstrumentationManager.VOListProperties.activity_seen_time.toString(), seenTime);
            props.put(InstrumentationManager.VOListProperties.category_code.toString(), type);
            if (!TextUtils.isEmpty("vo_code")) {
                props.put(InstrumentationManager.VOListProperties.vo_id.toString(), voCode);
            }

            // Module type and code are read from the "type" and "code" entries of the first VO's
            // module map. Only the first VO is considered.
            if (calendarItem.getData() != null && !Util.isListEmpty(calendarItem.getData().getVos())) {
                props.put(InstrumentationManager.VOListProperties.module_type.toString(), calendarItem.getData().getVos().get(0).getVoModule().get("type"));
                props.put(InstrumentationManager.VOListProperties.module_code.toString(), calendarItem.getData().getVos().get(0).getVoModule().get("code"));
            }
            props.put(InstrumentationManager.ActivityProperties.activity_id.toString(), calendarItem.getCode());
            props.put(InstrumentationManager.ActivityProperties.activity_name.toString(), calendarItem.getName());
            props.put(InstrumentationManager.ActivityProperties.activity_category.toString(), calendarItem.getCategory());
            props.put(InstrumentationManager.ActivityProperties.activity_mode.toString(), calendarItem.getMode());
            props.put(InstrumentationManager.ActivityProperties.activity_origin.toString(), calendarItem.getOrigin());
            // Engagement and recurring flags are sent only when the task has attributes. Otherwise
            // the event omits them.
            if (calendarItem.getData() != null && calendarItem.getData().getTask() != null && calendarItem.getData().getTask().getAttributes() != null) {
                props.put(InstrumentationManager.ActivityProperties.activity_engagement.toString(), calendarItem.getData().getTask().getAttributes().getEngagement());
                props.put(InstrumentationManager.ActivityProperties.activity_recurring.toString(), calendarItem.getData().getTask().getAttributes().getRecurring());
            }
        }

        // Sent on both success and failure. With a null item, the event carries only screen,
        // time_to_load and loaded.
        InstrumentationManager.trackEvent("Activity Detail Data Loaded", props);
    }

    /**
     * Same as startUpdateChecked with isDaisyChain false.
     */
    public static void startUpdate(Activity activity, CalendarItem calendarItem, CodeName action, Bundle bundle, boolean showShareBottomSheet) {
         startUpdateChecked(activity,calendarItem,action,bundle,showShareBottomSheet,false);
    }

    /**
     * Routes an update action. For an o365_calendar task with the EDIT action, when Outlook log
     * activity is enabled, the completion form opens in log-activity mode. Otherwise
     * tryOpenCompletion is tried for a qualifiable action. When that returns false, the proximity
     * check decides between fetching the location first and opening the update form at once.
     */
    public static void startUpdateChecked(Activity activity, CalendarItem calendarItem, CodeName action, Bundle bundle, boolean showShareBottomSheet,boolean isDaisyChain) {
        // The action must be non-null. Its code is passed upper-cased to tryOpenCompletion and
        // lower-cased there for matching.
        final String actionType = action.getCode();
        if (DataController.isOutlookLogActivityEnabled() && calendarItem != null && calendarItem.getData() != null && calendarItem.getData().getTask() != null &&
                "o365_calendar".equalsIgnoreCase(calendarItem.getData().getTask().getType()) && "EDIT".equalsIgnoreCase(actionType)) {
            tryOpenCompletion(activity, calendarItem, null, null, null, null, false, bundle, true, null);
        } else if (!tryOpenCompletion(activity, calendarItem, null, null, null, null, false, bundle, false, actionType.toUpperCase())) {
            if (GVVUtil.shouldShowProximityDialog(calendarItem, action))
                GVVUtil.fetchLocationAndOpen(activity, calendarItem, action, bundle, showShareBottomSheet);
             else
                openUpdateForm(activity, calendarItem, action, bundle, showShareBottomSheet, isDaisyChain);
        }

    }

    /**
     * Returns true only after launching the AddCalendarItemActivity edit form. It returns false
     * when the item has no data or VO. Outside log-activity mode it also returns false when the
     * task or its attributes are missing, when the task is disposed, or when the action is not one
     * of the task's qualifiable actions. All input fields for the form are assembled here.
     */
    public static boolean tryOpenCompletion(Activity currentActivity, CalendarItem calendarItem, String requestCode, ListItemViewModel listItemViewModel, List<ICodeName> daisyChainModulesData, InputFieldValue mapIntentExtra, boolean fromVirtualCall, Bundle bundle, boolean logActivity, String actionType) {
        if (calendarItem == null || calendarItem.getData() == null || calendarItem.getData().getVo() == null)
            return false;
        String startState = calendarItem.getData().getVo().getStartState();
        // An empty start state, or "user_task" on a non-user item, is replaced by the configured
        // Outlook first update type for o365_calendar tasks. The google block below does the same
        // for google_calendar tasks. At most one applies, because the first makes startState
        // non-empty.
        if ((TextUtils.isEmpty(startState) || (!calendarItem.isItUserTask() && "user_task".equals(startState))) && calendarItem.getData().getTask() != null &&
                "o365_calendar".equals(calendarItem.getData().getTask().getType()) && AppConfig.getOutlookModuleFirstUpdateTypes() != null) {
            startState = AppConfig.getOutlookModuleFirstUpdateTypes();
        }
        //So here after this check we can use the same code for google as well!
        if ((TextUtils.isEmpty(startState) || (!calendarItem.isItUserTask() && "user_task".equals(startState))) && calendarItem.getData() != null && calendarItem
                .getData().getTask() != null && "google_calendar".equals(calendarItem.getData().getTask()
                .getType()) && AppConfig.getGoogleModuleFirstUpdateTypes() != null)
            startState = AppConfig.getGoogleModuleFirstUpdateTypes();

        // Relies on getInfo() being non-null. A null input list becomes a new empty list, so the
        // added fields still have somewhere to go.
        List<InputFieldValue> inputs = calendarItem.getInfo().getInputs();
        if (inputs == null)
            inputs = new ArrayList<>();

        VymoObject vo;

        if (!logActivity) {
            // If disposed then performing QC should not be allowed
            if (calendarItem.getData().getTask() == null ||
                    calendarItem.getData().getTask().getAttributes() == null ||
                    (calendarItem.getData().getTask().getAttributes().getDisposed() != null &&
                            calendarItem.getData().getTask().getAttributes().getDisposed()))
                return false;

            // Despite its name, allowed = true means "do not open the completion form". It becomes
            // false only when the task's qualification config lists the action. For example, the
            // action "COMPLETE" matches a list containing "complete", and the form opens.
            boolean allowed = true;
            if (!TextUtils.isEmpty(startState) && !calendarItem.isItUserTask()) {
                ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);

                if (calendarItem.getData().getTask() != null && !TextUtils.isEmpty(calendarItem.getData().getTask().getCode())) {
                    Task task = findTask(calendarItem, module, calendarItem.getData().getTask().getCode());
                    if (task != null && task.getQualificationConfig() != null) {
                        List<String> actions = task.getQualificationConfig().getQualifiableActions();
                        if (!Util.isListEmpty(actions) && actionType != null && actions.contains(actionType.toLowerCase()))
                            allowed = false;
                    }
                }
            }
            if (allowed)
                return false;
        }
        ModulesListItem moduleListItem = null;
        // For a non-user item with a start state, adds a hidden single-select "__vos" field. It is
        // prefilled with a JSON list holding the item's VO code and name, and only when the VO has
        // a code.
        if (!TextUtils.isEmpty(startState) && !calendarItem.isItUserTask()) {
            moduleListItem = ConfigAccessor.getModuleByStartState(startState);
            String voModuleType = moduleListItem.getStartState();
            InputFieldType voType = new InputFieldType("multi_select_vo", "__vos", true, voModuleType);
            voType.setSingleSelect(true);
            voType.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));

            vo = calendarItem.getData().getVo();
            if (vo != null && !TextUtils.isEmpty(vo.getCode())) {
                List<CodeName> voData = new ArrayList<>();
                voData.add(new CodeName(vo.getCode(), vo.getName()));
                inputs.add(new InputFieldValue(voType.getType(), voType.getCode(), voType.getHint(), Gson.getInstance().toJson(voData)));
            }
        } else {
            // User tasks use "user" as the start state passed to the form.
            if (calendarItem.isItUserTask())
                startState = "user";
        }
        //adding participants code
        InputFieldType participantType = new InputFieldType("multi_select_check_box", "participants", false, StringUtils.getCustomString(R.string.select_participants));
        participantType.setSingleSelect(true);
        participantType.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));
        List<Participants> participants = calendarItem.getData().getParticipants();
        inputs.add(new InputFieldValue(participantType.getType(), participantType.getCode(), participantType.getHint(), Gson.getInstance().toJson(participants)));
        //adding assignees code
        InputFieldType assigneesType = new InputFieldType("multi_select_check_box", "assignees", false, currentActivity.getString(R.string.select_assignees));
        assigneesType.setSingleSelect(true);
        assigneesType.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));
        User assigneesData = calendarItem.getData().getUser();
        List<CodeName> codeName = new ArrayList<>();
        if (assigneesData != null) {
            codeName.add(new CodeName(assigneesData.getCode(), assigneesData.getName()));
        }
        inputs.add(new InputFieldValue(assigneesType.getType(), assigneesType.getCode(), assigneesType.getHint(), Gson.getInstance().toJson(codeName)));


        // The optional map input is appended after participants and assignees.
        if (mapIntentExtra != null)
            inputs.add(mapIntentExtra);

        String screenName = CommonUtils.INSTANCE.getConfigString(R.string.activity_complete);
        String updateType = "schedule_activity";

        //Adding Task Code if not null
        QualificationInfo qualificationInfo = null;
        // Default values: in log-activity mode the task code stays "log_activity" with update type
        // "log_activity", and qualificationInfo stays null. Otherwise the update type is
        // "schedule_activity", and the task code comes from the item when it has one.
        String taskCode = "log_activity";
        if (logActivity) {
            updateType = "log_activity";
        } else if (calendarItem.getData().getTask() != null && !TextUtils.isEmpty(calendarItem.getData().getTask().getCode())) {
            taskCode = calendarItem.getData().getTask().getCode();
            Task task = findTask(calendarItem, moduleListItem, taskCode);
            boolean disable = false;
            // When the task's qualification config disables task selection, the task code is
            // listed as disabled and startState is cleared to null before the launch.
            if (task != null && task.getQualificationConfig() != null && task.getQualificationConfig().getDisableTaskSelection()) {
                disable = true;
            }
            List<String> disabledTasks = new ArrayList<>();
            if (disable) {
                disabledTasks.add(taskCode);
                startState = null;
            }
            qualificationInfo = new QualificationInfo(disable, disabledTasks, taskCode);
        }

        // The cast requires the caller to be an AppCompatActivity.
        AddCalendarItemActivity.launchEdit((AppCompatActivity) currentActivity, startState, updateType, taskCode, screenName, requestCode, bundle, inputs, listItemViewModel, daisyChainModulesData, calendarItem.getCode(), fromVirtualCall, logActivity, actionType, qualificationInfo);

        return true;
    }

    /**
     * Looks for taskCode, ignoring case, in the module's tasks. When no module is given, it
     * searches the user task config, but only for user calendar items. It returns null when no
     * list is available or nothing matches.
     */
    private static Task findTask(CalendarItem calendarItem, ModulesListItem module, String taskCode) {
        List<Task> allTasks = null;
        if (module != null) {
            allTasks = module.getTasks();
        } else {
            if (CalendarItem.USER_CALENDAR_ITEM.equalsIgnoreCase(calendarItem.getCategory())) {
                ModuleTaskConfig moduleTaskConfig = ConfigAccessor.getUserTaskConfig();
                if (moduleTaskConfig != null) {
                    allTasks = moduleTaskConfig.getTasks();
                }
            }
        }
        if (allTasks != null) {
            for (Task task : allTasks) {
                if (task != null && taskCode != null && taskCode.equalsIgnoreCase(task.getCode())) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Opens the update form with deviation alerts off and no locations.
     */
    public static void openUpdateForm(Activity activity, CalendarItem calendarItem, CodeName action, Bundle bundle, boolean showShareBottomSheet, boolean isDaisyChain) {
        launchUpdateActivity(activity, calendarItem, action, bundle, showShareBottomSheet, false, null, null, null, isDaisyChain);
    }

    public static void openUpdateWithLocations(Activity activity, CalendarItem calendarItem, CodeName action, Bundle bundle, boolean showShareBottomSheet, boolean deviationAlertRequired, VymoLocation currentLocation, VymoLocation activityLocation, VymoLocation voLocation) {
        launchUpdateActivity(activity, calendarItem, action, bundle, showShareBottomSheet, false, null, null, null, false);
    }

    /**
     * Launches UpdateCalendarItemActivity under request code REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY, whose result onActivityResult
     * handles. The item must have data and a task.
     */
    public static void launchUpdateActivity(Activity activity, CalendarItem calendarItem, CodeName action, Bundle bundle, boolean showShareBottomSheet, boolean deviationAlertRequired, VymoLocation currentLocation, VymoLocation activityLocation, VymoLocation voLocation, boolean isDaisyChain) {
        // The action must be non-null. Its code becomes "update_type" and its name becomes
        // "update_type_title".
        final String actionType = action.getCode();
        String startState = "";
        String lastUpdateState = "";
        if (calendarItem != null && calendarItem.getData() != null && calendarItem.getData().getVo() != null) {
            startState = calendarItem.getData().getVo().getStartState();
            lastUpdateState = calendarItem.getData().getVo().getState();
        }

        // Applies the same first-update-type substitution as tryOpenCompletion. Here it sets both
        // the start state and the last update state to the configured value.
        if ((TextUtils.isEmpty(startState) || (!calendarItem.isItUserTask() && "user_task".equals(startState))) && calendarItem != null && calendarItem.getData().getTask() != null &&
                "o365_calendar".equals(calendarItem.getData().getTask().getType()) && AppConfig.getOutlookModuleFirstUpdateTypes() != null) {
            startState = AppConfig.getOutlookModuleFirstUpdateTypes();
            lastUpdateState = AppConfig.getOutlookModuleFirstUpdateTypes();
        }
        if ((TextUtils.isEmpty(startState) || (!calendarItem.isItUserTask() && "user_task".equals(startState))) && calendarItem != null && calendarItem.getData().getTask() != null &&
                "google_calendar".equals(calendarItem.getData().getTask().getType()) && AppConfig.getGoogleModuleFirstUpdateTypes() != null) {
            startState = AppConfig.getGoogleModuleFirstUpdateTypes();
            lastUpdateState = AppConfig.getGoogleModuleFirstUpdateTypes();
        }
        // Same choice as in trackDetailsLoaded: the first meeting link type when present, else the
        // task type.
        String categoryType;
        List<MeetingLinkInfo> meetingLinkInfo = calendarItem.getMeetingLink();
        if (meetingLinkInfo != null && !Util.isListEmpty(meetingLinkInfo)) {
            categoryType = meetingLinkInfo.get(0).getType();
        } else {
            categoryType = calendarItem.getData().getTask().getType();
        }
        Intent i = new Intent(activity, UpdateCalendarItemActivity.class);
        i.putExtra("is_check_in", Util.isCheckInV2());
        i.putExtra("activity_type", calendarItem.getData().getTask().getCode());
        i.putExtra("category_type", categoryType);
        if (calendarItem.getData() != null && calendarItem.getData().getUser() != null) {
            i.putExtra("user_code", calendarItem.getData().getUser().getCode());
        }
        i.putExtra("activity_category_type", calendarItem.getCategory());
        i.putExtra("activity_id", calendarItem.getCode());
        i.putExtra("activity_state", calendarItem.getState());
        i.putExtra("activity_origin", calendarItem.getOrigin());
        i.putExtra("activity_mode", calendarItem.getMode());
        i.putExtra("show_share_bottom_sheet", showShareBottomSheet);
        // Puts the item into DataCache under a key built from the CalendarItem class and the item
        // code. A cache failure is only logged, and the launch continues.
        try {
            DataCache.getInstance().put(calendarItem, DataCache.getInstance().buildKey(CalendarItem.class, calendarItem.getCode()), null);
        } catch (DataCacheException e) {
            Log.e("Calendar Item", "exception while setting calendar item to cache " + e.getMessage());
        }

        if(calendarItem.getData()!=null&&calendarItem.getData().getTask()!=null&&calendarItem.getData().getTask().getAttributes()!=null) {
            i.putExtra("activity_engagement", calendarItem.getData().getTask().getAttributes().getEngagement());
            i.putExtra("activity_recurring", calendarItem.getData().getTask().getAttributes().getRecurring());
        }
        if(calendarItem.getData()!=null&&calendarItem.getData().getVo()!=null)
            i.putExtra("vo_id",calendarItem.getData().getVo().getCode());
        i.putExtra("update_type", actionType);
        i.putExtra("start_state", startState);
        i.putExtra("last_update_type", lastUpdateState);
        i.putExtra("user_task", calendarItem.isItUserTask());
        i.putExtra("update_type_title", action.getName());
        // The VO name is optional. A missing data or VO here only leaves out the "vo_name" extra.
        try {
            i.putExtra("vo_name", calendarItem.getData().getVo().getName());
        } catch (NullPointerException e) {
            //Do Nothing
        }
        i.putExtra("planned_subtasks", Gson.getInstance().toJson(calendarItem.getPlannedSubtasks()));
        i.putExtra("sub_tasks", Gson.getInstance().toJson(calendarItem.getSubTasks()));
        i.putExtra("is_daisy_chain", isDaisyChain);

        // Needs data, VO and task on the item, since buildPlannedSubtasks reads all three.
        ArrayList<PlannedSubTaskAndSubTaskMapping> plannedMappings = buildPlannedSubtasks(calendarItem);
        i.putExtra("planned_task_to_sub_task_mapping", Gson.getInstance().toJson(plannedMappings));
        i.putExtra("deviation_enabled", deviationAlertRequired);
        i.putExtra("current_location", Gson.getInstance().toJson(currentLocation));
        i.putExtra("activity_location", Gson.getInstance().toJson(activityLocation));
        i.putExtra("vo_location", Gson.getInstance().toJson(voLocation));
        // A plain journey is started only when the caller passed a bundle. startUpdate from the
        // draft listener passes none.
        if (bundle != null) {
            JourneyManager.getInstance().startPlainJourney(bundle);
        }
        i.putExtra("end_journey_on_destory",true);
        i.putExtra("screen_rendered_event_on_destroy",true);
        // The result returns to the caller's onActivityResult under
        // REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY.
        activity.startActivityForResult(i, VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }


    /**
     * Resolves the main task config, from the user tasks or from the module for the VO start
     * state. It also loads planning tasks by category: VO items use module planning tasks, user
     * items use user planning tasks, and other categories get an empty list. buildTaskList then
     * combines the item's planned subtask codes, and buildPlannedMappings pairs the result with
     * the existing sub-tasks.
     */
    public static ArrayList<PlannedSubTaskAndSubTaskMapping> buildPlannedSubtasks(CalendarItem calendarItem) {
        ArrayList<PlannedSubTaskAndSubTaskMapping> plannedMappings;
        String vo_state = calendarItem.getData().getVo().getStartState();
        Task mainActivity = calendarItem.isItUserTask()?
                ConfigAccessor.getUserTask(calendarItem.getData().getTask().getCode()):
                ConfigAccessor.getModuleTask(vo_state, calendarItem.getData().getTask().getCode());
        ArrayList<Task> planningTask = new ArrayList<>();
        if(CalendarItem.VO_CALENDAR_ITEM.equals(calendarItem.getCategory())) {
            planningTask = ConfigAccessor.getModulePlanningTasks(vo_state, calendarItem.getData().getTask().getCode());
        }else if(CalendarItem.USER_CALENDAR_ITEM.equals(calendarItem.getCategory())){
            planningTask = ConfigAccessor.getUserPlanningTasks(calendarItem.getData().getTask().getCode());
        }

        List<Task> plannedTasks = CalendarItemFragment.buildTaskList(calendarItem.getPlannedSubtasks(), planningTask, calendarItem.getSubTasks());

        plannedMappings = buildPlannedMappings(mainActivity, plannedTasks, calendarItem.getSubTasks());
        return plannedMappings;
    }

    /**
     * A mapping matches only when both the task code and the sub-task index are equal.
     */
    private static boolean containsMapping(String taskCode, int index, List<PlannedSubTaskAndSubTaskMapping> targetMappings) {
        for(PlannedSubTaskAndSubTaskMapping mappings : targetMappings) {
            if(taskCode.equals(mappings.getTask().getCode()) && mappings.getSubTaskIndex() == index)
                return true;
        }
        return false;
    }

    /*
    * if subTask not in mapping then its a new task
    * else its an existing subTask
    * */
    public static ArrayList<PlannedSubTaskAndSubTaskMapping> buildPlannedMappings(Task mainActivity, List<Task> plannedTasks, List<SubTask> subTasks) {
        // There are two passes. The first adds one entry per existing sub-task, holding a renamed
        // copy of its sub-activity config and its index. The second adds planned tasks not yet
        // backed by a sub-task, with index -1. For example, sub-tasks [A, B] and planned tasks [A,
        // C, add_task_type] give A(0), B(1), C(-1) and add(-1), provided A and B exist in the
        // config.
        ArrayList<PlannedSubTaskAndSubTaskMapping> plannedMappings = new ArrayList<>();
        // With null sub-tasks, the result is empty even when planned tasks exist.
        if(subTasks != null ) {
            for (int i = 0; i < subTasks.size(); i++) {
                SubTask subTask = subTasks.get(i);
                if (containsMapping(subTask.getTaskCode(), i, plannedMappings))
                    continue;
                // A sub-task whose code has no matching sub-activity in the main activity config
                // gets no entry. The copy takes the sub-task's own name.
                Task mSubTask = findSubActivity(subTask.getTaskCode(), mainActivity);
                Task plannedSubTask = CustomCloner.getInstance().deepClone(mSubTask);
                if (plannedSubTask != null) {
                    plannedSubTask.setName(subTask.getName());
                    plannedMappings.add(new PlannedSubTaskAndSubTaskMapping(plannedSubTask, subTask, i));
                }
            }

            for(Task eachPlannedTask : plannedTasks) {
                // Entries of type add_task_type are always appended with no sub-task and index -1,
                // so a duplicate of one is never dropped.
                if ("add_task_type".equals(eachPlannedTask.getType())) {
                    plannedMappings.add(new PlannedSubTaskAndSubTaskMapping(eachPlannedTask, null, -1));
                }else {
                    int index = indexOfSubTask(eachPlannedTask.getCode(), subTasks);
                    if (index < 0) {
                        plannedMappings.add(new PlannedSubTaskAndSubTaskMapping(eachPlannedTask, null, index));
                    }
                }
            }
        }
        return plannedMappings;
    }

    /**
     * Returns the first index whose task code equals taskCode exactly, or -1 when there is none.
     */
    private static int indexOfSubTask(String taskCode, List<SubTask> subTasks) {
        for(int i=0; i<subTasks.size(); i++) {
            SubTask currentSubTask = subTasks.get(i);

            if(taskCode.equals(currentSubTask.getTaskCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches the code exactly against the main activity's sub-activities. It returns null when
     * there is no main activity or no match.
     */
    private static Task findSubActivity(String taskCode, Task mainActivity) {
        if(mainActivity != null) {
            List<Task> subActivities = new ArrayList<>(mainActivity.getSubActivities());

            Task subTask = null;
            for(int i=0; i<subActivities.size(); i++) {
                subTask = subActivities.get(i);
                if(taskCode.equals(subTask.getCode())) {
                    return subTask;
                }
            }
        }

        return null;
    }

    public CalendarItem getCalendarItem(){
        return calendarItem;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY:
                // On RESULT_OK from the update form, this reloads, passes RESULT_OK up, may show
                // the celebration and triggers the ENPS event. A RESULT_CODE_DRAFT result only rechecks
                // drafts.
                if (Activity.RESULT_OK == resultCode) {
                    // Reloads with the code held by the base class. RESULT_OK is passed on so the
                    // screen that opened this one can refresh too.
                    reloadFor(getCode2());
                    setResult(RESULT_OK);
                    if (data.hasExtra("show_celebration") && data.getExtras().getBoolean("show_celebration"))
                        showRewards();
                    EnpsUtil.triggerEnpsEvent(this);
                } else if (VymoConstants.RESULT_CODE_DRAFT == resultCode)
                    checkDraftAsync();
                break;
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
                // For a "lw_chat_disposition" item, the add-lead result closes this screen with
                // RESULT_OK and skips the base handling.
                if (calendarItem != null && "lw_chat_disposition".equalsIgnoreCase(calendarItem.getData().getTask().getType())) {
                    Intent intent = new Intent();
                    getActivity().setResult(RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case VymoConstants.RESULT_CODE_SUB_TASKS:
                // Each selected code is appended to the item's planned subtasks. The edit is
                // posted only when at least one option was chosen.
                if (resultCode == RESULT_OK && data.hasExtra("selected_options")) {
                    ArrayList<CodeName> codeNames = Gson.getInstance().fromJson(data.getStringExtra("selected_options"), new TypeToken<ArrayList<CodeName>>() {
                    }.getType());
                    for (CodeName name : codeNames)
                        calendarItem.getPlannedSubtasks().add(name.getCode());
                    if (!Util.isListEmpty(codeNames))
                        submitEdit();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /*
      Posts the edited item and reloads the details on success
     */
    private void submitEdit() {
        VymoProgressDialog.show(this, getResources().getString(R.string.loading));
        // Posts the whole item as JSON to the EDIT update URL for its code. On success it reloads
        // by the current item's code. On failure it only hides the progress dialog.
        new CachedJsonHttpTask<>(CalendarItem.class, new TaskCallback<CalendarItem>() {
            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

            @Override
            public void onFailure(String s) {
                VymoProgressDialog.hide();
            }

            @Override
            public void onSuccess(CalendarItem calendarItem) {
                VymoProgressDialog.hide();
                reloadWithFlag(CalendarItemDetailsActivity.this.getCalendarItem().getCode(), true);
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getCalenderItemUpdateUrl(calendarItem.getCode(),"EDIT"), Gson.getInstance().toJson(calendarItem)).start();
    }


    /**
     * Fetches the item by code. An error in the response is shown as a toast through onFailure. On
     * success this instance finishes and a new one starts with an intent carrying the fetched
     * item, its VO code and its states. onTaskEnd hides the progress dialog on both paths.
     */
    private void loadFromNotification(String code) {
        VymoProgressDialog.show(this, getString(R.string.loading));
        fetchCalendarItem(code, new TaskCallback<CalendarItem>() {
            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String s) {
                Toast.makeText(CalendarItemDetailsActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CalendarItem response) {
                if (!TextUtils.isEmpty(response.getError())) {
                    onFailure(response.getError());
                    return;
                }
                String voCode = response.getData().getVo().getCode();
                String voStartState = response.getData().getVo().getStartState();
                String lastUpdateState = response.getData().getVo().getState();
                CalendarItemDetailsActivity.this.finish();
                Intent intent = buildIntent(CalendarItemDetailsActivity.this, voCode, response.getCode(), voStartState, lastUpdateState, response, null, null);
                CalendarItemDetailsActivity.this.startActivity(intent);
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        });
    }

    /**
     * Issues a GET to the base URL plus "/cs/calendar-items/" and the code, through the cached
     * HTTP task.
     */
    private static void fetchCalendarItem(String code, TaskCallback<CalendarItem> callback) {
        new CachedJsonHttpTask<CalendarItem>(CalendarItem.class, callback, JsonHttpTask.Method.GET, DataController.getBaseUrl() + "/cs/calendar-items/" + code, null).start();
    }

    /**
     * A launch intent that is not from the maps screen and not an approval status view.
     */
    private static Intent buildIntent(Context context, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin) {
        return buildLaunchIntent(context, voCode, voActivityCode, startState, lastUpdateState, calendarItem, book, origin, false, false);
    }

    /**
     * Writes the extras that initData and setupFragment read. The item is serialized into "data"
     * only when it is given. "input" holds the lead JSON with its input fields removed, and is
     * added only when that is non-empty.
     */
    private static Intent buildLaunchIntent(Context context, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin,boolean fromMapsScreen,boolean isFromApprovalStateCheck) {
        Intent intent = new Intent(context, CalendarItemDetailsActivity.class);
        intent.putExtra("code", voActivityCode);
        intent.putExtra("vo_code", voCode);
        intent.putExtra("start_state", startState);
        intent.putExtra("last_update_state", lastUpdateState);
        intent.putExtra("is_from_maps_screen",fromMapsScreen);
        intent.putExtra("approval_status_view",isFromApprovalStateCheck);
        if (calendarItem != null)
            intent.putExtra("data", Gson.getInstance().toJson(calendarItem));
        String cleanInput = cleanLeadInput(book);
        if (!TextUtils.isEmpty(cleanInput))
            intent.putExtra("input", cleanInput);
        intent.putExtra("origin", origin);
        return intent;
    }

    /**
     * Carries only "code", so the item must come from a load in the opened screen.
     */
    public static void openByCode(Activity currentActivity, String code, int requestCode) {
        final Intent intent = new Intent(currentActivity,
                CalendarItemDetailsActivity.class);
        intent.putExtra("code", code);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    public static void openForItem(Activity currentActivity,String code,CalendarItem data,String origin){
        final Intent intent = buildIntent(currentActivity, null, code, null, null, data, null, origin);
        currentActivity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    public static void openCalendarItem(Activity currentActivity, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin) {
        final Intent i = buildIntent(currentActivity, voCode, voActivityCode, startState, lastUpdateState, calendarItem, book, origin);
        currentActivity.startActivityForResult(i, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    public static void openCalendarItemWithBundle(Activity currentActivity, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin, Bundle bundle,boolean fromMapsScreen) {
        final Intent intent = buildLaunchIntent(currentActivity, voCode, voActivityCode, startState, lastUpdateState, calendarItem, book, origin,fromMapsScreen,false);
        // putExtras copies the bundle's entries over the intent, so a bundle key equal to one set
        // by buildLaunchIntent replaces it.
        intent.putExtras(bundle);
        currentActivity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    public static void openCalendarItemFromFragment(Fragment fragment, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin, Bundle bundle) {
        final Intent intent = buildIntent(fragment.getActivity(), voCode, voActivityCode, startState, lastUpdateState, calendarItem, book, origin);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    public static void openCalendarItemApproval(Activity currentActivity, String voCode, String voActivityCode, String startState, String lastUpdateState, CalendarItem calendarItem, String book, String origin,boolean isFromApprovalStateCheck) {
        final Intent intent = buildLaunchIntent(currentActivity, voCode, voActivityCode, startState, lastUpdateState, calendarItem, book, origin,false,isFromApprovalStateCheck);
        currentActivity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }
    /**
     * Parses the lead, clears its input fields and serializes it again. It returns null for empty
     * input or when parsing gives null.
     */
    public static String cleanLeadInput(String leadInput) {
        if (!TextUtils.isEmpty(leadInput)) {
            Lead lead = Gson.getInstance().fromJson(leadInput, Lead.class);
            if (lead != null) {
                lead.setInputFields(null);
                return Gson.getInstance().toJson(lead);
            }
        }
        return null;
    }

    public static void openFromNotification(Context context, String code) {
        Intent intent = new Intent(context, CalendarItemDetailsActivity.class);
        intent.putExtra("notification", code);
        // NEW_TASK is set because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        // Marks the load start that trackDetailsLoaded measures against.
        startTime = System.currentTimeMillis();
        startJourney();
    }

    public void startJourney() {
        Bundle bundle = new Bundle();
        // The journey is marked as carried forward from the previous screen.
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, bundle);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getRenderEventName() {
        return "Activity Detail Rendered";
    }

    protected CalendarItem parseItem(String jsonString) {
        return Gson.getInstance().fromJson(jsonString, CalendarItem.class);
    }

    /**
     * Any DSMResponse event triggers a refresh of the current item.
     */
    public void onEvent(DSMResponse response) {
        reloadWithFlag(calendarItem.getCode(), true);
    }

    /**
     * Reloads only when the toggle event reports enabled.
     */
    public void onEvent(LabeledToggle event) {
        if (event.getEnabled())
            reloadWithFlag(calendarItem.getCode(), true);
    }

    /**
     * Closes this screen only when the event reports a count above zero.
     */
    public void onEvent(DismissEvent e) {
        if (e.getCount() > 0)
            finish();
    }

    public void showRewards() {
        CelebrationDialog.show(getActivity(), CalendarUtil.buildCelebrationList(getActivity()), true);
    }

    /**
     * Starts a call to the event's number with an empty Lead. A blank number is ignored.
     */
    public void onEvent(Phone phone) {
        if (phone != null && !TextUtils.isEmpty(phone.getNumber())) {
            CallInfo info = new CallInfo(new Lead(), phone.getNumber());
            PhoneUtil.startCall(getActivity(), info, null, null);
        }
    }

    /**
     * Editable when the state is OPEN or COMPLETED, ignoring case, or when CalendarUtil allows
     * editing a completed item. It is false while the item is null.
     */
    protected boolean isEditable() {
        return calendarItem != null && ("OPEN".equalsIgnoreCase(calendarItem.getState()) || "COMPLETED".equalsIgnoreCase(calendarItem.getState()) || CalendarUtil.isCompletedEditable(calendarItem));
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        // The screen refresh flag is global and used once: it is cleared here before refreshing,
        // so only the first screen to resume reacts.
        if (DataController.isScreenRefresh()) {
            DataController.setScreenRefresh(false);
            onRefresh(getCode2());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the four values that initData restores when it gets a non-null bundle.
        super.onSaveInstanceState(outState);
        outState.putString("start_state", startState);
        outState.putString("last_update_state", lastUpdateState);
        outState.putString("data", Gson.getInstance().toJson(calendarItem));
        outState.putString("vo_code", voCode);
    }

    @Override
    public void onRefresh(String code) {
        // Resets startTime so the load event measures this refresh and not the first open.
        startTime = System.currentTimeMillis();
        reloadWithFlag(code, true);
    }

    @Override
    public void onFailure(String reason) {
        // Reports the failed load and still shows the content frame.
        trackDetailsLoaded(false);
        hideLoading();
    }

    @Override
    protected void bindResponse(CalendarItem item) {
        hideLoading();
        if (item != null) {
            String error = item.getError();
            boolean canApprove = false;
            // An error in the response cancels the result and leaves the stored item and views
            // unchanged.
            if (error != null) {
                setResult(RESULT_CANCELED);
                return;
            }
            calendarItem = item;
            // Must run before refreshViews, because renderActions uses startState to find the task
            // config.
            refreshStartState();
            refreshViews();
            EventBus.getDefault().post(item);
            setResult(RESULT_OK);
            checkDraftAsync();
            if (startTime != 0L) {
                trackDetailsLoaded(true);
            }
            // Approval items show Approve and Decline only while the item is open and pending for
            // the current user. Otherwise the buttons are hidden.
            if ("approval_calendar_item".equalsIgnoreCase(calendarItem.getCategory())) {
                if (calendarItem.getData() != null && calendarItem.getData().getTask() != null && "open".equalsIgnoreCase(calendarItem.getState())
                        && ApprovalUtils.isPendingForCurrentUser(calendarItem.getData().getTask().getApprovalInfo())) {
                    setActionButtonsVisible(true);
                    CustomButton approveButton = (CustomButton) findViewById(R.id.submit);
                    approveButton.setText(getString(R.string.approve));
                    CustomButton declineButton = (CustomButton) findViewById(R.id.cancel);
                    declineButton.setText(getString(R.string.decline_text));
                    // When a review is required, Decline is hidden and Approve becomes Review. The
                    // "review" tag set here is what submit checks.
                    if (ApprovalReviewUtil.INSTANCE.isReviewRequired(calendarItem.getData().getTask().getApprovalInfo())) {
                        declineButton.setVisibility(View.GONE);
                        approveButton.setText(R.string.review);
                        approveButton.setTag("review");
                    }
                    canApprove = true;
                } else {
                    setActionButtonsVisible(false);
                }
                if (calendarItem.getData() != null && calendarItem.getData().getTask() != null
                        && calendarItem.getData().getTask().getAttributes() != null
                        && calendarItem.getData().getTask().getApprovalInfo() != null) {
                    Properties props = new Properties();
                    // "received" means the current user can act on the approval, and "sent" covers
                    // every other case.
                    props.put(InstrumentationManager.ApprovalProperties.type.toString(), canApprove ? "received" : "sent");
                    props.put(InstrumentationManager.ApprovalProperties.approval_type.toString(), calendarItem.getData().getTask().getApprovalInfo().getType());
                    props.put(InstrumentationManager.ApprovalProperties.approval_sub_type.toString(), calendarItem.getData().getTask().getAttributes().getAction());
                    props.put(InstrumentationManager.ApprovalProperties.approval_name.toString(), calendarItem.getData().getTask().getAttributes().getActivityName());
                    InstrumentationManager.trackEvent("Approval Details Rendered", props);
                }
            }
        }
    }

    /**
     * Actions are rendered only for a loaded item, and they need its data and task. The breadcrumb
     * is skipped for email and chat types. setupFragment runs on every call so a deferred fragment
     * can be placed once the item arrives.
     */
    private void refreshViews() {
        if (calendarItem != null) {
            renderActions(startState, calendarItem.getData().getTask().getCode());
            String type = calendarItem.getData().getTask().getType();
            if (!"email".equalsIgnoreCase(type) && !"lw_chat".equalsIgnoreCase(type) &&
                    !"lw_chat_disposition".equalsIgnoreCase(type))
                buildBreadcrumb();
        }
        setupFragment();
    }

    private void checkDraftAsync() {
        if (calendarItem != null) {
            // The draft lookup runs on the disk executor. checkDraftStatus posts any UI work back
            // to the main thread.
            AppExecutors.getInstance().diskIO().execute(this::checkDraftStatus);
        }
    }

    /**
     * A draft is kept when there is none, when the item has no last-updated date, or when the
     * draft was created after the last update. In those cases the fragment refreshes. Otherwise
     * the draft is discarded as "invalid". For example, a draft created at 1,000 ms against an
     * update at 2,000 ms is discarded.
     */
    private void checkDraftStatus() {
        draft = DraftsManager.getInstance().getDraftByTag(calendarItem.getCode());
        if (draft == null || calendarItem.getLastUpdated().getDate() == null || draft.getCreatedAtMillis() > calendarItem.getLastUpdated().getDate().getTime())
            AppExecutors.getInstance().mainThread().execute(this::refreshFragmentOnDraft);
        else
            onDraftInvalid();
    }

    private void onDraftInvalid() {
        // Discarding posts a fragment refresh. The dialog then tells the user the draft was
        // dropped.
        discardDraft("invalid");
        runOnUiThread(this::showInvalidDraftDialog);
    }

    private void showInvalidDraftDialog() {
        ConfirmationDialogConfig invalidDraftConfirmation = new ConfirmationDialogConfig(getString(R.string.invalid_draft_title), getString(R.string.invalid_draft_message), getString(R.string.ok));
        ConfirmationDialogFragment.newInstance(new DefaultConfirmationListener(), invalidDraftConfirmation).show(getSupportFragmentManager(), "DraftConfirmationDialog");
    }

    private void refreshFragment() {
        if (detailsFragment != null)
            detailsFragment.setupDraft();
    }

    @Override
    protected JsonHttpTask<CalendarItem> createTask(String code, boolean isRefresh, boolean isPullToRefresh) {
        JsonHttpTaskPolicy jsonHttpTaskPolicy = Util.getJsonHttpTaskPolicy(isPullToRefresh);
        // A known external calendar type in the item's metadata selects a direct GET on the
        // details URL for that type. The first load, with no item yet, always uses the cached
        // model task with the pull-to-refresh policy.
        if (calendarItem != null && calendarItem.getMetaData() != null && calendarItem.getMetaData().getExternalCalendarType() != null) {
            return new CachedJsonHttpTask<>(CalendarItem.class, this, JsonHttpTask.Method.GET, BaseUrls.getCalenderItemDetailsUrl(code, calendarItem.getMetaData().getExternalCalendarType()), null);
        } else {
            return new CachedModelObjectTask<>(CalendarItem.class, this, jsonHttpTaskPolicy, code, isRefresh);
        }
    }

    @Override
    protected Intent createEditIntent() {
        // No generic edit screen; edits go through the action buttons instead.
        return null;
    }

    @Override
    protected void secureScreenIfNeeded() {
        FeaturesConfig config = ConfigAccessor.getFeaturesConfig();
        // FLAG_SECURE stops screenshots of this window when the config disables activity
        // screenshots. When the setting is absent, the window is left as it is.
        if (config != null && config.getActivityScreenshots() != null && !config.getActivityScreenshots().isEnabled()
                && getActivity() != null) {
            // Screenshots disabled by configuration
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Checks run in order. A pending approval, a non-editable item or an item outside the user's
     * region hides both the complete button and the menu. Otherwise the actions come from the task
     * config found for the item and start state, and no task leaves the current buttons as they
     * are.
     */
    private void renderActions(String startState, String taskCode) {
        if (CalendarUtil.hasPendingApproval(calendarItem)) {
            completeButtonLayout.setVisibility(View.GONE);
            actionMenu.setVisibility(View.GONE);
            return;
        }
        if (!isEditable() || !CalendarUtil.isInUserRegion(calendarItem)) {
            completeButtonLayout.setVisibility(View.GONE);
            actionMenu.setVisibility(View.GONE);
            return;
        }
        // Each bind renders again, so buttons added earlier are cleared first to avoid duplicates.
        if (actionMenu.getChildCount() > 2)
            actionMenu.removeAllMenuButtons();
        Task task = ConfigAccessor.findTaskForCalendarItem(calendarItem, startState, taskCode);
        if (task != null) {
            // Holds up to five actions. Empty slots are skipped when buttons are built below.
            CodeName[] actionNames = new CodeName[5];

            List<String> actions = task.getActionsEnabled();

            // When future actions are allowed, their names replace the other rules, and the
            // Outlook, edit and relationship buttons are not added.
            if (CalendarUtil.isFutureActionAllowed(calendarItem, task)) {
                actionNames = CalendarUtil.buildFutureActionNames(calendarItem, task);
            } else {
                if ("outlook".equalsIgnoreCase(calendarItem.getOrigin()) && CalendarUtil.isOutlookEditEnabled()) {
                    actions.add("modify");
                }
                // An editable completed item shows just the EDIT action.
                if (CalendarUtil.isCompletedEditable(calendarItem)) {
                    actionNames[0] = new CodeName("EDIT", getString(R.string.edit));
                } else if (actions != null && !actions.isEmpty() && CalendarUtil.isActiveItem(calendarItem)) {
                    actionNames = CalendarUtil.buildActionNamesFromList(actions, calendarItem);
                } else {
                    actionMenu.setVisibility(View.GONE);
                }

                // Following code is only for add Lead Action from the Calendar
                if (task.getReferredRelationships() != null) {
                    for (Relationship relationship : task.getReferredRelationships()) {
                        // Only relationships to a "vo" entity that have a relation get a button.
                        // It opens the add-lead form with the related module's start state and
                        // this item's VO code and name, or empty strings when there is no VO.
                        if (relationship != null && relationship.getEntity() != null && relationship.getEntity().getType() != null && relationship.getEntity().getType().equalsIgnoreCase("vo") &&
                                relationship.getRelation() != null) {
                            String relationName = relationship.getRelation().getName();
                            FloatingActionButton fab = UiUtil.getFabActionButton(this, relationName);
                            fab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionMenu.close(false);
                                    ModulesListItem module = null;
                                    String entityModule = null;
                                    if (!TextUtils.isEmpty(relationship.getEntity().getModule())) {
                                        module = ConfigAccessor.getModuleByCode(relationship.getEntity().getModule());
                                        if (module != null) {
                                            entityModule = module.getStartState();
                                        }
                                    }
                                    String voCode = "";
                                    String voName = "";
                                    if (calendarItem.getData() != null && calendarItem.getData().getVo() != null) {
                                        voCode = calendarItem.getData().getVo().getCode();
                                        voName = calendarItem.getData().getVo().getName();
                                    }
                                    AddLeadActivity.startFromRelation(CalendarItemDetailsActivity.this, entityModule, relationship.getReferralAttribute(), calendarItem.getCode(), calendarItem.getName(), relationName, voCode, voName);
                                }
                            });
                            actionMenu.addMenuButton(fab);
                            actionMenu.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Hidden first, so the complete button shows only when COMPLETE is among the actions.
            completeButtonLayout.setVisibility(View.GONE);

            for (CodeName codeName : actionNames) {
                if (codeName != null) {
                    // COMPLETE becomes the bottom button in the brand colour. Every other action
                    // becomes a menu button, and onActionFabClicked sends MODIFY to the Outlook
                    // event instead of a form.
                    if ("COMPLETE".equalsIgnoreCase(codeName.getCode())) {
                        completeButtonLayout.setVisibility(View.VISIBLE);
                        completeButton.setBackgroundResource(R.drawable.positive_button_background);
                        completeButton.setText(CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));
                        completeButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
                        completeButton.setOnClickListener(view -> onCompleteClicked(codeName, view));
                    } else {
                        FloatingActionButton fab = UiUtil.getFabActionButton(this, codeName.getName());
                        fab.setOnClickListener(view -> onActionFabClicked(codeName, view));
                        actionMenu.addMenuButton(fab);
                        actionMenu.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Needs both a task and a VO. The old breadcrumb views are removed before one new view is
     * added.
     */
    private void buildBreadcrumb() {
        if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
            if (calendarItem.getData().getVo() != null) {
                breadCrumbLayout.removeAllViews();
                String voState = calendarItem.getData().getVo().getStartState();
                String type = calendarItem.getCategory();
                // The text is empty for user calendar items, or when the VO start state is "user".
                // Otherwise it is the VO name, so a VO item with any other start state shows that
                // name.
                String voText = "user".equals(CalendarItem.USER_CALENDAR_ITEM.equals(type) ? "user" : voState) ? "" : calendarItem.getData().getVo().getName();

                if ("content_share".equals(calendarItem.getData().getTask().getType())) {
                    voText = "";
                }
                View breadCrumbsView = getLayoutInflater().inflate(R.layout.bread_crumb, null);
                if (breadCrumbsView != null) {
                    TextView breadCrumbTV = (TextView) breadCrumbsView.findViewById(R.id.bread_crumb_tv);
                    // The view is added, and the parent shown, only when there is text. Tapping it
                    // opens the VO's details.
                    if (!TextUtils.isEmpty(voText)) {
                        breadCrumbTV.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                        breadCrumbTV.setText(voText);
                        breadCrumbLayout.addView(breadCrumbsView);
                        breadCrumbParent.setVisibility(View.VISIBLE);
                    }
                    breadCrumbTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LeadDetailsActivityV2.startSimpleDetailActivity(getActivity(), calendarItem.getData().getVo().getCode(), null, null, null);
                        }
                    });
                }
            }
        }
    }

    public void submit(View view) {
        // The "review" tag comes from bindResponse when review is required. Without it, the
        // approve dialog opens.
        if ("review".equals(view.getTag())) {
            ReviewApprovalActivity.launch(getActivity(), calendarItem, null);
        } else {
            DialogFragment approvalDismissDialog = ApprovalDismissDialog.newInstance(Gson.getInstance().toJson(calendarItem), "approve", "approval_detail");
            approvalDismissDialog.show(getSupportFragmentManager(), approvalDismissDialog.getClass().getSimpleName());
        }
    }

    public void cancel(View view) {
        DialogFragment approvalDismissDialog = ApprovalDismissDialog.newInstance(Gson.getInstance().toJson(calendarItem), "decline", "approval_detail");
        approvalDismissDialog.show(getSupportFragmentManager(), approvalDismissDialog.getClass().getSimpleName());
    }

    private void discardDraft(String reason) {
        // Analytics receives a JSON round-trip copy of the draft, made before the draft is removed
        // and the field is cleared. Requires draft to be non-null.
        final Draft draftCopy = Gson.getInstance().fromJson(Gson.getInstance().toJson(draft), Draft.class);
        DraftAnalytics.logDraftDeleted(draftCopy, reason, "details", null);
        DraftsManager.getInstance().removeDraftAndNotify(draft.getDraftId(), true);
        draft = null;
        // The fragment refresh is posted to the main thread because this may run on the disk
        // thread.
        AppExecutors.getInstance().mainThread().execute(this::refreshFragment);
    }

    private void refreshStartState() {
        // Applies the same rule as the static launch helpers, but to the field. Only o365_calendar
        // and google_calendar tasks with a configured first update type change it.
        if ((TextUtils.isEmpty(startState) || (!calendarItem.isItUserTask() && "user_task".equals(startState))) && calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
            if ("o365_calendar".equals(calendarItem.getData().getTask().getType()) && AppConfig.getOutlookModuleFirstUpdateTypes() != null) {
                startState = AppConfig.getOutlookModuleFirstUpdateTypes();
            } else if ("google_calendar".equals(calendarItem.getData().getTask().getType()) && AppConfig.getGoogleModuleFirstUpdateTypes() != null) {
                startState = AppConfig.getGoogleModuleFirstUpdateTypes();
            }
        }
    }

    private void refreshFragmentOnDraft() {
        if (detailsFragment != null)
            detailsFragment.setupDraft();
    }

    private void setupFab() {
        actionMenu = findViewById(R.id.fab);
        actionMenu.setClosedOnTouchOutside(true);
        // The menu icon is set to the edit drawable and its animation is turned off. The toggle
        // listener is attached to the top-level container.
        actionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.ic_edit));
        UiUtil.paintFabMenu(this, actionMenu);
        actionMenu.setIconAnimated(false);
        UiUtil.addFabToggleListener((ViewGroup) findViewById(R.id.top_level_container), actionMenu, "CALENDER");
    }

    /**
     * With a draft, an invalid draft (no inputs or no parent type) is discarded. A draft whose
     * parent type matches the action, ignoring case, reopens the draft form. Any other action
     * first asks whether to discard the draft. Without a draft, the update flow starts directly.
     */
    public void onActionSelected(CodeName codeName, Bundle bundle) {
        if (draft != null) {
            if (draft.getInputsJson() == null || draft.getParentType() == null) {
                onDraftInvalid();
            } else if (draft.getParentType() != null && draft.getParentType().equalsIgnoreCase(codeName.getCode())) {
                openDraftForm();
            } else {
                ConfirmationDialogConfig confirmationDialogConfig = new ConfirmationDialogConfig(getString(R.string.lead_draft_delete_confirmation_title), getString(R.string.lead_draft_delete_confirmation_message), getString(R.string.keepit_no), getString(R.string.discard_yes));
                ConfirmationDialogFragment.newInstance((new DraftConfirmationListener(codeName)), confirmationDialogConfig).show(getSupportFragmentManager(), "DraftConfirmationDialog");
            }
        } else {
            startUpdate(this, calendarItem, codeName, bundle, false);
        }
    }

    private void onCompleteClicked(CodeName codeName, View view) {
        Bundle bundle = new Bundle();
        // Journey keys mark the start as the details complete button.
        bundle.putString("journey_type", "activity_update");
        bundle.putString("journey_start", "activity_details_complete");
        onActionSelected(codeName, bundle);
    }

    private void onActionFabClicked(CodeName codeName, View view) {
        // MODIFY opens the Outlook event and skips the draft and update flow.
        if ("MODIFY".equalsIgnoreCase(codeName.getCode())) {
            CalendarUtil.openOutlookEvent(getActivity(), calendarItem);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("journey_type", "activity_update");
            bundle.putString("journey_start", "details_fab");
            // The menu is closed without animation before the update flow starts.
            actionMenu.close(false);
            onActionSelected(codeName, bundle);
        }
    }

    private void setupFragment() {
        // Daisy-chain completed items are cached on every call, even when a fragment is already in
        // place.
        if (calendarItem != null && CalendarUtil.isDaisyChainCompleted(calendarItem, calendarItem.getState())) {
            CalendarUtil.cacheCalendarItem(calendarItem);
        }
        // Fragment choice happens only once. Email items, and content_share items whose task code
        // contains "email", get the email fragment. lw_chat types get the chat fragment, deferred
        // until interactions exist. Everything else gets CalendarItemFragment. Only that last one
        // is kept for the draft refresh.
        if (fragmentPending) {
            if (calendarItem == null) {
                fragmentPending = true;
                return;
            }
            fragmentPending = false;
            String type = "";
            String taskCode = "";
            if (calendarItem != null && calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
                type = calendarItem.getData().getTask().getType();
                taskCode = calendarItem.getData().getTask().getCode();
            }
            if ("email".equalsIgnoreCase(type) || ("content_share".equalsIgnoreCase(type) && taskCode.contains("email"))) {
                emailFragment = new EmailDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin", getIntent().getStringExtra("origin"));
                emailFragment.setArguments(bundle);
                replaceFragment(emailFragment);
            } else if ("lw_chat".equalsIgnoreCase(type) || "lw_chat_disposition".equalsIgnoreCase(type)) {
                if (calendarItem != null && calendarItem.getInteractions() == null) {
                    fragmentPending = true;
                    return;
                }
                chatFragment = new JalmeTorChatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin", getIntent().getStringExtra("origin"));
                chatFragment.setArguments(bundle);
                replaceFragment(chatFragment);
            } else {
                detailsFragment = new CalendarItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin", getIntent().getStringExtra("origin"));
                bundle.putBoolean("lw_disposition", false);
                // Approval status view and start state are taken from the launch intent, not from
                // the fields, so a start state changed by refreshStartState is not passed on here.
                bundle.putBoolean("approval_status_view",getIntent().getBooleanExtra("approval_status_view",false));
                bundle.putString("start_state", getIntent().getStringExtra("start_state"));
                detailsFragment.setArguments(bundle);
                replaceFragment(detailsFragment);
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Each call replaces whatever fragment content_frame holds, and the commit runs
        // asynchronously.
        trans.replace(R.id.content_frame, fragment);
        trans.setTransition(4097);
        trans.commit();
    }

    public void onSignal(String s) {
        //Do Nothing
    }

    @Override
    public void onChipsEvent(ChipsEvent chipsEvent) {
        // not used
    }

    @Override
    public void onMeetingChip(MeetingChipEvent meetingChipEvent) {
        //not used
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button on a screen opened from the maps screen closes it with
        // RESULT_CANCELED. Other items go to the base handling.
        if (item.getItemId() == android.R.id.home && fromMapsScreen) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fromMapsScreen) {
            setResult(RESULT_CANCELED);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    public String getStartState() {
        return startState;
    }

    public void onRefresh(CalendarItem calendarItem) {
        // Binds the given item directly, without a network load, and shows a toast. It does
        // nothing while the screen is finishing.
        if (!isFinishing()) {
            Util.showToast(this,
                    getString(R.string.refreshing_the_details),
                    Toast.LENGTH_SHORT);
            bindResponse(calendarItem);
        }
    }

    @Override
    public Properties getEventProperties() {
        // A new Properties object on each call, so callers can add fields without affecting each
        // other.
        Properties props = new Properties();
        props.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return props;
    }

    public ChipsListener asCallback() {
        return this;
    }

    @Override
    public String getScreenName() {
        return "activity_details";
    }

    public void editDraft() {
        openDraftForm();
    }

    public void openDraftForm() {
        // Requires a stored draft. The click is logged after navigation starts.
        in.lansavik.android.base.util.add.form.Util.navigateToDraftItemForm(this, draft, null);
        DraftAnalytics.logDraftClicked(draft, "details", null);
    }

    public Draft getDraft() {
        return draft;
    }

    /**
     * Merges each co-participant not already in participants into that same list, using equals. It
     * then counts, only for COMPLETED items, the planned participants whose attended flag is true.
     * For example, planned p1 attended true, p2 false and p3 null give 1. Other states give 0.
     */
    public int countAttended(List<Participants> participants, List<Participants> otherParticipants) {
        // Add all co participants
        if (otherParticipants != null) {
            for (Participants p : otherParticipants) {
                if (!participants.contains(p))
                    participants.add(p);
            }
        }
        // Calculate number of attended participants
        int count = 0;
        if ("COMPLETED".equalsIgnoreCase(calendarItem.getState())) {
            if (participants != null) {
                for (Participants p : participants) {
                    if (p.getPlanned() != null) {
                        if (p.getAttended() != null && p.getAttended()) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Uses the same merge as countAttended, then counts planned participants whose attended flag
     * is false. In the same example this gives 1, and p3 with a null flag is in neither count.
     */
    public int countNotAttended(List<Participants> participants, List<Participants> otherParticipants) {
        // Add all co participants
        if (otherParticipants != null) {
            for (Participants p : otherParticipants) {
                if (!participants.contains(p))
                    participants.add(p);
            }
        }
        // Calculate number of unattended participants
        int count = 0;
        if ("COMPLETED".equalsIgnoreCase(calendarItem.getState())) {
            if (participants != null) {
                for (Participants p : participants) {
                    if (p.getPlanned() != null) {
                        if (p.getAttended() != null && !p.getAttended()) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calendar_details_activity;
    }

    /**
     * Confirmation listener for the dialog shown when an action differs from the draft's parent
     * type. It keeps the action that was chosen.
     */
    private class DraftConfirmationListener extends DefaultConfirmationListener {

        private CodeName action;

        public DraftConfirmationListener(CodeName action) {
            this.action = action;
        }

        @Override
        public void onNegativeClicked() {
            // Discards the draft with reason "fab" and starts the chosen action's update flow with
            // no journey bundle.
            discardDraft("fab");
            startUpdate(CalendarItemDetailsActivity.this, calendarItem, action, null, false);
        }
    }
}
