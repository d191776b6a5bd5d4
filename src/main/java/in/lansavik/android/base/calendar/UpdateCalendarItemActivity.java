/*
 * Runs the form that updates an existing calendar task with one of the actions COMPLETE,
 * RESCHEDULE, REASSIGN, CANCEL or EDIT, carried in the updateType field. initForm reads the
 * launching intent's extras into fields, or, for a notification launch, fetches the item by id and
 * restarts itself with extras built from it. setupInputs then resolves the Task config and adds
 * field groups in a fixed order: reassign picker, participants, VO selection, the other inputs,
 * follow-up, approver, and finally the sub task section. On submit, onParamsPrepared adds extra
 * form params, createSubmitTask applies the inputs to the cached item and wraps it in an
 * OfflineWriteTask, and onSubmitSuccessHook stores the response and sends analytics. The
 * isSubmitting flag, set from the "update_single_sub_task" extra, changes setupInputs so it builds
 * only the sub task section.
 */
package in.lansavik.android.base.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.attendance.NearbyCheckInController;
import app.approval.ApprovalUtils;
import app.cache.KeyedSetCache;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.detect.negativecta.ActivityTypeList;
import app.detect.negativecta.DetectVisitHelper;
import app.drafts2.Draft;
import app.drafts2.DraftsManager;
import callbacks.TaskCallback;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import app.approval.ApproverFetcher;
import calendar.CalendarUtil;
import cache.DataCache;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.ContextManager;
import in.lansavik.android.base.inputfields.AssigneeGroupInputField;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.UserSelectionInputField;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager.ActivityProperties;
import in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties;
import in.lansavik.android.base.navigation.api.InstrumentationManager.VOListProperties;
import in.lansavik.android.base.tasks.TaskRecycleViewAdapter;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.add.form.FormUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.CalendarItemData;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.calendar.PlannedSubTaskAndSubTaskMapping;
import in.lansavik.android.core.models.calendar.Reschedule;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.calendar.TaskGroupModel;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.SelectionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.inputfields.SifgOptions;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.StringExtensionKt;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The base form class is given CalendarItem as both type arguments, so getInputObject,
 * setInputObject and onSubmitSuccessHook all work with CalendarItem objects.
 */
public class UpdateCalendarItemActivity extends BaseAddActivity<CalendarItem, CalendarItem> {
    /**
     * initForm fills these fields from intent extras of the same names. activityType is the task
     * code used to look up the Task config and to match approval mappings, and activityId is the
     * item code used as the cache key and in the update URL.
     */
    protected String activityType, categoryType, userCode, activityId, activityState;
    /**
     * updateType is the action string that picks the input map, the update URL and the auth
     * action. lastUpdateType picks which input-code list getInputFieldTypes uses, and startState
     * is the module code used as the config key.
     */
    private String lastUpdateType, startState, updateType,updateTypeTitle;
    private final String logTag3 = "UCIA";
    /**
     * Keeps the Bundle that initForm received so that sub task groups added later from
     * onActivityResult can still be built with it.
     */
    private Bundle initialBundle;
    private Task task;
    /**
     * Prefilled values from the "input_values" extra, or else from the item's info inputs. They
     * seed the "other" group and are appended to every sub task group's values.
     */
    private List<InputFieldValue> inputFieldValues = new ArrayList<>();
    /**
     * Taken from the "calendar_item" extra or the cache, then replaced by the server response in
     * onSubmitSuccessHook. It feeds tracking, the auth category and the result intent.
     */
    private CalendarItem calendarItem;
    private final String otherKey = "other";
    private boolean userTask;
    /**
     * Non-null only when addReassignField ran, that is, for REASSIGN outside single-sub-task mode.
     * onParamsPrepared and submit test it for that reason.
     */
    private InputFieldsGroupsContainer reassignContainer;
    private CalendarItemData calendarItemData;
    private String updateTypeSubHeader;
    private String updateTypeSubTitle;
    /**
     * Copied from the launching intent and passed back unchanged in createResultIntent for
     * reassign results.
     */
    private boolean showShareBottomSheet;
    protected String activityOrigin;
    protected String activityMode;
    protected String activityEngagement;
    protected String activityRecurring;
    protected String voId;
    /**
     * Set from "is_detect". It turns off the scan feature, swaps in the detect toolbar, feeds
     * getDetectedInputs and adds the visit verification param on submit.
     */
    private boolean isDetect = false;
    private boolean deviationEnabled;
    private VymoLocation currentLocation;
    private VymoLocation activityLocation, voLocation;
    /**
     * Set only by addParticipantsField. When it is non-null, onParamsPrepared writes the
     * "participants" param from its value.
     */
    private AssigneeGroupInputField participantsField;
    /**
     * Set only by addVoSelection. onParamsPrepared splits its value into the "vo_codes" param and
     * extra entries for "inputs".
     */
    private InputFieldsGroup voCodesGroup;
    protected String activityCategory;
    private ListItemViewModel listItemViewModel;
    /**
     * From the "is_daisy_chain" extra. cancel uses it to clear the daisy-chain-in-progress flag in
     * DataController.
     */
    private boolean isDaisyChain = false;
    /**
     * Codes of sub tasks already planned on the item, read as a JSON string list from
     * "planned_subtasks" and passed to CalendarItemFragment.buildTaskList.
     */
    private ArrayList<String> plannedSubtaskCodes = new ArrayList<>();
    private List<ICodeName> availableOptions;
    /**
     * Set in onCreate. onSubmitSuccessHook reports the milliseconds elapsed since then as
     * time_to_load.
     */
    private long startTime;
    /**
     * Pairs each planned task with its existing sub task, if any. buildTasksTitle rebuilds it
     * outside single-sub-task mode; in that mode it comes from the
     * "planned_task_to_sub_task_mapping" extra.
     */
    private ArrayList<PlannedSubTaskAndSubTaskMapping> plannedSubTaskMappings = new ArrayList<>();
    /**
     * One model per view that the sub task section toggles: the hint header, which has no field
     * view, and one per sub task group, with its header and fields. hideTaskViews and
     * showTaskViews walk this list.
     */
    private ArrayList<TaskGroupModel> taskGroupModels = new ArrayList<>();
    private LinearLayout tasksContainer;
    private TextView groupTitleView;

    @Override
    public String getAuthStateCode() {
        // The activity id doubles as the auth state code, so authorization is checked against the
        // item being updated.
        return activityId;
    }

    @Override
    public String getFormTitle() {
        return "TASK";
    }

    private void fetchCalendarItem(String id) {
        // Handles a notification launch. The dialog stays up until onTaskEnd hides it, whether the
        // request succeeds or fails.
        VymoProgressDialog.show(this, getString(R.string.loading));
        fetchCalendarItemFromServer(id, new TaskCallback<CalendarItem>() {
            @Override
            public void onSuccess(CalendarItem calendarItem) {
                // A response that carries an error text is sent to onFailure, so the user sees a
                // toast and nothing is cached or relaunched.
                if (!TextUtils.isEmpty(calendarItem.getError())) {
                    onFailure(calendarItem.getError());
                    return;
                }
                try {
                    // Stores the fetched item under the key built from CalendarItem and the
                    // current activityId field. initForm and createSubmitTask read the cache
                    // through the same kind of key.
                    DataCache.getInstance().put(calendarItem, DataCache.getInstance().buildKey(CalendarItem.class, activityId), null);
                } catch (DataCacheException e) {
                    Log.e(logTag3, "exception while setting calendar item to cache " + e.getMessage());
                }
                // This instance built no form for the notification path. It closes itself and
                // starts a new instance whose extras describe the fetched item, and the new
                // instance goes through the normal branch of initForm.
                finish();
                String startState = calendarItem.getData().getVo().getStartState();
                String lastUpdateType = calendarItem.getData().getVo().getState();
                Intent intent = new Intent(UpdateCalendarItemActivity.this, UpdateCalendarItemActivity.class);
                intent.putExtra("activity_type", calendarItem.getData().getTask().getCode());
                intent.putExtra("activity_id", calendarItem.getCode());
                intent.putExtra("activity_state", calendarItem.getState());
                // A notification launch without an "update_type" extra falls back to COMPLETE.
                intent.putExtra("update_type", updateType == null ? "COMPLETE" : updateType);
                intent.putExtra("start_state", startState);
                intent.putExtra("last_update_type", lastUpdateType);
                intent.putExtra("user_task", calendarItem.isItUserTask());
                // Planned sub task codes and existing sub tasks are passed as JSON strings.
                // initForm parses them back with TypeTokens for ArrayList<String> and
                // ArrayList<SubTask>.
                intent.putExtra("planned_subtasks", Gson.getInstance().toJson(calendarItem.getPlannedSubtasks()));
                intent.putExtra("sub_tasks", Gson.getInstance().toJson(calendarItem.getSubTasks()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY);
            }

            @Override
            public Context getActivity() {
                // The callback returns the application context, not this activity, as its context.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        });
    }
    /**
     * Picks the approval mappings for the current form. When the "start_state" extra is non-empty,
     * the module config supplies them, but only if that config exists and updateType is set.
     * Otherwise the user task config supplies them when its list is non-empty. An empty list is
     * the default, so callers can test with isListEmpty.
     */
    private List<ApprovalConfigMapping> getApprovalConfigMappings() {
        List<ApprovalConfigMapping> approvalConfigMappings = new ArrayList<>();
        if (!TextUtils.isEmpty(getModuleCode())) {
            ModuleTaskConfig moduleTaskConfig = ConfigAccessor.getModuleConfig(getModuleCode());
            if (moduleTaskConfig != null && updateType != null) {
                approvalConfigMappings = moduleTaskConfig.getApprovalConfigMapping();
            }
        }else {
            ModuleTaskConfig moduleTaskConfig = ConfigAccessor.getUserTaskConfig();
            if (!Util.isListEmpty(moduleTaskConfig.getApprovalConfigMapping())) {
                approvalConfigMappings = moduleTaskConfig.getApprovalConfigMapping();
            }
        }
        return  approvalConfigMappings;
    }


    /**
     * The argument is not read. In detect mode every activity type from ActivityTypeList is
     * returned; otherwise the result is null. InputFieldsGroup receives the value as its
     * detected-inputs argument.
     */
    private List<String> getDetectedInputs(List<InputFieldValue> inputFieldValues) {
        return isDetect ? new ActivityTypeList().getAllTypes() : null;
    }

    /**
     * Builds the sub task section title. Example: two sub tasks already exist and the mappings
     * hold three planned tasks plus one add_task_type entry, so the title is "Tasks (2/3)". In
     * single-sub-task mode the mappings are not rebuilt (they came from the intent), and the
     * "details" string is returned instead.
     */
    private String buildTasksTitle() {
        if (!isSubmitting)
        plannedSubTaskMappings = CalendarItemDetailsActivity.buildPlannedMappings(task, tasks, subTasks);
        String titleTask;
        if (!Util.isListEmpty(subTasks)) {
            titleTask = getResources().getString(R.string.tasks) + " (" + subTasks.size() + "/" + filterOutAddTask(plannedSubTaskMappings).size() + ")";
        } else {
            titleTask = getResources().getString(R.string.tasks) + " (0/" + filterOutAddTask(plannedSubTaskMappings).size() + ")";
        }
        return isSubmitting ? getResources().getString(R.string.details) : titleTask;
    }

    /**
     * Resolves field definitions for one action. The code-to-type map comes from the user task
     * config, or from the module config keyed by startState. The code list is the entry for
     * lastUpdateType when one exists, else the "__default" entry. Types keep the order of that
     * list, and codes missing from the map are skipped. An empty map gives an empty list.
     */
    private List<InputFieldType> getInputFieldTypes(Map<String, List<String>> updateTypeInputs) {
        Map<String, InputFieldType> inputFieldTypeMap = new HashMap<>();
        if (userTask) {
            inputFieldTypeMap = ConfigAccessor.getUserTaskConfig2().getInputFields();
        } else {
            ModuleTaskConfig moduleTaskConfig = ConfigAccessor.getModuleConfig(startState);
            if (moduleTaskConfig != null) {
                inputFieldTypeMap = moduleTaskConfig.getInputFields();
            }
        }
        List<InputFieldType> inputFieldTypes = new ArrayList<>();
        if (!inputFieldTypeMap.isEmpty()) {
            List<String> inputFieldCodes;
            // Example: lastUpdateType "RESCHEDULE" with a "RESCHEDULE" key present uses that list.
            // Any other state, or a null lastUpdateType, ends up on "__default".
            if (lastUpdateType != null && !updateTypeInputs.isEmpty() && updateTypeInputs.containsKey(lastUpdateType)) {
                inputFieldCodes = updateTypeInputs.get(lastUpdateType);
            } else {
                inputFieldCodes = null;
            }
            if (inputFieldCodes == null) {
                inputFieldCodes = updateTypeInputs.get("__default");
            }
            for (String inputFieldCode : inputFieldCodes) {
                if (inputFieldTypeMap.containsKey(inputFieldCode)) {
                    if (inputFieldTypeMap.get(inputFieldCode).getCode().equalsIgnoreCase("meeting")) {
                        // The meeting type is deep-cloned so that setting its InputFieldData
                        // touches only this form's copy, not the map held by the config.
                        InputFieldType inputFieldTypeMeeting = CustomCloner.getInstance().deepClone(inputFieldTypeMap.get(inputFieldCode));
                        // Only rescheduling, reassigning and editing ask the meeting field to show
                        // the user-availability error. Completion keeps the configured type as
                        // cloned.
                        if ("RESCHEDULE".equalsIgnoreCase(updateType) ||
                                "REASSIGN".equalsIgnoreCase(updateType) ||
                                "EDIT".equalsIgnoreCase(updateType)) {
                            InputFieldData inputFieldData = new InputFieldData();
                            inputFieldData.setShowUserAvailabilityError(true);
                            inputFieldTypeMeeting.setInputFieldData(inputFieldData);
                        }
                        inputFieldTypes.add(inputFieldTypeMeeting);
                    }else {
                        inputFieldTypes.add(inputFieldTypeMap.get(inputFieldCode));
                    }

                }
            }
            return inputFieldTypes;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The celebration shows only when every check passes. Celebration is enabled, the action is
     * complete, the item's user is the current user, the current hour is at or past the configured
     * hour threshold, exactly one planned activity has been completed, and the planned count is
     * above its threshold. Example: with threshold 16, a completion at 17:05 passes the hour check
     * and one at 15:59 does not.
     */
    private boolean shouldShowCelebration() {
        boolean isFilterCompleted = !TextUtils.isEmpty(updateType) && "complete".equalsIgnoreCase(updateType);
        boolean isUserTypeCompleted = !TextUtils.isEmpty(userCode) && userCode.equalsIgnoreCase(DataController.getCurrentUser().getCode());
        Date currentDate = null;
        try {
            Date date = new Date();
            // Formatting the current time with the kkmmss format and parsing it back leaves a Date
            // that holds only the time of day, so getHours gives the local hour.
            currentDate = VymoDateFormats.getFormatkkmmss().parse(VymoDateFormats.getFormatkkmmss().format(date));
        } catch (ParseException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, logTag3);
        }
        boolean isCurrentTimeGreaterThanFoureThreshold = ConfigAccessor.getEngagementConfig() != null && ConfigAccessor.getEngagementConfig().getActivityConfig() != null && currentDate.getHours() >= ConfigAccessor.getEngagementConfig().getActivityConfig().getHourThreshold();
        // Compares with exactly one, so only the completion that makes the day's completed planned
        // count one passes.
        boolean isFirstPlannedActivityCompletedToday = DataController.getCompletedPlannedActivityCount() == 1;
        boolean taskCountGreaterThanNinetyNine = ConfigAccessor.getEngagementConfig() != null && ConfigAccessor.getEngagementConfig().getActivityConfig() != null && DataController.getPlannedActivityCount() > ConfigAccessor.getEngagementConfig().getActivityConfig().getPlannedActivityCountThreshold();
        if (ConfigAccessor.isCelebrationEnabled() && isFilterCompleted && isUserTypeCompleted && isCurrentTimeGreaterThanFoureThreshold && isFirstPlannedActivityCompletedToday && taskCountGreaterThanNinetyNine) {
            return true;
        }
        return false;
    }

    @Override
    protected Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("show_celebration", shouldShowCelebration());
        if ("REASSIGN".equalsIgnoreCase(updateType) && Util.isMSTeamsEnabledV2()) {
            intent.putExtra("show_share_bottom_sheet",showShareBottomSheet);
            intent.putExtra("calendar_item", Gson.getInstance().toJson(calendarItem));
            intent.putExtra("bottom_sheet_source", "activity_reassign");
        }
        return intent;
    }

    /**
     * Builds the options for the follow-up field. A spinner offers none, no and yes, and only the
     * "yes" choice maps to the task's follow-up input types, resolved the same way as the action
     * inputs. Returns null when there is no task.
     */
    private SifgOptions buildFollowUpOptions(Task task) {
        if (task == null) {
            return null;
        }

        CodeName[] codeNames = new CodeName[3];
        codeNames[0] = new CodeName("none", getString(R.string.select));
        codeNames[1] = new CodeName("no", getString(R.string.no));
        codeNames[2] = new CodeName("yes", getString(R.string.yes));

        Map<String, List<InputFieldType>> values = new HashMap<>();
        values.put("yes", getInputFieldTypes(task.getFollowUpInputs()));

        InputFieldType followUpIF = new InputFieldType("code_name_spinner", "follow_up", true, getString(R.string.schedule_follow_up));
        followUpIF.setCodeNameSpinnerOptions(codeNames);

        return new SifgOptions(followUpIF, values);

    }

    /**
     * Chooses the users offered in the reassign picker. With no reassign scopes configured, all
     * subordinates are offered. Otherwise managers, peers, subordinates, super managers and direct
     * reports are appended in that order, each filtered by the task's reassign scopes.
     */
    private List<User> getReassignUsers() {
        List<User> users = new ArrayList<>();
        if (Util.isListEmpty(task.getReassignScopes())) {
            users.addAll(ApproverFetcher.getUsers(CATEGORY.CATEGORY_SUBORDINATES, null).getResults());
        } else {
            ApproverFetcher.addUsers(CATEGORY.CATEGORY_MANAGERS, users, getReassignScopes());
            ApproverFetcher.addUsers(CATEGORY.CATEGORY_PEERS, users, getReassignScopes());
            ApproverFetcher.addUsers(CATEGORY.CATEGORY_SUBORDINATES, users, getReassignScopes());
            ApproverFetcher.addUsers(CATEGORY.CATEGORY_SUPER_MANAGERS, users, getReassignScopes());
            ApproverFetcher.addUsers(CATEGORY.CATEGORY_DIRECT_REPORTS, users, getReassignScopes());
        }
        return users;
    }

    public List<String> getReassignScopes() {
        return task.getReassignScopes();
    }

    @Override
    protected String getModuleCode() {
        return getIntent().getStringExtra("start_state");
    }

    /**
     * Applies only the first mapping whose action matches updateType (ignoring case), whose task
     * code equals activityType and whose type is "task". A conditional approval only sets flags,
     * and the approver is settled at submit time. Otherwise an approver group is built from the
     * mapping's approval config code and added, if it can be created.
     */
    private void applyApprovalConfig(Bundle savedInstanceState, List<ApprovalConfigMapping> approvalConfigMappings) {
        for (ApprovalConfigMapping approvalConfigMapping : approvalConfigMappings) {
            if (!updateType.toLowerCase(Locale.ROOT).equalsIgnoreCase(approvalConfigMapping.getAction())) continue;
            if (!approvalConfigMapping.getTaskCode().equals(activityType)) continue;
            String type = "task";
            if (type.equals(approvalConfigMapping.getType())) {
                setApprovalRequest(true);
                setApprovalRequested(true);
                if (approvalConfigMapping.isConditionalApproval()) {
                    setApprovalsEnabled(true);
                    setApprovalCheckNeeded(true);
                } else {
                    InputFieldsGroup approverGroup = createApproverGroup(savedInstanceState, approvalConfigMapping.getApprovalConfigCode());
                    if (approverGroup != null) {
                        addApproverField(approverGroup);
                    }
                }
                break;
            }
        }
    }
    /**
     * Adds a required single-select user picker with code "assigned", filled from getReassignUsers
     * and starting with the empty JSON list "[]". It gets its own container registered under
     * otherKey, which submit validates and onParamsPrepared reads for the chosen user.
     */
    private void addReassignField(Bundle savedInstanceState) {
        List<User> users = getReassignUsers();
        InputFieldData inputFieldData = new InputFieldData();
        inputFieldData.setUserList(users);
        InputFieldType inputFieldType = new InputFieldType("user_select_vo", "assigned", true, getString(R.string.user));
        inputFieldType.setInputFieldData(inputFieldData);
        inputFieldType.setSingleSelect(true);

        List<CodeName> values = new ArrayList<>();
        InputFieldValue userSelectVoIfv = new InputFieldValue(inputFieldType.getType(), inputFieldType.getCode(), inputFieldType.getHint(), Gson.getInstance().toJson(values));

        List<InputFieldType> inputFieldTypes = new ArrayList<>(Collections.singletonList(inputFieldType));
        List<InputFieldValue> inputFieldValues = new ArrayList<>(Collections.singletonList(userSelectVoIfv));
        InputFieldsGroup assignedToInputFieldGroup =
                new InputFieldsGroup(this, savedInstanceState, null, null, inputFieldValues, inputFieldTypes, EditMode.WRITE, false, getEventBus(), getModuleCode(), null);
        List<InputFieldsGroup> groups = new ArrayList<>(Collections.singletonList(assignedToInputFieldGroup));
        reassignContainer = new InputFieldsGroupsContainer((AppCompatActivity) getActivity(), groups, getEventBus(), EditMode.WRITE, getModuleCode());
        addFieldWithView(otherKey, reassignContainer);
    }

    @Override
    protected String getAction() {
        return "update_task";
    }

    @Override
    protected boolean isScanFeatureEnabled() {
        // Card scanning is always off in detect mode; otherwise the base rule decides.
        return !isDetect && super.isScanFeatureEnabled();
    }
    /**
     * Adds a user's code to a JSON list of codes. Example: '["u1","u2"]' with user u9 gives
     * '["u1","u2","u9"]'. A null or empty list returns null, so no user is added when nothing was
     * selected. A null user returns the parsed list re-serialized, unchanged.
     */
    private String appendUserToCodes(String codes, User user) {
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> codeNames = (List<String>) Gson.getInstance().fromJson(codes, listType);
        if (Util.isListEmpty(codeNames)) {
            return null;
        }
        if (user != null) {
            codeNames.add(user.getCode());
        }
        return Gson.getInstance().toJson(codeNames);
    }

    /**
     * Wraps the follow-up options in a field of type "sifg" with code "follow_up", inside a group
     * registered under "follow_up_inputs".
     */
    private void addFollowUpGroup(Bundle savedInstanceState, Task task) {
        InputFieldType followUpIF = new InputFieldType("sifg", "follow_up", true, getString(R.string.schedule_follow_up));
        followUpIF.setSifgOptions(buildFollowUpOptions(task));
        List<InputFieldType> followUpIfOptions = new ArrayList<>();
        followUpIfOptions.add(followUpIF);
        InputFieldsGroup followUpGroup = new InputFieldsGroup(this, savedInstanceState, null, null, null, followUpIfOptions, EditMode.WRITE, false, getEventBus(), getModuleCode(), null);

        addFieldWithView("follow_up_inputs", followUpGroup);
    }

    /**
     * Builds the participants picker from the task's participants config. Options are loaded only
     * when the config is enabled with a non-empty scope, using user categories filtered by the
     * resolved context filters. The preselected value is the item's participants minus the item's
     * user, and onParamsPrepared adds that user back when serializing.
     */
    private void addParticipantsField(Bundle savedInstanceState, Task task) {
        SelectionConfig participantsConfig = task.getParticipants();
        HashMap<String, KeyedSetCache> contextMap = new HashMap<>();
        int paddingInPixels = UiUtil.getDpToPixel(8);
        updateContextMap(contextMap);
        addTaskContext(contextMap, task);
        String participantsLabel = StringUtils.getCustomString(R.string.select_participants);

        List<ICodeName> codeNames = new ArrayList<>();

        String codes = "";
        if (participantsConfig != null && participantsConfig.isEnabled() && !Util.isListEmpty(participantsConfig.getScope())) {
            codeNames = InputFieldUtil.userListToICodeNames(InputFieldUtil.loadUsersForCategories(this, participantsConfig.getScope(),
                    ContextManager.resolveFilters(contextMap, participantsConfig.getContextFilters())));
            List<Participants> participants = excludeUser(calendarItemData.getParticipants(), calendarItemData.getUser());
            codes = Gson.getInstance().toJson(participants);
        }

        InputFieldType participantsIF = new InputFieldType("assignee_group_field", "participants", false, participantsLabel);
        if (participantsConfig != null) {
            // The field is required exactly when the config asks for at least one participant.
            participantsIF.setRequired(participantsConfig.getMinRequired() > 0);
        }
        // The list is sectioned with user section titles only when options were loaded.
        if (!Util.isListEmpty(codeNames)) {
            participantsIF.setSectionedList(true);
            participantsIF.setSectionTitles(InputFieldUtil.buildUserSectionTitles(this, codeNames, participantsLabel));
        }
        participantsField = (AssigneeGroupInputField) InputFieldTypeExtKt.createInputField(participantsIF, this, savedInstanceState, codes, EditMode.WRITE, getEventBus(), getModuleCode());
        participantsField.setSelectPrompt(CalendarAssigneeGroup.selectHint(participantsIF));
        // The min and max selection counts come straight from the config. setupInputs calls this
        // method only when task.getParticipants() is non-null.
        participantsField.setMinSelectCount(participantsConfig.getMinRequired());
        participantsField.setMaxSelectCount(participantsConfig.getMaxRequired());
        participantsField.setOptions(codeNames);
        participantsField.setSelectedValue(codes);
        View view = participantsField.createInputView();
        view.setPadding(paddingInPixels * 2, 0, paddingInPixels * 2, 0);

        CustomTextView participantsTitle = new CustomTextView(getApplicationContext());
        participantsTitle.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        participantsTitle.setPadding(paddingInPixels * 2, paddingInPixels, paddingInPixels * 2, 0);
        // The title combines the "participants" label with the minimum count and is colored as
        // required when the field is required.
        participantsTitle.setText(UiUtil.getHintWithRequiredColor(UiUtil.getHintText(StringUtils.getCustomString(R.string.participants), participantsConfig.getMinRequired()), participantsIF.isRequired()));
        addFieldView(participantsTitle);
        addFieldWithView(StringUtils
                .getCustomString(R.string.select_participants), participantsField);
    }

    // Adds the hint header shown above the sub task groups.
    private void addTasksHeader() {
        // The header is built as a full-width white layout holding a small, light hint label.
        LinearLayout headerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Define layout parameters for the TextView
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set margins (left, top, right, bottom)
        layoutParams.setMargins(UiUtil.getDpToPixel(20), UiUtil.getDpToPixel(10), 0, UiUtil.getDpToPixel(10));

        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.vymo_text_light));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        textView.setBackgroundResource(R.color.white);
        textView.setText(getResources().getString(R.string.tap_task));
        headerLayout.addView(textView);
        addFieldView(headerLayout);
        // The header is recorded as a model with only a header view, so hideTaskViews and
        // showTaskViews toggle it together with the sub task groups.
        TaskGroupModel taskGroupModel = new TaskGroupModel();
        taskGroupModel.setTaskHeaderView(headerLayout);
        taskGroupModels.add(taskGroupModel);
    }

    /**
     * Builds the collapsible "sub_tasks" section. Its header, title and chevron views are looked
     * up by id in the group's view. Each planned task except add_task_type entries gets its own
     * group. Outside single-sub-task mode the hint header is added and the section starts
     * collapsed. A click on the header toggles all task views.
     */
    private void addSubTasksGroup(Bundle savedInstanceState) {
        InputFieldsGroup subTasksGroup = new InputFieldsGroup(this, savedInstanceState, null, buildTasksTitle(), null, null, EditMode.WRITE, true, getEventBus(), getModuleCode(), null);
        addFieldWithView("sub_tasks", subTasksGroup);
        View subTasksGroupView = subTasksGroup.getView();
        LinearLayout subTasksInputFieldHeader = (LinearLayout) subTasksGroupView.findViewById(R.id.input_field_group_header);
        // Keeping the title view lets addSubTaskGroup refresh the counts when tasks are added
        // later.
        groupTitleView = (TextView) subTasksGroupView.findViewById(R.id.txt_group_title);
        ImageView imgGroupTitleIcon = (ImageView) subTasksGroupView.findViewById(R.id.iv_expand_collapse);
        if (!isSubmitting) {
            addTasksHeader();
        }
        for (int index = 0; index < plannedSubTaskMappings.size(); index++) {
            PlannedSubTaskAndSubTaskMapping plannedSubTaskAndSubTaskMapping = plannedSubTaskMappings.get(index);
            // Entries of type add_task_type come from the synthetic add-button task that
            // addTasksRecycler puts into tasks. They are skipped because they have no inputs.
            if (!"add_task_type".equals(plannedSubTaskAndSubTaskMapping.getTask().getType())) {
                addSubTaskGroup(plannedSubTaskAndSubTaskMapping.getTask(), plannedSubTaskAndSubTaskMapping.getSubTask());
            }
        }
        // The chevron's tag records its drawable id so the click handler can tell the state. Up
        // means collapsed, and down means expanded.
        if (!isSubmitting) {
            imgGroupTitleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                    R.drawable.ic_chevron_up));
            imgGroupTitleIcon.setTag(R.drawable.ic_chevron_up);
            hideTaskViews();
        }

        subTasksInputFieldHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: first click after setup finds tag ic_chevron_up, so the else branch
                // runs, sets the chevron down and shows the views. In single-sub-task mode the tag
                // starts null and the first click also expands.
                if (imgGroupTitleIcon.getTag() != null && imgGroupTitleIcon.getTag().equals(R.drawable.ic_chevron_down)) {
                    imgGroupTitleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_chevron_up));
                    imgGroupTitleIcon.setTag(R.drawable.ic_chevron_up);
                    hideTaskViews();
                } else {
                    imgGroupTitleIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_chevron_down));
                    imgGroupTitleIcon.setTag(R.drawable.ic_chevron_down);
                    showTaskViews();
                }
            }
        });
    }


    /**
     * Returns a new list without add_task_type entries, so counts and groups cover only real
     * tasks.
     */
    private List<PlannedSubTaskAndSubTaskMapping> filterOutAddTask(List<PlannedSubTaskAndSubTaskMapping> mappings) {
        List<PlannedSubTaskAndSubTaskMapping> filteredMappings = new ArrayList<>();
        for (PlannedSubTaskAndSubTaskMapping mapping : mappings) {
            if (!"add_task_type".equals(mapping.getTask().getType())) {
                filteredMappings.add(mapping);
            }
        }
        return filteredMappings;
    }

    /**
     * Turns a JSON list of code-name objects into a JSON list of their codes. Example:
     * '[{"code":"a","name":"A"},{"code":"b","name":"B"}]' gives '["a","b"]'. A null or empty list
     * gives null.
     */
    private String extractCodes(String json) {
        List<String> codes = new ArrayList<>();
        Type codeNameListType = new TypeToken<List<CodeName>>() {
        }.getType();
        List<CodeName> values = (List<CodeName>) Gson.getInstance().fromJson(json, codeNameListType);
        if (Util.isListEmpty(values)) {
            return null;
        }
        for (CodeName ele : values) {
            codes.add(ele.getCode());
        }
        return Gson.getInstance().toJson(codes);
    }

    /**
     * Returns a new list without the entries whose code equals the user's code. Null entries and
     * entries with empty codes are kept. An empty input or a null user gives an empty list.
     */
    private List<Participants> excludeUser(List<Participants> participants, User user) {
        List<Participants> participantsList = new ArrayList<>();
        if (Util.isListEmpty(participants) || user == null) {
            return participantsList;
        }
        for (Participants participant : participants) {
            if (participant != null && !TextUtils.isEmpty(participant.getCode()) && !TextUtils.isEmpty(user.getCode()) && participant.getCode().equals(user.getCode())) {
                continue;
            }
            participantsList.add(participant);
        }
        return participantsList;
    }

    /**
     * Shows the tasks container with its recycler, after appending a synthetic add_task_type task
     * to tasks for the add entry. The container is pulled up by 8dp, and its label and divider are
     * hidden so it sits directly under the form. The adapter gets the task, the task list and the
     * existing sub tasks.
     */
    private void addTasksRecycler() {
        Task addTaskType = new Task();
        addTaskType.setType("add_task_type");
        addTaskType.setName(getString(R.string.add_task));
        tasks.add(addTaskType);
        tasksContainer = (LinearLayout) findViewById(R.id.tasks_container);
        tasksContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tasksContainer.getLayoutParams();
        params.setMargins(0, UiUtil.getDpToPixel(-8), 0, 0);
        tasksContainer.setLayoutParams(params);
        TextView tasksLabel = (TextView) tasksContainer.findViewById(R.id.tasks_label);
        tasksLabel.setVisibility(View.GONE);

        View horizontalDivider = tasksContainer
                .findViewById(R.id.horizontal_view_divider);
        horizontalDivider.setVisibility(View.GONE);

        RecyclerView recyclerViewTasks = (RecyclerView) findViewById(R.id.recyclerViewTasks);
        recyclerViewTasks.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTasks.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerViewTasks.setItemAnimator(animator);

        recyclerViewTasks.setAdapter(new TaskRecycleViewAdapter((AppCompatActivity) getActivity(), task, tasks, subTasks, null, true));
    }

    /**
     * Adds a task group filled with the sub task's existing inputs.
     */
    private void addSubTaskGroup(Task task, SubTask subTask) {
        // groupTitleView is set only once addSubTasksGroup has run, so a group added later from
        // the task picker updates the "done/planned" count.
        if (null != groupTitleView) {
            groupTitleView.setText(buildTasksTitle());
        }
        // The sub task's own input map is resolved through lastUpdateType or "__default", like the
        // action inputs.
        List<InputFieldType> inputFieldTypes = getInputFieldTypes(task.getInputs());
        List<InputFieldValue> inputFieldValues = new ArrayList<>();
        String subTaskCode = null;

        if (subTask != null) {
            // An existing sub task's saved inputs become the group's starting values. The list is
            // the sub task's own list, so the append below adds to it.
            inputFieldValues = subTask.getInputs();
            subTaskCode = subTask.getCode();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        View taskInputFieldsView = inflater.inflate(R.layout.tasks_input_fields, null, false);
        TextView tvHint = taskInputFieldsView.findViewById(R.id.tvHint);
        TextView tvTaskName = taskInputFieldsView.findViewById(R.id.tvTaskName);
        tvTaskName.setText(task.getName());
        ImageView imageView = taskInputFieldsView.findViewById(R.id.imageView);
        // The icon marks the task as done when saved inputs exist and as enabled (still open)
        // otherwise.
        if (Util.isListEmpty(inputFieldValues)) {
            imageView.setBackgroundResource(R.drawable.ic_enabled);
        } else {
            imageView.setBackgroundResource(R.drawable.ic_done);
        }
        addFieldView(taskInputFieldsView);
        // The form-level prefill values are appended after the sub task's own values.
        inputFieldValues.addAll(this.inputFieldValues);

        int marginLeftInDp = 45;

        // The field key encodes task code, sub task code and task name. Example: a new task with
        // code "call" and name "Call" gives "sub_tasks.call.null.Call", because string
        // concatenation turns a null sub task code into "null".
        String field = "sub_tasks." + task.getCode() + "." + subTaskCode + "." + task.getName();
        // Built with initialBundle rather than a bundle argument, because this method also runs
        // from onActivityResult.
        InputFieldsGroup inputFieldsGroup = new InputFieldsGroup(this, initialBundle, null, null, inputFieldValues, inputFieldTypes, EditMode.WRITE, true, getEventBus(), getModuleCode(), null);
        // Add the new InputField to InputFieldsContainer.
        addIndentedField(field, inputFieldsGroup, marginLeftInDp);
        TaskGroupModel taskGroupModel = new TaskGroupModel();
        taskGroupModel.setTaskHeaderView(taskInputFieldsView);
        taskGroupModel.setTaskFieldsView(inputFieldsGroup.getView());
        taskGroupModel.setInputFieldValues(inputFieldValues);
        taskGroupModels.add(taskGroupModel);

        // In the full form each group starts hidden and unregistered, so its values are not
        // submitted until the user opens it with a tap.
        if (!isSubmitting) {
            // Keeps the starting list so that closing the group can compare against it.
            List<InputFieldValue> itemListInitialValues = inputFieldValues;
            inputFieldsGroup.getView().setVisibility(View.GONE);
            removeInputField(field);
            taskInputFieldsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvHint.setVisibility(View.GONE);
                    // Closing reads the group's current JSON. Empty or unchanged inputs hide the
                    // group and unregister it again. Otherwise the group stays open and the hint
                    // is shown.
                    if (inputFieldsGroup.getView().getVisibility()
                            == View.VISIBLE) {
                        String itemListFinalValuesJson = ((ParentInputField) getInputField(field)).getJsonValue();
                        Type type = new TypeToken<List<InputFieldValue>>() {}.getType();
                        List<InputFieldValue> itemListFinalValues = (List<InputFieldValue>) Gson.getInstance().fromJson(itemListFinalValuesJson, type);
                        if (areInputsEmpty(itemListFinalValues) ||
                                inputsUnchanged(itemListInitialValues, itemListFinalValues)) {
                            inputFieldsGroup.getView().setVisibility(View.GONE);
                            removeInputField(field);
                        } else {
                            tvHint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Opening re-registers the group under its key and focuses it, so its
                        // values join the submit params.
                        inputFieldsGroup.getView().setVisibility(View.VISIBLE);
                        registerFieldAndFocus(field, inputFieldsGroup);
                    }
                }
            });
        }
    }

    /**
     * Headers are always shown. Field views are shown only in single-sub-task mode; in the full
     * form each group opens from its own header tap.
     */
    private void showTaskViews() {
        for (int index = 0; index < taskGroupModels.size(); index++) {
            TaskGroupModel taskGroupModel = taskGroupModels.get(index);
            if (taskGroupModel.getTaskHeaderView() != null)
                taskGroupModel.getTaskHeaderView().setVisibility(View.VISIBLE);
            if (isSubmitting) {
                if (taskGroupModel.getTaskFieldsView() != null)
                    taskGroupModel.getTaskFieldsView().setVisibility(View.VISIBLE);
            }
        }
        if (tasksContainer != null)
            tasksContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides headers, field views and the tasks container. Hidden groups keep their registration
     * state.
     */
    private void hideTaskViews() {
        for (int index = 0; index < taskGroupModels.size(); index++) {
            TaskGroupModel taskGroupModel = taskGroupModels.get(index);
            if (taskGroupModel.getTaskHeaderView() != null)
                taskGroupModel.getTaskHeaderView().setVisibility(View.GONE);
            if (taskGroupModel.getTaskFieldsView() != null)
                taskGroupModel.getTaskFieldsView().setVisibility(View.GONE);
        }
        if (tasksContainer != null)
            tasksContainer.setVisibility(View.GONE);
    }

    /**
     * Adds a VO picker when the task config has VO actions, the task is not a user-task category,
     * and updateType is among the supported actions (ignoring case). The title is the name of the
     * module config for startState. The preselection is the item's VO list, or else its single VO.
     * The group is registered as "vo_codes" and gets availableOptions and isDetect.
     */
    private void addVoSelection(Bundle savedInstanceState) {

        if (task == null || task.getVos() == null || Util.isListEmpty(task.getVos().getActionsSupported())
                || "user_task_group".equalsIgnoreCase(task.getCategory())
                || "user_task".equalsIgnoreCase(task.getCategory())) {
            return;
        }

        boolean isActionSupported = false;
        for (String action : task.getVos().getActionsSupported()) {
            if (action.equalsIgnoreCase(updateType)) {
                isActionSupported = true;
                break;
            }
        }
        if (isActionSupported && task.getVos() != null) {
            SelectionConfig vos = task.getVos();
            // Assumes a module config exists for startState, because its name becomes the field
            // title.
            ModulesListItem module = ConfigAccessor.getModuleConfig(startState);
            String voTitle = module.getName();
            HashMap<String, KeyedSetCache> contextMap = new HashMap<>();
            updateContextMap(contextMap);
            addTaskContext(contextMap, task);
            InputFieldType vosInputFieldType = new InputFieldType("multi_select_vo", "multi_vos", true, voTitle);
            vosInputFieldType.setSelectionHint(StringUtils.getString(R.string.select_one_or_more));
            // Single selection unless the config allows several VOs.
            if (!vos.isMultiVo()) {
                vosInputFieldType.setSingleSelect(true);
            }
            if (vos.getOifOptions() != null) {
                vosInputFieldType.setOifOptions(vos.getOifOptions());
            }
            List<ICodeName> voList = new ArrayList<>();
            VymoObject vo = calendarItemData.getVo();
            List<VymoObject> voListPreselected = calendarItemData.getVos();
            // A non-empty VO list on the item takes priority over its single VO.
            if (!Util.isListEmpty(voListPreselected)) {
                voList.addAll(FormUtil.INSTANCE.getVosForCompletionForm(voListPreselected));
            } else if (vo != null) {
                CodeName codeName = new CodeName(vo.getCode(), vo.getName());
                codeName.setDescription(vo.getDescription());
                voList.add(codeName);
            }
            InputFieldValue multiVoIfv = new InputFieldValue(vosInputFieldType.getType(),
                    vosInputFieldType.getCode(), vosInputFieldType.getHint(), Gson.getInstance()
                    .toJson(voList));
            if (!Util.isListEmpty(vos.getContextFilters())) {
                vosInputFieldType.setContextFilters(vos.getContextFilters());
            }
            vosInputFieldType.setOnline(vos.isOnline());
            if (!TextUtils.isEmpty(startState)) {
                vosInputFieldType.setSource(startState);
            }
            List<InputFieldValue> inputFieldValues = new ArrayList<>(Collections.singletonList(multiVoIfv));
            List<InputFieldType> itList = new ArrayList<>();
            itList.add(vosInputFieldType);
            voCodesGroup = new InputFieldsGroup(this, savedInstanceState, "vo_codes", getString(R.string.key_participants), inputFieldValues, itList, EditMode.WRITE, false, getEventBus(), startState, null, availableOptions, isDetect);
            addFieldWithView("vo_codes", voCodesGroup);
        }
    }

    /**
     * Records sub tasks that the picker has just added. The item is loaded from the cache, or from
     * the input object if the cache throws. The chosen codes are appended to its planned subtasks,
     * and the whole item is POSTed to the EDIT update URL. A missing item is reported to
     * Crashlytics and nothing is sent.
     */
    private void addPlannedSubtasks(ArrayList<CodeName> taskCodeNames) {
        CalendarItem calendarItem;
        try {
            calendarItem = (CalendarItem) DataCache.getInstance().get(DataCache.getInstance().buildKey(CalendarItem.class, activityId));
        } catch (DataCacheException e) {
            Log.e(logTag3, "exception while getting calendar item from cache " + e.getMessage());
            calendarItem = getInputObject();
        }
        if (calendarItem == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Calendar item details not available in cache while updating."));
            return;
        }
        VymoProgressDialog.show(this, getResources().getString(R.string.loading));
        // Every callback path only hides the progress dialog. The response does not update any
        // field.
        TaskCallback<CalendarItem> callback = new TaskCallback<CalendarItem>() {
            @Override
            public void onSuccess(CalendarItem calendarItem) {
                VymoProgressDialog.hide();
            }

            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        };
        for (CodeName taskCodeName : taskCodeNames) {
            calendarItem.getPlannedSubtasks().add(taskCodeName.getCode());
        }
        String calendarItemJson = Gson.getInstance().toJson(calendarItem);
        CachedJsonHttpTask<CalendarItem> calendarTaskItemTask = new CachedJsonHttpTask<>(
                CalendarItem.class, callback, JsonHttpTask.Method.POST, BaseUrls.getCalenderItemUpdateUrl(calendarItem.getCode(), "EDIT"), calendarItemJson);
        calendarTaskItemTask.start();
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        CalendarItem calendarItem;
        try {
            calendarItem = (CalendarItem) DataCache.getInstance().get(DataCache.getInstance().buildKey(CalendarItem.class, activityId));
        } catch (DataCacheException e) {
            Log.e(logTag3, "exception while getting calendar item from cache " + e.getMessage());
            calendarItem = getInputObject();
        }
        if (calendarItem == null) {
            calendarItem = this.calendarItem;
        }
        if (calendarItem == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Calendar item details not available in cache while updating."));
            return null;
        }
        // The JSON snapshot is taken before applyUpdateInputs changes the object, so
        // OfflineWriteTask receives both the changed item and its prior state.
        String originalCalendarItem = Gson.getInstance().toJson(calendarItem);
        // The form params are serialized twice: once to apply the inputs locally, and once as the
        // request body sent to the update URL for activityId and updateType.
        applyUpdateInputs(calendarItem, serializeFormParams());
        return new OfflineWriteTask<>(calendarItem, getCalendarItemClass(), this, BaseUrls.getCalenderItemUpdateUrl(activityId, updateType),
                serializeFormParams(), "update", calendarItem.getName(), originalCalendarItem);
    }

    @Override
    protected void onSubmitSuccessHook(CalendarItem data) {
        calendarItem = data;
        if (CalendarUtil.isDaisyChainCompleted(data, updateType)) {
            CalendarUtil.cacheCalendarItem(calendarItem);
        }
        Properties properties = buildTrackingProperties();
        if ("o365_calendar".equalsIgnoreCase(categoryType)) {
            properties.put(ActivityProperties.activity_type.toString(), activityType);
            properties.put(ActivityProperties.activity_name.toString(), getCodeForSource());
        }
        if("o365_calendar".equalsIgnoreCase(categoryType) || "teams".equalsIgnoreCase(categoryType)) {
            properties.put(VOListProperties.category_code.toString(),categoryType);
        }
        ModulesListItem module = ConfigAccessor
                .getModuleConfig(getModuleCode());
        if (module != null) {
            properties.put(VOListProperties.module_type.toString(), module.getType());
            properties.put(VOListProperties.module_code.toString(), module.getCode());
        }
        if (!TextUtils.isEmpty(categoryType)) {
            properties.put(VOListProperties.category_code.toString(), categoryType);
        }
        properties.put(ActivityProperties.activity_type.toString(), activityType);
        properties.put(ActivityProperties.activity_name.toString(), getCodeForSource());
        // The "vo_id" extra is preferred; otherwise the VO code from the response is used.
        if (!TextUtils.isEmpty(voId)) {
            properties.put(VOListProperties.vo_id.toString(), voId);
        } else if (data.getData() != null && data.getData().getVo() != null) {
            properties.put(VOListProperties.vo_id.toString(), data.getData().getVo().getCode());
        }
        if (!TextUtils.isEmpty(activityId)) {
            properties.put(ActivityProperties.activity_id.toString(), activityId);
        } else {
            properties.put(ActivityProperties.activity_id.toString(), data.getCode());
        }
        if (!TextUtils.isEmpty(activityCategory)) {
            properties.put(ActivityProperties.activity_category.toString(), activityCategory);
        }
        if (!TextUtils.isEmpty(activityMode)) {
            properties.put(ActivityProperties.activity_mode.toString(), activityMode);
        }
        if (!TextUtils.isEmpty(activityOrigin)) {
            properties.put(ActivityProperties.activity_origin.toString(), activityOrigin);
        }
        if (!TextUtils.isEmpty(activityEngagement)) {
            properties.put(ActivityProperties.activity_engagement.toString(), activityEngagement);
        }
        if (!TextUtils.isEmpty(activityRecurring)) {
            properties.put(ActivityProperties.activity_recurring.toString(), activityRecurring);
        }
        // Milliseconds from onCreate to this successful submit.
        properties.put(CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - startTime);
        properties.put(ActivityProperties.approval_request.toString(), approvalRequest);
        InstrumentationManager.trackEvent("Activity Update Form Submitted", properties);
    }

    @Override
    protected String getIntentCode() {
        return activityId;
    }

    /**
     * REQUEST_CODE_INPUTFIELD returns selections for active inputs, RESULT_CODE_SUB_TASKS returns
     * picked sub tasks, and every other code goes to the base form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD) {
            if (resultCode == RESULT_OK) {
                // activeInputs maps input codes to the inputs that launched a selection screen.
                // The result's "code" extra names the one to update.
                if (activeInputs != null && !activeInputs.isEmpty()) {
                    if (data.hasExtra("code")) {
                        if (activeInputs != null)
                            activeInputs.get(data.getStringExtra("code")).launchIntentForResult(data,
                                    data.getStringExtra("selected_options"));
                        Set<String> inputKeys = activeInputs.keySet();
                        List<String> invalidUserList = new ArrayList<>();
                        boolean isSuccess = false;
                        // Only the "assigned" key sets a status. isSuccess starts false and
                        // becomes true when the Util.isMSTeamsEnabledV2() flag is on, the action
                        // is REASSIGN and categoryType is "teams". Any selected entry carrying a
                        // remote id from getRemoteInfo().getTeams() sets it back to false. The
                        // message lists every selected name, and the status goes on the input
                        // named by "code".
                        for (String key : inputKeys) {
                            if ("assigned".equalsIgnoreCase(key)) {
                                if (Util.isMSTeamsEnabledV2() && "REASSIGN".equalsIgnoreCase(updateType) && "teams".equalsIgnoreCase(categoryType)) {
                                    Type listType = new TypeToken<ArrayList<CodeName>>() {
                                    }.getType();
                                    ArrayList<CodeName> arrayList = (ArrayList<CodeName>) Gson.getInstance().fromJson(data.getStringExtra("selected_options"), listType);
                                    isSuccess = true;
                                    if (!Util.isListEmpty(arrayList)) {
                                        for (ICodeName dataItem : arrayList) {
                                            invalidUserList.add(dataItem.getName());
                                            if (dataItem.getRemoteInfo() != null && dataItem.getRemoteInfo().getTeams() != null && dataItem.getRemoteInfo().getTeams().getTeamsId() != null) {
                                                isSuccess = false;
                                            }
                                        }
                                    }
                                }
                                activeInputs.get(data.getStringExtra("code")).setStatus(isSuccess, StringUtils.getString(R.string.reassigned_lead_error, TextUtils.join(", ", invalidUserList)));

                            }
                        }
                    }

                    // A clear click sends the data back to the input through launchIntent.
                    if (data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")) {
                        activeInputs.get(data.getStringExtra("code")).launchIntent(data);

                    }
                }
            }
        } else if (requestCode == VymoConstants.RESULT_CODE_SUB_TASKS) {
            // For each picked code the task is looked up and added to tasks, the recycler is
            // refreshed and an empty group is added. The full picked list is then saved as planned
            // subtasks.
            if (resultCode == RESULT_OK && data.hasExtra("selected_options")) {
                Type listType = new TypeToken<ArrayList<CodeName>>() {
                }.getType();
                ArrayList<CodeName> codeNames = (ArrayList<CodeName>) Gson.getInstance().fromJson(data.getStringExtra("selected_options"), listType);
                for (CodeName item : codeNames) {
                    Task task = findTaskByCode(item.getCode());
                    tasks.add(task);
                    addTasksRecycler();
                    addSubTaskGroup(task, null);
                }

                if (!Util.isListEmpty(codeNames)) {
                    addPlannedSubtasks(codeNames);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Compares list of inputs before and after updation
     */
    private boolean inputsUnchanged(List<InputFieldValue> itemListInitialValues, List<InputFieldValue> itemListFinalValues) {
        // Lists of different length count as changed. Otherwise entries are compared by position
        // on type, code, name and value. An initial entry with any null field is not compared, and
        // counts as unchanged. Two empty lists give true.
        if (itemListInitialValues.size() != itemListFinalValues.size())
            return false;
        for (int index = 0; index < itemListInitialValues.size(); index++) {
            InputFieldValue itemOne = itemListInitialValues.get(index);
            InputFieldValue itemTwo = itemListFinalValues.get(index);

            if (itemOne.getType() != null && itemOne.getCode() != null && itemOne.getName() != null && itemOne.getValue() != null &&
                    (!itemOne.getType().equals(itemTwo.getType()) ||
                            !itemOne.getCode().equals(itemTwo.getCode()) ||
                            !itemOne.getName().equals(itemTwo.getName()) ||
                            !itemOne.getValue().equals(itemTwo.getValue())))
                return false;
        }
        return true;

    }

    /**
     * Fetch calendar item from server.
     */
    private static void fetchCalendarItemFromServer(String id, TaskCallback<CalendarItem> callback) {
        // A GET to the base URL plus "/cs/calendar-items/" plus the id, with no body.
        CachedJsonHttpTask<CalendarItem> calendarTaskItemTask = new CachedJsonHttpTask<>(
                CalendarItem.class, callback, JsonHttpTask.Method.GET, DataController.getBaseUrl() + "/cs/calendar-items/" + id, null);
        calendarTaskItemTask.start();
    }

    /**
     * Protected so a subclass can change the class that OfflineWriteTask uses for the item.
     */
    protected Class<CalendarItem> getCalendarItemClass() {
        return CalendarItem.class;
    }

    @Override
    public String getFormCode() {
        // Uses the module code, falling back to startState when it is empty.
        String formCode = getModuleCode();
        if (TextUtils.isEmpty(formCode)) {
            formCode = startState;
        }

        return formCode;
    }

    /**
     * Resolves the Task config, from the user task config or the module task config, and builds
     * the form for updateType. A missing task shows a config error toast and finishes the
     * activity.
     */
    private void setupInputs(Bundle bundle) {
        if (userTask) {
            task = ConfigAccessor.getUserTask(activityType);
        } else {
            task = ConfigAccessor.getModuleTask(getModuleCode(), activityType);
        }
        // Collects the input-code lists for the chosen action. The reassign map is the only one
        // checked for null before copying, and action strings outside the five cases leave the map
        // empty.
        Map<String, List<String>> rfWfInputs = new HashMap<>();
        if (task != null) {
            switch (updateType) {
                case "RESCHEDULE":
                    rfWfInputs.putAll(task.getRescheduleInputs());
                    break;
                case "REASSIGN":
                    if (task.getReassignInputs() != null) {
                        rfWfInputs.putAll(task.getReassignInputs());
                    }
                    break;
                case "CANCEL":
                    rfWfInputs.putAll(task.getCancelInputs());
                    break;
                case "COMPLETE":
                    rfWfInputs.putAll(task.getCompleteInputs());
                    break;
                case "EDIT":
                    rfWfInputs.putAll(task.getEditInputs());
                    break;
            }
            // In single-sub-task mode none of the action fields are built; only the sub task
            // section further down.
            if(!isSubmitting){
                if ("REASSIGN".equalsIgnoreCase(updateType)) {
                    addReassignField(bundle);
                }

                // Participants can be edited on COMPLETE when the task checks participation, on
                // EDIT when allowed and the item is not already COMPLETED, and on RESCHEDULE when
                // allowed. In every case the participants config must exist and be enabled.
                if (("COMPLETE".equalsIgnoreCase(updateType) && task.getParticipationCheck()
                        || "EDIT".equalsIgnoreCase(updateType) && task.isAllowParticipantUpdateOnEdit() && !"COMPLETED".equalsIgnoreCase(activityState)
                        || "RESCHEDULE".equalsIgnoreCase(updateType) &&task.isAllowParticipantUpdateOnReschedule())
                        && task.getParticipants() != null && task.getParticipants().isEnabled()) {
                  addParticipantsField(bundle, task);
                }
                addVoSelection(bundle);

                // The types are deep-cloned before GVVUtil.addLocationFields changes the list with
                // deviation and location data, so the config-held types are not modified.
                List<InputFieldType> inputFieldTypes = CustomCloner.getInstance().deepClone(getInputFieldTypes(rfWfInputs));
                GVVUtil.addLocationFields(inputFieldTypes, deviationEnabled, activityLocation, voLocation, currentLocation);
                InputFieldsGroup otherGroup = new InputFieldsGroup(this, bundle, null, getString(R.string.other), inputFieldValues, inputFieldTypes, EditMode.WRITE, false, getEventBus(), getModuleCode(), getDetectedInputs(inputFieldValues));
                // The required field names gathered here are passed to the scan dialog in
                // onResume.
                collectRequiredFieldNames(inputFieldTypes);
                //CardScanner
                if (!businessCardScanDisabled) {
                    InputFieldsGroup inputFieldsGroup = createScanResultGroup(bundle, inputFieldValues);
                    addFieldWithView("inputs", inputFieldsGroup);
                }
                addFieldWithView("inputs", otherGroup);
                // The follow-up group is added only for COMPLETE when the task allows follow-up
                // and its follow-up inputs resolve to at least one type.
                if ("COMPLETE".equalsIgnoreCase(updateType) && task.canFollowUp()) {
                    if (task.getFollowUpInputs() != null && getInputFieldTypes(task.getFollowUpInputs()) != null && getInputFieldTypes(task.getFollowUpInputs()).size() > 0) {
                        addFollowUpGroup(bundle, task);
                    }
                }
                List<ApprovalConfigMapping> approvalConfigMappings = getApprovalConfigMappings();
                if (!Util.isListEmpty(approvalConfigMappings)) {
                    applyApprovalConfig(bundle, approvalConfigMappings);
                }
            }
            // allTasks is replaced only when the task config lists sub activities.
            if (task != null && !Util.isListEmpty(task.getSubActivities())) {
                allTasks = new ArrayList<>(task.getSubActivities());
            }
            tasks = CalendarItemFragment.buildTaskList(plannedSubtaskCodes, allTasks, subTasks);
            // The sub task section appears in single-sub-task mode and for EDIT or COMPLETE, but
            // only when allTasks is non-empty. The recycler with its add entry is left out in
            // single-sub-task mode.
            if(isSubmitting || "EDIT".equalsIgnoreCase(updateType) || "COMPLETE".equalsIgnoreCase(updateType)) {
                if (!Util.isListEmpty(allTasks)) {
                    if(!isSubmitting){
                       addTasksRecycler();
                    }
                    addSubTasksGroup(bundle);
                }
            }

        } else {
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_in_config), Toast.LENGTH_SHORT).show();
            Log.e(logTag3, "Something is wrong while getting next possible states");
            finish();
        }
    }


    /**
     * Copies the submitted inputs onto the item for the action. COMPLETE and CANCEL store them
     * directly, and RESCHEDULE appends a Reschedule record. Other actions store no inputs but
     * still get the "update" pending action. Returns early when the params have no inputs, and the
     * result goes back through setInputObject.
     */
    protected void applyUpdateInputs(CalendarItem calendarItem, String inputsJson) {
        Update updatedInputs = Gson.getInstance().fromJson(inputsJson, Update.class);
        if (updatedInputs == null || updatedInputs.getInputs() == null) {
            return;
        }
        switch (updateType) {
            case "COMPLETE":
                calendarItem.setCompleteInputs(updatedInputs.getInputs());
                break;
            case "RESCHEDULE":
                // Assumes the item's reschedules list can be appended to.
                List<Reschedule> reschedules = calendarItem.getReschedules();
                Reschedule reschedule = new Reschedule();
                reschedule.setFrom(calendarItem.getSchedule());
                for (InputFieldValue inputFieldValue : updatedInputs.getInputs()) {
                    // A meeting value becomes the reschedule target. Its duration and date are
                    // also copied into the input's data, and its value is rewritten through
                    // Util.getValueForMeetingDateTimeIF.
                    if ("meeting".equalsIgnoreCase(inputFieldValue.getType())) {
                        Meeting meeting = Gson.getInstance().fromJson(inputFieldValue.getValue(), Meeting.class);
                        if (meeting != null) {
                            reschedule.setTo(meeting);
                            Data data = new Data();
                            data.setDuration(meeting.getDuration());
                            data.setDate(meeting.getDate());
                            inputFieldValue.setData(data);
                            inputFieldValue.setValue(Util.getValueForMeetingDateTimeIF(inputFieldValue));
                        }
                    }
                }
                reschedule.setInputs(updatedInputs.getInputs());
                // The reschedule is stamped with the current time.
                reschedule.setDate(new Date(Calendar.getInstance().getTimeInMillis()));
                reschedules.add(reschedule);
                calendarItem.setReschedules(reschedules);
                break;
            case "CANCEL":
                calendarItem.setCancelInputs(updatedInputs.getInputs());
                break;
        }
        calendarItem.addPendingAction("update");
        setInputObject(calendarItem);
    }

    @Override
    protected String getAuthActionCode() {
        return updateType;
    }

    @Override
    protected String getAuthTaskCategory() {
        // The item's VO code is the auth category. Null is returned when the item or any link to
        // that code is missing.
        if (calendarItem != null) {
            if (calendarItem.getData() != null && calendarItem.getData().getVo() != null &&
                    calendarItem.getData().getVo().getCode() != null) {
                return calendarItem.getData().getVo().getCode();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startTime is taken right after the base onCreate, before the rendered event is sent.
        startTime = System.currentTimeMillis();
        trackFormRendered();
    }

    @Override
    protected boolean supportsDraft() {
        // Drafts need the feature flag and are never offered for reassignments.
        return ConfigAccessor.getFeatureFlags().isActivityDraftSaveEnabled() && !"REASSIGN".equalsIgnoreCase(updateType);
    }

    @Override
    protected boolean isDraftSaveEnabled() {
        return supportsDraft();
    }

    @Override
    protected String getActionField() {
        return updateType;
    }

    @Override
    protected String getVymoId() {
        return activityId;
    }

    @Override
    public void cancel(View view) {
        // A cancelled daisy-chain update clears the in-progress flag before the base cancel runs.
        if (isDaisyChain) {
            DataController.setDaisyChainInProgress(false);
        }
        super.cancel(view);
    }

    @Override
    protected String getType() {
        return "task";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_calendar_item_activity;
    }

    @Override
    protected String getScreenName() {
        return "UpdateCalendarItemActivity";
    }

    @Override
    protected Draft getDraftById(String draftId) {
        return DraftsManager.getInstance().getDraftByTag(draftId);
    }

    @Override
    public String getSourceContext() {
        // Source context is the "vo_name" extra, which may be null.
        return getIntent().getStringExtra("vo_name");
    }

    /**
     * Builds the shared analytics base: screen name, VO id and activity id. calendarItem supplies
     * the ids when present. Otherwise activityId and then voId or the item data's VO are used, and
     * each missing value stays an empty string.
     */
    public Properties buildTrackingProperties() {
        Properties properties = new Properties();
        properties.put(CustomEventProperties.screen.toString(),
                SourceRouteUtil.getScreenName(this));
        String itemCode = "";
        String itemVoCode = "";
        if (calendarItem != null) {
            itemCode = calendarItem.getCode();
            if (calendarItem.getData() != null && calendarItem.getData().getVo() != null) {
                itemVoCode = calendarItem.getData().getVo().getCode();
            }
        } else {
            itemCode = activityId != null ? activityId : "";
            if (voId != null) {
                itemVoCode = voId;
            } else if (calendarItemData != null && calendarItemData.getVo() != null) {
                itemVoCode = calendarItemData.getVo().getCode();
            }
        }

        properties.put(VOListProperties.vo_id.toString(), itemVoCode);
        properties.put(ActivityProperties.activity_id.toString(), itemCode);
        return properties;
    }

    @Override
    protected void initForm(Bundle savedInstanceState) {
        initialBundle = savedInstanceState;
        if (null != getIntent()) {
            // update_type is read before the branch so the notification fetch can pass it on to
            // the relaunched instance.
            if (getIntent().hasExtra("update_type")) {
                updateType = getIntent().getStringExtra("update_type");
            }
            if (getIntent().hasExtra("notification")) {
                fetchCalendarItem(getIntent().getStringExtra("notification"));
            } else {
                if (getIntent().hasExtra("activity_id")) {
                    activityId = getIntent().getStringExtra("activity_id");
                }
                // An item passed as JSON in the extras takes priority over the cached copy.
                if (getIntent().hasExtra("calendar_item")) {
                    calendarItem = Gson.getInstance().fromJson(getIntent().getExtras().getString("calendar_item"), CalendarItem.class);
                } else {
                    try {
                        calendarItem = (CalendarItem) DataCache.getInstance().get(DataCache.getInstance().buildKey(CalendarItem.class, activityId));
                    } catch (DataCacheException e) {
                        Log.e(logTag3, "exception while getting calendar item from cache " + e.getMessage());
                    }
                }
                // Explicit "input_values" take priority over the inputs saved in the item's info.
                if (getIntent().hasExtra("input_values")) {
                    String inputFieldValueJson = getIntent().getStringExtra("input_values");
                    if (inputFieldValueJson != null) {
                        Type inputFieldValueListType = new TypeToken<List<InputFieldValue>>() {
                        }.getType();
                        inputFieldValues = (List<InputFieldValue>) Gson.getInstance().fromJson(inputFieldValueJson, inputFieldValueListType);
                    }
                } else if (calendarItem != null && calendarItem.getInfo() != null && calendarItem.getInfo().getInputs() != null) {
                    inputFieldValues = calendarItem.getInfo().getInputs();
                }
                if (getIntent().hasExtra("activity_type")) {
                    activityType = getIntent().getStringExtra("activity_type");
                }
                if (getIntent().hasExtra("category_type")) {
                    categoryType = getIntent().getStringExtra("category_type");
                }
                if (getIntent().hasExtra("user_code")) {
                    userCode = getIntent().getStringExtra("user_code");
                }
                if (getIntent().hasExtra("activity_category_type")) {
                    activityCategory = getIntent().getStringExtra("activity_category_type");
                }

                if (getIntent().hasExtra("activity_state")) {
                    activityState = getIntent().getStringExtra("activity_state");
                }
                if (getIntent().hasExtra("last_update_type")) {
                    lastUpdateType = getIntent().getStringExtra("last_update_type");
                }
                if (getIntent().hasExtra("start_state")) {
                    startState = getIntent().getStringExtra("start_state");
                }
                if (getIntent().hasExtra("user_task")) {
                    userTask = getIntent().getBooleanExtra("user_task", false);
                }
                if (getIntent().hasExtra("participant_list")) {
                    String calendarItemJson = getIntent().getStringExtra("participant_list");
                    // "participant_list" carries a CalendarItemData JSON. Without it, the item's
                    // own data is used.
                    calendarItemData = Gson.getInstance().fromJson(calendarItemJson, CalendarItemData.class);
                } else if (calendarItem != null && calendarItem.getData() != null) {
                    calendarItemData = calendarItem.getData();
                }
                if (getIntent().hasExtra("activity_origin")) {
                    activityOrigin = getIntent().getStringExtra("activity_origin");
                }
                if (getIntent().hasExtra("activity_mode")) {
                    activityMode = getIntent().getStringExtra("activity_mode");
                }
                if (getIntent().hasExtra("activity_engagement")) {
                    activityEngagement = getIntent().getStringExtra("activity_engagement");
                }
                if (getIntent().hasExtra("activity_recurring")) {
                    activityRecurring = getIntent().getStringExtra("activity_recurring");
                }
                if (getIntent().hasExtra("vo_id")) {
                    voId = getIntent().getStringExtra("vo_id");
                }
                if (getIntent().hasExtra("update_type_sub_header")) {
                    updateTypeSubHeader = getIntent().getStringExtra("update_type_sub_header");
                }
                if (getIntent().hasExtra("update_type_sub_title")) {
                    updateTypeSubTitle = getIntent().getStringExtra("update_type_sub_title");
                }
                if (getIntent().hasExtra("planned_subtasks")) {
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    String plannedSubtasks = getIntent().getStringExtra("planned_subtasks");
                    plannedSubtaskCodes = (ArrayList<String>) Gson.getInstance().fromJson(plannedSubtasks, type);
                }
                if (getIntent().hasExtra("sub_tasks")) {
                    Type type = new TypeToken<ArrayList<SubTask>>() {
                    }.getType();
                    String subTasksJson = getIntent().getStringExtra("sub_tasks");
                    subTasks = (List<SubTask>) Gson.getInstance().fromJson(subTasksJson, type);
                }
                if (getIntent().hasExtra("is_daisy_chain")) {
                    isDaisyChain = getIntent().getBooleanExtra("is_daisy_chain", false);
                }
                if (getIntent().hasExtra("show_share_bottom_sheet")) {
                    showShareBottomSheet = getIntent().getBooleanExtra("show_share_bottom_sheet", false);
                }
                if (getIntent().hasExtra("list_item_view_model")) {
                    listItemViewModel = Gson.getInstance().fromJson(getIntent().getExtras().getString("list_item_view_model"), ListItemViewModel.class);
                }
                if (getIntent().hasExtra("is_detect")) {
                    isDetect = getIntent().getBooleanExtra("is_detect", false);
                }
                if (getIntent().hasExtra("deviation_enabled")) {
                    deviationEnabled = getIntent().getBooleanExtra("deviation_enabled", false);
                }
                if (getIntent().hasExtra("current_location")) {
                    currentLocation = Gson.getInstance().fromJson(getIntent().getExtras().getString("current_location"), VymoLocation.class);
                }
                if (getIntent().hasExtra("activity_location")) {
                    activityLocation = Gson.getInstance().fromJson(getIntent().getExtras().getString("activity_location"), VymoLocation.class);
                }
                if (getIntent().hasExtra("vo_location")) {
                    voLocation = Gson.getInstance().fromJson(getIntent().getExtras().getString("vo_location"), VymoLocation.class);
                }
                if (null != getIntent() && getIntent().hasExtra("available_options")) {
                    Type type = new TypeToken<List<CodeName>>() {
                    }.getType();
                    String availableOptionsString = getIntent().getStringExtra("available_options");
                    availableOptions = (List<ICodeName>) Gson.getInstance().fromJson(availableOptionsString, type);
                }
                if (getIntent().hasExtra("planned_task_to_sub_task_mapping")) {
                    Type type = new TypeToken<ArrayList<PlannedSubTaskAndSubTaskMapping>>() {
                    }.getType();
                    String updateTaskPlannedTaskToSubtaskMapping = getIntent().getStringExtra("planned_task_to_sub_task_mapping");
                    plannedSubTaskMappings = (ArrayList<PlannedSubTaskAndSubTaskMapping>) Gson.getInstance().fromJson(updateTaskPlannedTaskToSubtaskMapping, type);
                }
                if (getIntent().hasExtra("update_type_title")) {
                    updateTypeTitle = getIntent().getStringExtra("update_type_title");
                }
                if (getIntent().hasExtra("update_single_sub_task")) {
                    // The base class's isSubmitting flag is set from this extra, and setupInputs
                    // then builds the sub-task-only form.
                    isSubmitting = getIntent().getBooleanExtra("update_single_sub_task", false);
                }
                String activityJson = getIntent().getStringExtra("input");
                // The "input" extra is parsed as a Lead only to restore its pinned locations.
                Lead activity = Gson.getInstance().fromJson(activityJson, Lead.class);
                if (activity != null) {
                    addExistingPinnedLocations(activity.getLocations());
                }
                // Must follow the extras above, because it reads updateType, userTask,
                // activityType, startState, lastUpdateType, the planned codes, the sub tasks and
                // the location fields.
                setupInputs(savedInstanceState);
                if (task != null && !Util.isCronScheduled(task.getCronSchedule(), updateType)) {
                    Toast.makeText(this, StringUtils.getCustomString(R.string.restrict_update_activity), Toast.LENGTH_SHORT)
                            .show();
                    finish();
                }
            }
        }
        // Runs after setupInputs so approval flags set by applyApprovalConfig decide the submit
        // label.
        resetSubmitButtons();
        LinearLayout detect_tool_bar = (LinearLayout) findViewById(R.id.detect_tool_bar);
        // Detect mode swaps in its own toolbar, with the title from "update_type_title" or a
        // default, plus an optional subtitle and sub header. Otherwise the standard toolbar gets
        // the same title choice.
        if (isDetect) {
            toolbar.setVisibility(View.GONE);
            detect_tool_bar.setVisibility(View.VISIBLE);
            CustomTextView addTitle = (CustomTextView) findViewById(R.id.add_title);
            if (addTitle != null && !TextUtils.isEmpty(updateTypeTitle)) {
                addTitle.setVisibility(View.VISIBLE);
                addTitle.setText(updateTypeTitle);
            } else if (addTitle != null) {
                addTitle.setVisibility(View.VISIBLE);
                addTitle.setText(R.string.update_lead);
            }
            CustomTextView addSubTitle = (CustomTextView) findViewById(R.id.add_sub_title);
            if (addSubTitle != null && !TextUtils.isEmpty(updateTypeSubTitle)) {
                addSubTitle.setVisibility(View.VISIBLE);
                addSubTitle.setText(updateTypeSubTitle);
            }
            CustomTextView addSubHeader = (CustomTextView) findViewById(R.id.add_sub_header);
            if (addSubHeader != null && !TextUtils.isEmpty(updateTypeSubHeader) ) {
                addSubHeader.setVisibility(View.VISIBLE);
                addSubHeader.setText(updateTypeSubHeader);
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            if (detect_tool_bar != null) {
                detect_tool_bar.setVisibility(View.GONE);
            }
            if  (!TextUtils.isEmpty(updateTypeTitle)) {
                setTitle(updateTypeTitle);
            } else {
                setTitle(R.string.update_lead);
            }
        }
    }

    @Override
    protected int getSuccessMessageId() {
        return R.string.update_success;
    }

    @Override
    protected String getStateCode() {
        return updateType;
    }

    public void trackFormRendered() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, bundle);
        InstrumentationManager.trackEvent(getRenderedEventName(), buildTrackingProperties());
    }

    @Override
    protected String getCodeForSource() {
        Task task;
        if (userTask) {
            task = ConfigAccessor.getUserTask(activityType);
        } else {
            task = ConfigAccessor.getModuleTask(getModuleCode(), activityType);
        }
        return task == null ? "" : task.getName();
    }

    @Override
    protected void resetSubmitButtons() {
        super.resetSubmitButtons();
        List<ApprovalConfigMapping> approvalConfigMappings = getApprovalConfigMappings();
        if (!Util.isListEmpty(approvalConfigMappings)) {
            for (ApprovalConfigMapping approvalConfigMapping : approvalConfigMappings) {
                if (updateType != null && updateType.toLowerCase(Locale.ROOT).equalsIgnoreCase(approvalConfigMapping.getAction())) {
                    if (activityType != null && activityType.equals(approvalConfigMapping.getTaskCode())) {
                            String type = "task";
                        if (type.equals(approvalConfigMapping.getType())) {
                            setSubmitText(ApprovalUtils.approvalButtonLabel(approvalCheckNeeded, approvalRequested));
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Task getTask() {
        return task;
    }
    /**
     * A null or empty list counts as empty. Otherwise the inputs are empty only when every value
     * is "" or "[]". Example: values "" and "[]" give true, and a value "x" gives false.
     */
    private boolean areInputsEmpty(List<InputFieldValue> itemListFinalValues) {
        if (!Util.isListEmpty(itemListFinalValues)) {
            for (InputFieldValue itemFinalValue : itemListFinalValues) {
                String value = itemFinalValue.getValue();
                if (value.length() > 0 && !"[]".equals(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasCurrentLocation() {
        return currentLocation != null;
    }

    @Override
    protected void onParamsPrepared(Map<String, String> formParams) {
        if (reassignContainer != null) {
            String assignedTo = "";
            for (InputFieldsGroup group : reassignContainer.getGroups()) {
                if (group != null) {
                    for (ParentInputField inputField : group.getInputFields()) {
                        if (inputField != null && "user_select_vo".equals(inputField.getInputFieldType().getType())) {
                            UserSelectionInputField userSelectionInputField = (UserSelectionInputField) inputField;
                            // The picker is single-select, so the first selected user is the
                            // assignee. The search stops at the first user-select field of each
                            // group.
                            assignedTo = userSelectionInputField.getSelectedUsers().get(0).getCode();
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(assignedTo)) {
                formParams.put("assigned", Gson.getInstance().toJson(assignedTo));
            }
        }

        if (isDetect) {
            formParams.put("vymo_verification", Gson.getInstance().toJson(DetectVisitHelper.buildVisitData(listItemViewModel, "")));
        }

        if (hasCurrentLocation()) {
            putFormParam("vymo_verification", Gson.getInstance().toJson(NearbyCheckInController.verificationParams()));
        }
        if (participantsField != null) {
            // The item's user is added to the selected participant codes. When nothing was
            // selected, appendUserToCodes returns null and that is what is stored.
            formParams.put("participants", appendUserToCodes(extractCodes(participantsField.getJsonValue()), calendarItemData.getUser()));
        }

        if (voCodesGroup != null) {
            String inputs = voCodesGroup.getJsonValue();
            Type listType = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            List<InputFieldValue> inputFieldValues = (List<InputFieldValue>) Gson.getInstance().fromJson(inputs, listType);
            List<InputFieldValue> inputFieldValueList = new ArrayList<>();
            for (InputFieldValue inputFieldValue : inputFieldValues) {
                // The "multi_vos" value becomes "vo_codes" as a JSON list of codes. Other inputs
                // of the VO group are appended to the list already in "inputs".
                if ("multi_vos".equals(inputFieldValue.getCode())) {
                    formParams.put("vo_codes", extractCodes(inputFieldValue.getValue()));
                } else {
                    inputFieldValueList.add(inputFieldValue);
                }
            }
            if (!Util.isListEmpty(inputFieldValueList)) {
                String inputFieldsJson = formParams.get("inputs");
                // Assumes the "inputs" param was already filled by the base preparation.
                List<InputFieldValue> currentInputFieldValueList = (List<InputFieldValue>) Gson.getInstance().fromJson(inputFieldsJson, listType);
                currentInputFieldValueList.addAll(inputFieldValueList);
                formParams.put("inputs", Gson.getInstance().toJson(currentInputFieldValueList));
            }
        }
        formParams.put("task_code", Gson.getInstance().toJson(activityType));
        super.onParamsPrepared(formParams);
    }

    public String getRenderedEventName() {
        return "Activity Update Form Rendered";
    }

    @Override
    protected  void onResume() {
        super.onResume();
        if (DataController.getCardScanConfig() != null) {
            // Loads the scan dialog only when a card scan config exists, using the required field
            // names that setupInputs collected.
            cardScanViewModel.loadScanDialog(getModuleCode(), requiredFieldNames);
        }
    }

    @Override
    public void submit(View view) {
            hideErrorSnackbar();
            if ("REASSIGN".equalsIgnoreCase(updateType)) {
                if (reassignContainer == null || reassignContainer.isValid()) {
                    super.submit(view);
                } else {
                    showEmptyFieldError();
                    enableSubmitButton();
                }

            } else {
                super.submit(view);
            }
    }
}
