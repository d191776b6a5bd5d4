/*
 * Shows a form for scheduling, logging or updating a calendar item (a task) against a module
 * record or the user module. The static launch helpers pack intent extras; initForm reads them,
 * builds the assignee group and the input group, picks a module, and fills tasksByCode with the
 * tasks that pass computeTaskVisibility. A chosen task either opens a nested spinner (for group
 * tasks) or loads its fields: assignees, participants and vos on a disk thread, then the views on
 * the main thread through onTaskFormReady. On submit, onFieldsCollected and onParamsPrepared add
 * selections and hierarchy, and createSubmitTask queues an offline write to the URL chosen by
 * getSubmitUrl.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import analytics.AnalyticsScreen;
import app.approval.ApprovalUtils;
import app.cache.CodeNameCache;
import app.cache.KeyedSetCache;
import calendar.CalendarUtil;
import callbacks.TaskCallback;
import app.attendance.NearbyCheckInController;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.detect.negativecta.ActivityTypeList;
import app.detect.negativecta.DetectVisitHelper;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.disposition.DispositionAnalytics;
import events.EventBus;
import app.view.CardCallbacks;
import app.view.CardView;
import app.tracking.journey.JourneyManager;
import app.settings.AppConfig;
import cache.DataCache;
import app.ui.model.LabeledToggle;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.ContextBinding;
import in.lansavik.android.base.common.ContextManager;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.SuperInputFieldGroup;
import in.lansavik.android.base.inputfields.TextInputField;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.tasks.TaskRecycleViewAdapter;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.add.form.FormUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.QualificationInfo;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.SelectionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.events.ChangeUserInputFieldValue;
import in.lansavik.android.core.models.inputfields.AssigneeGroupViewPrepopulate;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.qualification.QualificationContext;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.inputfield.AssigneeInputFieldViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * S is the response type; onSubmitSuccessHook casts the submit response to it before handing it to
 * the base class. Every setup value is read from intent extras in initForm, so callers should go
 * through one of the static launch helpers below to get a matching set of keys.
 */
public class AddCalendarItemActivity<T, S extends BaseResponse> extends BaseAddActivity implements AnalyticsScreen {

    private static final String TAG = AddCalendarItemActivity.class.getSimpleName();
    /**
     * Compared with taskMode case-insensitively throughout; together with logFromDisposition it
     * decides whether log inputs, log tasks and the log URL are used.
     */
    private static final String LOG_ACTIVITY = "log_activity";
    /**
     * Compared with taskMode case-insensitively; in this mode the task list comes from schedule
     * tasks and, for a new item, the meeting field and the ms_teams switch get extra setup.
     */
    private static final String SCHEDULE_ACTIVITY = "schedule_activity";
    /**
     * Holds only tasks that passed computeTaskVisibility for the current start state; loadTasks
     * clears and refills it each time the module changes, and every spinner lookup goes through
     * it.
     */
    private Map<String, Task> tasksByCode;
    /**
     * The task most recently picked in any task spinner; setupAssignees, setupParticipants and
     * setupVoOptions dereference it, so it must be set before loadFieldsInBackground runs.
     */
    private Task task;
    /**
     * Maps field keys (and "hint_" keys) to the views added to taskInputsContainer, so the prefix
     * removal methods can find and detach them.
     */
    private Map<String, View> viewsByKey;
    /**
     * Taken from the module options' allowNone flag and sent negated as the vo_activity query
     * value, so a user-only form posts vo_activity=false.
     */
    private boolean voActivity;
    /**
     * Chooses whether task fields come from the user module's input fields or from the module of
     * startState; onEvent flips it when the module spinner changes.
     */
    private boolean userActivity;
    /**
     * True only when the latest selection event had key "msteams_meeting" and value "Yes"; it adds
     * a "teams" category to the analytics properties.
     */
    private boolean teamsMeeting;
    private InputFieldsGroup inputFieldsGroup;
    private CalendarAssigneeGroup assigneesField;
    private Lead lead;
    /**
     * Every card here must report isActive before submit proceeds; it holds spinners, the assignee
     * group under "assigneesInputField", and fields the base class registers through
     * putInputField.
     */
    private Map<String, CardView> fieldsByKey;
    private String taskMode;
    private String taskCode;
    protected String leadCode;
    private boolean isDetect = false;
    private boolean activityMode;
    private boolean isCheckIn = false;
    private boolean showModules = false;
    /**
     * Set for detected items when the prefilled __vos value belongs to a different start state
     * than the chosen module; buildPrepopulate then drops the prefilled vos.
     */
    private boolean voChanged = false;
    private boolean isEdit = false;
    private String resultData;
    /**
     * Once any user-change event or a teams-linked assignee sets it, it stays true and is handed
     * to the ms_teams switch as its emit-change flag.
     */
    private boolean msTeamsChanged = false;
    /**
     * Collects users from ChangeUserInputFieldValue events and from addAssigneeUser; the ms_teams
     * switch receives this list when it is built.
     */
    private List<User> assignedUsers = new ArrayList<>();
    /**
     * Set when the vos selection returns during a check-in; reported only in the submitted-form
     * analytics.
     */
    private boolean voChangedAtCheckIn = false;
    private ListItemViewModel listItemViewModel;
    private List<ICodeName> availableOptions;
    private boolean isCallHandlingV2 = false;
    private boolean isUserCallHandlingV2 = false;
    private String dispositionType;
    private String dispositionMedium;
    /**
     * Never reassigned in this class, so call-handling submits always post accept as "true".
     */
    private boolean accept = true;
    private EventBus eventBus;
    private String calendarItemCode;
    /**
     * Together with statusCode, decides isDetectedAndSaved, which switches buttons, back handling,
     * the submit URL and extra status params.
     */
    private String detectStatusCode;
    private String statusCode;
    private String lastUpdateType;
    private List<CodeName> attributeList;
    private List<CodeName> leadCodeNames;
    private RelativeLayout taskDetailLayout;
    private boolean logFromDisposition;
    /**
     * Task codes used to preselect spinner entries; initForm fills it from the task's own
     * hierarchy, then from a task_hierarchy input value, and lastly from the task_hierarchy extra,
     * each later source replacing the earlier.
     */
    private List<String> taskHierarchy;
    private String sourceContextType;
    private List<InputFieldValue> inputValues;
    private HashMap<String, ParentInputField> parentFieldsByCode;
    private CalendarItem calendarItem;
    /**
     * Maps each spinner key to the task code chosen there; insertion order follows the nesting
     * (for example task_type then task_type_c), so the last value is the deepest task and is what
     * gets submitted as task_code.
     */
    private Map<String, String> selectedTaskCodes;
    /**
     * The context caches saved once a task form is ready; getSelectionOptions resolves context
     * filters against them and falls back to an empty map before any task is loaded.
     */
    private Map<String, KeyedSetCache> inputsMap;
    private RecyclerView tasksRecycler;
    /**
     * Field types that collectFieldValues turns into input values; addModuleSpinner registers the
     * module spinner here under "_vo_modules".
     */
    private HashMap<String, InputFieldType> fieldTypesByCode;
    private Bundle savedState;
    private LinearLayout tasksContainer;
    private LinearLayout userInputsContainer;
    private LinearLayout taskInputsContainer;
    private LinearLayout inputsContainer;
    private ProgressBar inputsProgressBar;
    /**
     * Shared by the assignee group and each assignee view model; initForm sets its referral and
     * read-only flags from usesAuthConfigCode.
     */
    private InputFieldData inputFieldData = new InputFieldData();
    /**
     * One of COMPLETE, EDIT, CANCEL or RESCHEDULE when acting on an existing item, or null for a
     * new one; it changes task visibility, input sets, module lists, the submit URL and titles.
     */
    private String taskActionMode;
    private QualificationInfo qualificationInfo;
    protected String startState;
    /**
     * A 10-character code generated once per activity instance and used as the code of the offline
     * calendar item built in createSubmitTask.
     */
    private String randomId = StringUtils.generateRandomString(10);

    /**
     * Runs on the disk IO thread from loadFieldsInBackground. User task categories hide the vos
     * picker; otherwise hints come from the module name, and the picker shows when the task allows
     * several vos, the module is editable, or option-field options exist. Preselection prefers the
     * intent's list of lead code names, then the single lead from code and lead_name, then the
     * prepopulated vos. The cached lead goes into the context list only when it loaded.
     */
    private void setupVoOptions(Map<String, KeyedSetCache> map, AssigneeInputFieldViewModel assigneeInputFieldViewModel, List<ICodeName> preSelectedOptions) {
        List<Lead> vos = new ArrayList<>();
        boolean showVos = false;
        if ("user_task_group".equalsIgnoreCase(task.getCategory()) || "user_task".equalsIgnoreCase(task.getCategory())) {
            assigneeInputFieldViewModel.setShowVos(false);
        } else {
            ModuleOptions moduleOptions = buildModuleOptions(startState);
            String moduleName = Util.getModuleByStartState(moduleOptions.getModuleCode()).getName();
            assigneeInputFieldViewModel.setVosHint(moduleName);
            assigneeInputFieldViewModel.setVosSubHint(getString(R.string.select_one_or_more) + " " + moduleName);
            if (task.getVos() != null) {
                if (task.getVos().isMultiVo() || moduleOptions.isEditable()) {
                    showVos = true;
                }
                assigneeInputFieldViewModel.setMinVoSelectCount(task.getVos().getMinRequired());
                assigneeInputFieldViewModel.setMaxVoSelectCount(task.getVos().getMaxRequired());
                if (task.getVos().getOifOptions() != null) {
                    assigneeInputFieldViewModel.setVoOifOptions(task.getVos().getOifOptions());
                    showVos = true;
                } else {
                    assigneeInputFieldViewModel.setVoOifOptions(null);
                }
            }
            // Both intent-based branches expect the lead to have been read from the cache in
            // initForm; when it is missing the form still shows the selection but records an
            // exception instead of adding lead context.
            if (getLeadCodeNames() != null) {
                assigneeInputFieldViewModel.setVosSelectedOptions(new ArrayList<>(getLeadCodeNames()));
                if (lead != null) {
                    vos.add(lead);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Lead not availble in add task when lead code is available in the intent"));
                }
            } else if (getLeadFromIntent() != null) {
                List<ICodeName> selectedLeads = new ArrayList<>();
                selectedLeads.add(getLeadFromIntent());
                assigneeInputFieldViewModel.setVosSelectedOptions(selectedLeads);
                if (lead != null) {
                    vos.add(lead);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Lead not availble in add task when lead code is available in the intent"));
                }
            } else {
                assigneeInputFieldViewModel.setVosSelectedOptions(preSelectedOptions);
            }
            assigneeInputFieldViewModel.setShowVos(showVos);
        }
        // Always called, so the lead context namespace is set even when vos is empty.
        addLeadContext(map, vos);
    }

    /**
     * Runs only when the task-detail feature flag is on. Each attribute code fills one local
     * value; a repeated code keeps the last name seen. Each non-empty value shows its view with
     * fixed colours and sizes.
     */
    private void showTaskDetail () {
        if (attributeList != null && attributeList.size()>0) {
            taskDetailLayout = findViewById(R.id.attribute);
            taskDetailLayout.setVisibility(View.VISIBLE);
            String name = "",date = "", title="", subtitle = "", icon = "";
            for(CodeName codeName : attributeList) {
                if ("name".equals(codeName.getCode()))
                    name = codeName.getName();
                else if ("date".equals(codeName.getCode()))
                    date = codeName.getName();
                else if ("title".equals(codeName.getCode()))
                    title = codeName.getName();
                else if ("subtitle".equals(codeName.getCode()))
                    subtitle = codeName.getName();
                else if ("icon".equals(codeName.getCode()))
                    icon = codeName.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                TextView lead_name = taskDetailLayout.findViewById(R.id.atc_lead_name);
                lead_name.setText(name);
                lead_name.setVisibility(View.VISIBLE);
                lead_name.setTextColor(getActivity().getResources().getColor(R.color.vymo_dark));
                lead_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_14sp));
            }
            if (!TextUtils.isEmpty(date)) {
                TextView callTime = taskDetailLayout.findViewById(R.id.atc_call_time);
                callTime.setText(date);
                callTime.setVisibility(View.VISIBLE);
                callTime.setTextColor(getActivity().getResources().getColor(R.color.vymo_grey_disabled));
                callTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
            }
            if (!TextUtils.isEmpty(subtitle)) {
                TextView subTitle = taskDetailLayout.findViewById(R.id.subtitle);
                subTitle.setText(subtitle);
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setTextColor(getActivity().getResources().getColor(R.color.vymo_text_color_3));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
            }
            if (!TextUtils.isEmpty(title)) {
                TextView leadState = taskDetailLayout.findViewById(R.id.lead_state);
                leadState.setText(title);
                leadState.setVisibility(View.VISIBLE);
                leadState.setTextColor(getActivity().getResources().getColor(R.color.vymo_text_color_3));
                leadState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_12sp));
            }
            // The icon value's content is not read: any non-empty value shows the outgoing-call
            // drawable, tinted with the brand colour.
            if (!TextUtils.isEmpty(icon)) {
                Drawable icon_dr = ContextCompat.getDrawable(getActivity(),R.drawable.ic_outgoing_call);
                ImageView call_typeIcon = taskDetailLayout.findViewById(R.id.call_type_image);
                call_typeIcon.setImageDrawable(icon_dr);
                UiUtil.paintImageInBrandedColor(this, call_typeIcon.getDrawable());
            }
        }
    }

    /**
     * Returns an empty map when no module matches, so getInputFieldsForTask then yields no fields
     * for that module.
     */
    private Map<String, InputFieldType> getInputFieldTypes(String startState) {
        ModuleTaskConfig moduleTaskConfig = Util.getModuleByStartState(startState);
        if (moduleTaskConfig == null) {
            return Collections.emptyMap();
        }
        return moduleTaskConfig.getInputFields();
    }

    /**
     * Result of module resolution for the form: the spinner options, the preselected module code,
     * and the flags that decide whether the spinner appears and whether only user tasks apply.
     */
    private class ModuleOptions {
        private List<CodeName> codeNameList;
        private String moduleCode;
        // set when only user tasks are available or the user module is selected
        private boolean allowNone;
        // whether the module spinner is shown
        private boolean required;
        /**
         * Starts false on a fresh instance; the build methods set it true when modules exist, then
         * a non-empty "code" extra makes it false again unless the source context is "suggestion".
         */
        private boolean editable;

        /**
         * Creates the list lazily so callers such as addModuleSpinner always get a non-null list,
         * even when building failed and no list was set.
         */
        private List<CodeName> getCodeNameList() {
            if (codeNameList == null) {
                codeNameList = new ArrayList<>();
            }
            return codeNameList;
        }

        private void setCodeNameList(List<CodeName> codeNameList) {
            this.codeNameList = codeNameList;
        }

        private String getModuleCode() {
            return moduleCode;
        }

        private void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        private boolean isAllowNone() {
            return allowNone;
        }

        private void setAllowNone(boolean allowNone) {
            this.allowNone = allowNone;
        }

        private boolean isRequired() {
            return required;
        }

        private void setRequired(boolean required) {
            this.required = required;
        }

        private boolean isEditable() {
            return editable;
        }

        private void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    /**
     * Used for detected items and check-ins without show_modules. Modules are narrowed to the
     * start states of availableOptions: with none, only the "user" entry survives; otherwise
     * non-user modules found in those states and enabled for the current mode. For example, option
     * start states [a, a, b] give states [a, b], and selectable modules [a, c, user] in schedule
     * mode with a enabled keep [a].
     */
    private ModuleOptions buildScheduleModuleOptions(String moduleCode) {
        List<String> states = new ArrayList<>();
        // Collects distinct start states in first-seen order; availableOptions comes from the
        // available_options extra.
        for (ICodeName option : availableOptions) {
            if (!states.contains(option.getStartState()))
                states.add(option.getStartState());
        }
        ModuleOptions moduleOptions = new ModuleOptions();
        List<CodeName> codeNameList = getSelectableModules();
        if (Util.isListEmpty(codeNameList)) {
            Toast.makeText(this,
                    StringExtensionKt.getStringWhitelabel(this,R.string.general_error_message), Toast.LENGTH_SHORT).show();
        } else {
            // The spinner is needed when no module code is known from the intent or the field, or
            // when the form was opened from a suggestion.
            moduleOptions.setRequired(getModuleCode() == null || "suggestion".equals(sourceContextType));
            List<CodeName> filteredList = new ArrayList<>();
            if (states.isEmpty()) {
                for(CodeName codeName : codeNameList){
                    if("user".equalsIgnoreCase(codeName.getCode())) {
                        filteredList.add(codeName);
                    }
                }
            }
            else {
                for (CodeName codeName : codeNameList) {
                    if(!"user".equals(codeName.getCode()) && states.contains(codeName.getCode())) {
                        // Modules are kept only in schedule or log mode (or when logging from a
                        // disposition); in any other mode the filtered list stays empty apart from
                        // the placeholder added below.
                        if(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
                            if(isScheduleActivityEnabledForModule(codeName.getCode()))
                                filteredList.add(codeName);
                        }
                        else if(LOG_ACTIVITY.equalsIgnoreCase(taskMode) || logFromDisposition) {
                            if(isLogActivityEnabledForModule(codeName.getCode()))
                                filteredList.add(codeName);
                        }
                    }
                }
            }
            if (filteredList.size() == 1 && "user".equalsIgnoreCase(filteredList.get(0).getCode())) {
                moduleOptions.setAllowNone(true);
            }
            // The "none" placeholder always sits at index 0, so the allowNone check above must run
            // before it is inserted.
            filteredList.add(0, new CodeName("none", CommonUtils.INSTANCE.getConfigString(R.string.select_module)));
            if (moduleCode != null) {
                moduleOptions.setModuleCode(moduleCode);
            }
            moduleOptions.setEditable(true);
            moduleOptions.setCodeNameList(filteredList);
        }
        // Opening with a non-empty lead code fixes the module, while an empty code keeps it
        // editable.
        if (getIntent() != null && getIntent().hasExtra("code")) {
            moduleOptions.setEditable(TextUtils.isEmpty(getIntent().getStringExtra("code")));
        }
        if ("suggestion".equals(sourceContextType)) {
            moduleOptions.setEditable(true);
        }
        return moduleOptions;
    }

    /**
     * Hides the sub-activity list and empties both inherited task lists so a new task or module
     * starts without earlier sub-activities.
     */
    private void clearTasks() {
        if(tasksContainer != null)
            tasksContainer.setVisibility(View.GONE);
        tasks.clear();
        allTasks.clear();
    }

    /**
     * Both detect and check-in forms get the full activity type list as suggestions for the inputs
     * group; other forms get an empty list.
     */
    private List<String> getSuggestionList() {
        List<String> suggestionList = new ArrayList<>();
        if (isDetect) {
            suggestionList = new ActivityTypeList().getAllTypes();
        } else if (isCheckIn){
            suggestionList = new ActivityTypeList().getAllTypes();
        }
        return suggestionList;
    }

    /**
     * Resets the assignee group to an empty view model and no task, and removes it from
     * fieldsByKey so submit no longer waits on it; fieldsByKey must already exist when this runs.
     */
    private void clearAssignees() {
        assigneesField.bindViewModel(new AssigneeInputFieldViewModel());
        assigneesField.applyTask(null, null);
        inputsProgressBar.setVisibility(View.GONE);
        fieldsByKey.remove("assigneesInputField");
    }

    /**
     * Turns a JSON list of code-name objects into a JSON list of their codes, for example
     * [{"code":"a","name":"A"}] becomes ["a"]. Returns null when the input parses to null or an
     * empty list, which callers treat as "send nothing".
     */
    private String toCodeJson(String assignees) {
        List<String> codes = new ArrayList<>();
        Type type = new TypeToken<List<CodeName>>() { }.getType();
        List<CodeName> codeNames = Gson.getInstance().fromJson(assignees, type);
        if (Util.isListEmpty(codeNames)) {
            return null;
        }
        for (CodeName codeName : codeNames) {
            codes.add(codeName.getCode());
        }
        return Gson.getInstance().toJson(codes);
    }

    /**
     * Field codes come from the task's entry for this mode: first the list keyed by moduleCode,
     * then the "__default" list when that is missing or empty. Each code is looked up in the user
     * or module field types, codes without a type are skipped, and the result keeps the config
     * list order.
     */
    private List<InputFieldType> getInputFieldsForTask(String taskCode, Map<String, Map<String, List<String>>> inputsMap, String moduleCode) {
        List<String> fieldCodes = new ArrayList<>();
        List<InputFieldType> fieldTypes = new ArrayList<>();
        if (inputsMap.get(taskCode) != null) {
            if (moduleCode != null) {
                fieldCodes = inputsMap.get(taskCode).get(moduleCode);
            }
            if (Util.isListEmpty(fieldCodes)) {
                fieldCodes = inputsMap.get(taskCode).get("__default");
            }
        }
        Map<String, InputFieldType> fieldTypesByCode = new LinkedHashMap<>();
        if (userActivity) {
            fieldTypesByCode.putAll(LeadUtil.getModuleInputFields());
        } else {
            fieldTypesByCode.putAll(getInputFieldTypes(startState));
        }
        for (String code : fieldCodes) {
            if (fieldTypesByCode.containsKey(code)) {
                // Meeting fields are deep-cloned so the per-form date limits and flags do not
                // change the shared config object. At check-in the meeting may start up to the
                // configured buffer before now and no later than 1; a new scheduled meeting asks
                // for availability errors to be shown.
                if (fieldTypesByCode.get(code).getCode().equalsIgnoreCase("meeting")) {
                    InputFieldType clone = CustomCloner.getInstance().deepClone(fieldTypesByCode.get(code));
                    if (isCheckIn) {
                        clone.setMinDate(-AppConfig.getFeatures().getCheckInV2().getStartTimeBuffer());
                        clone.setMaxDate(1L);
                        clone.setLocationDisabled(true);
                    }
                    else if(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode) && taskActionMode == null){
                        InputFieldData inputFieldData = new InputFieldData();
                        inputFieldData.setShowUserAvailabilityError(true);
                        clone.setInputFieldData(inputFieldData);
                    }
                    fieldTypes.add(clone);
                }
                else
                    fieldTypes.add(fieldTypesByCode.get(code));
            }
        }
        return fieldTypes;
    }

    /**
     * Returns a one-entry map from taskCode to that task's inputs for the current action. Log mode
     * and disposition logging always use the log inputs; otherwise COMPLETE, EDIT, CANCEL and
     * RESCHEDULE pick their own sets and anything else, including null, uses the create inputs.
     */
    private Map<String, Map<String, List<String>>> getInputsByMode(String taskCode) {
        Map<String, Map<String, List<String>>> inputsMap = new HashMap<>();
        if(!LOG_ACTIVITY.equalsIgnoreCase(taskMode) && !logFromDisposition) {
            if("COMPLETE".equalsIgnoreCase(taskActionMode))
                inputsMap.put(taskCode, tasksByCode.get(taskCode).getCompleteInputs());
            else if("EDIT".equalsIgnoreCase(taskActionMode))
                inputsMap.put(taskCode, tasksByCode.get(taskCode).getEditInputs());
            else if("CANCEL".equalsIgnoreCase(taskActionMode))
                inputsMap.put(taskCode, tasksByCode.get(taskCode).getCancelInputs());
            else if("RESCHEDULE".equalsIgnoreCase(taskActionMode))
                inputsMap.put(taskCode, tasksByCode.get(taskCode).getRescheduleInputs());
            else
                inputsMap.put(taskCode, tasksByCode.get(taskCode).getCreateInputs());
        } else {
            inputsMap.put(taskCode, tasksByCode.get(taskCode).getLogInputs());
        }
        return inputsMap;
    }

    private void setFieldsMap(Map<String, KeyedSetCache> inputsMap1){
        inputsMap = inputsMap1;
    }

    /**
     * Returns a code-name only when both the code and lead_name extras are present and non-empty;
     * otherwise null.
     */
    private CodeName getLeadFromIntent() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("code") != null && !TextUtils.isEmpty(getIntent().getStringExtra("code")) &&
                    getIntent().getStringExtra("lead_name") != null && !TextUtils.isEmpty(getIntent().getStringExtra("lead_name"))) {
                return new CodeName(getIntent().getStringExtra("code"), getIntent().getStringExtra("lead_name"));
            }
        }
        return null;
    }

    /**
     * Rebuilds the adapter over the current sub-activity rows and sets a minimum height of one row
     * height per row, for example 3 rows at 56px give 168px; an empty list leaves the previous
     * adapter in place.
     */
    private void refreshTaskList() {
        if(!Util.isListEmpty(tasks)) {
            TaskRecycleViewAdapter adapter = new TaskRecycleViewAdapter((AppCompatActivity)getActivity(), task, tasks, new ArrayList<>(),null, false);
            tasksRecycler.setAdapter(adapter);
            int height = (int) getResources().getDimension(R.dimen.task_row_height);
            tasksRecycler.setMinimumHeight(height*tasks.size());
        }
    }

    /**
     * Returns the list parsed in initForm only while the intent carries list_of_lead_code_name and
     * the parsed list is non-empty, so an empty JSON list falls through to the single-lead path in
     * setupVoOptions.
     */
    private List<CodeName> getLeadCodeNames() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("list_of_lead_code_name") && !Util.isListEmpty(leadCodeNames)) {
                return leadCodeNames;
            }
        }
        return null;
    }

    @Override
    protected String getAction() {
        return "add_task";
    }

    @Override
    protected boolean isScanFeatureEnabled() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "activity_add_form";
    }

    @Override
    public String getRenderEventName() {
        return "Activity Add Form Rendered";
    }

    /**
     * Resolves the module by code and silently does nothing when it is unknown. The task is looked
     * up in that module and its name is used as the title, so the task code must exist there. The
     * caller's bundle goes in first and the explicit extras are set after it, so these keys win on
     * clashes.
     */
    public static void launchForModule(Activity activity, String startState, String taskCode, String taskMode, Bundle bundle) {
        ModulesListItem moduleListItem  = ConfigAccessor.getModuleByCode(startState);
        if (moduleListItem != null) {
            Task task = ConfigAccessor.getModuleTaskByCode(moduleListItem.getStartState(), taskCode);
            Intent intent = new Intent(activity, AddCalendarItemActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("task_code", taskCode);
            intent.putExtra("task_mode", taskMode);
            intent.putExtra("last_update_type", moduleListItem.getStartState());
            intent.putExtra("start_state", moduleListItem.getStartState());
            intent.putExtra("title", task.getName());
            intent.putExtra("selected_module", moduleListItem.getStartState());
            activity.startActivityForResult(intent, VymoConstants.REQUEST_LOG_CALENDAR_ITEM_ACTIVITY_FOR_BULK_FORM);
            activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
        }
    }

    /**
     * Text fields give their text, selection fields their first selected option's name, and
     * anything else (or a selection with nothing picked) falls back to the field title.
     */
    private String getFieldValueText(CardCallbacks field) {
        if (field instanceof TextInputField) {
            return ((TextInputField) field).getTextValue();
        }
        if (field instanceof SelectionInputField) {
            List<ICodeName> selectedCodeNames =((SelectionInputField) field).getSelectedOptions();
            if(!Util.isListEmpty(selectedCodeNames))
                return selectedCodeNames.get(0).getName();
        }
        return field.getTitle();
    }

    /**
     * When taskCode is null the mode is reused as task_code, so initForm still finds a task_code
     * extra and derives the same taskMode.
     */
    public static void launchForTask(Activity activity, String taskMode, String taskCode, String startState, String subTitle) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtra("task_mode", taskMode);
        if (taskCode != null) {
            intent.putExtra("task_code", taskCode);
        } else {
            intent.putExtra("task_code", taskMode);
        }
        if (startState != null) {
            intent.putExtra("selected_module", startState);
        }
        intent.putExtra("title", subTitle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * Note that the subTitle argument is stored under start_state, which initForm reads into
     * startState, while startState goes to selected_module.
     */
    public static void launchForLead(
            Activity activity,
            String code,
            String leadName,
            String lastUpdateType,
            String startState,
            String taskCode,
            String title,
            String subTitle) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("start_state", subTitle);
        intent.putExtra("code", code);
        intent.putExtra("lead_name", leadName);
        intent.putExtra("title", title);
        intent.putExtra("selected_module", startState);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * Same keys as launchForLead, but the caller's bundle is added first so these explicit extras
     * overwrite any matching keys in it.
     */
    public static void launchForLeadWithBundle(
            Activity activity,
            String code,
            String leadName,
            String lastUpdateType,
            String startState,
            String taskCode,
            String title,
            String subTitle, Bundle bundle) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("start_state", subTitle);
        intent.putExtra("code", code);
        intent.putExtra("lead_name", leadName);
        intent.putExtra("title", title);
        intent.putExtra("selected_module", startState);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    private String getSelectedModule() {
        return getIntent().getStringExtra("selected_module");
    }

    /**
     * The source is stored as JSON; initForm keeps only its type, and a "suggestion" type relaxes
     * module and task filtering. The hierarchy extra overrides any other hierarchy source in
     * initForm.
     */
    public static void launchWithSource(
            Activity activity,
            String code,
            String leadName,
            String lastUpdateType,
            String startState,
            String taskCode,
            String title,
            String subTitle, Source source, List<String> taskHierarchy) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("start_state", subTitle);
        intent.putExtra("code", code);
        intent.putExtra("lead_name", leadName);
        intent.putExtra("title", title);
        intent.putExtra("selected_module", startState);
        intent.putExtra("task_hierarchy", Gson.getInstance().toJson(taskHierarchy));
        intent.putExtra("source_context", Gson.getInstance().toJson(source));
        intent.putExtra("end_source_on_destory", true);
        intent.putExtra("end_journey_on_destory", true);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * Walks the options in spinner order and returns the first one whose code matches any
     * hierarchy code, ignoring case. For options [none, call, visit] and hierarchy [visit, call]
     * it returns call, because the outer loop runs over options.
     */
    private CodeName findPreselectedTask(List<CodeName> taskOptions) {
        for (CodeName codeName : taskOptions) {
            for (String taskCode: taskHierarchy) {
                if (taskCode.equalsIgnoreCase(codeName.getCode())) {
                    return codeName;
                }
            }
        }
        return null;
    }

    public static void launchWithMode(
            Activity activity,
            String code,
            String leadName,
            String lastUpdateType,
            String startState,
            String taskCode,
            String title,
            String subTitle,
            String taskMode) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("start_state", subTitle);
        intent.putExtra("code", code);
        intent.putExtra("lead_name", leadName);
        intent.putExtra("title", title);
        intent.putExtra("selected_module", startState);
        intent.putExtra("task_mode", taskMode);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * The subTitle argument is stored as title and title as sub_title; is_check_in and
     * show_modules together decide whether buildScheduleModuleOptions is used and whether the
     * assignee group limits its options.
     */
    public static void launchWithInputs(
            AppCompatActivity activity,
            String selectedStartState,
            String taskCode,
            String subTitle,
            Bundle bundle,
            List<InputFieldValue> inputValues,
            List<ICodeName> availableOptions,
            String calendarCode, boolean isCheckIn, boolean showModules, String title) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("title", subTitle);
        intent.putExtra("input_values", Gson.getInstance().toJson(inputValues));
        intent.putExtra("selected_module", selectedStartState);
        intent.putExtra("is_check_in", isCheckIn);
        intent.putExtra("show_modules", showModules);
        if (calendarCode != null) {
            intent.putExtra("calendar_item_code", calendarCode);
        }
        if (title != null) {
            intent.putExtra("sub_title", title);
        }
        intent.putExtra("available_options",  Gson.getInstance().toJson(availableOptions));
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * Keeps the codes of tasks whose mediums list includes "outbound_call"; tasks without mediums
     * are dropped.
     */
    private List<String> filterOutboundCallTasks(List<Task> tasks) {
        List<String> filteredTasks = new ArrayList<>();
        for (Task task : tasks) {
            if (task.getMediums() != null && task.getMediums().contains("outbound_call"))
                filteredTasks.add(task.getCode());
        }
        return filteredTasks;
    }

    /**
     * isMeetProofOfMeet is stored as show_modules; when it is true a detected form uses the normal
     * module options instead of buildScheduleModuleOptions.
     */
    public static void launchDetect(
            AppCompatActivity activity,
            String selectedStartState,
            String taskCode,
            String subTitle,
            String title,
            Bundle bundle,
            List<InputFieldValue> inputValues,
            ListItemViewModel model,
            List<ICodeName> availableOptions,
            String calendarCode,
            boolean isDetect,
            boolean isEdit, boolean isMeetProofOfMeet) {
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("title", subTitle);
        if (title != null) {
            intent.putExtra("sub_title", title);
        }
        intent.putExtra("input_values", Gson.getInstance().toJson(inputValues));
        intent.putExtra("selected_module", selectedStartState);
        intent.putExtra("list_item_view_model", Gson.getInstance().toJson(model));
        intent.putExtra("is_detect", isDetect);
        intent.putExtra("show_modules", isMeetProofOfMeet);
        intent.putExtra("is_edit", isEdit);
        if (calendarCode != null) {
            intent.putExtra("calendar_item_code", calendarCode);
        }
        intent.putExtra("available_options",  Gson.getInstance().toJson(availableOptions));
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * Turns each registered field type into input values: "sifg" groups contribute all their own
     * values, and any other field contributes its title string. Field types that are null or whose
     * title is null are skipped.
     */
    private List<InputFieldValue> collectFieldValues(){
        List<InputFieldValue> fieldValues = new ArrayList<>();
        if (fieldTypesByCode == null) {
            return fieldValues;
        }
        for (String code: fieldTypesByCode.keySet()) {
            InputFieldType type = fieldTypesByCode.get(code);
            if (type == null) {
                continue;
            }
            if ("sifg".equals(type.getType())) {
                SuperInputFieldGroup superInputFieldGroup = (SuperInputFieldGroup) parentFieldsByCode.get(code);
                fieldValues.addAll(superInputFieldGroup.getFieldValues());
            } else {
                String stringValue = parentFieldsByCode.get(code).getTitle();
                if (stringValue != null) {
                    // strip the surrounding quotes or braces
                    if (stringValue.startsWith("\"") || stringValue.startsWith("{")) {
                        stringValue = stringValue.substring(1);
                        stringValue = stringValue.substring(0, stringValue.length() - 1);
                    }
                    InputFieldValue inputFieldValue = new InputFieldValue();
                    // The value's type prefers the field's data type and falls back to its widget
                    // type.
                    if (!TextUtils.isEmpty(type.getDataType())) {
                        inputFieldValue.setType(type.getDataType());
                    } else {
                        inputFieldValue.setType(type.getType());
                    }
                    inputFieldValue.setCode(type.getCode());
                    inputFieldValue.setName(type.getHint());
                    inputFieldValue.setValue(stringValue);
                    Map<String, Object> meta = parentFieldsByCode.get(code).getMeta();
                    if (meta != null)
                        inputFieldValue.setMeta(meta);
                    fieldValues.add(inputFieldValue);
                }
            }
        }

        return fieldValues;
    }

    /**
     * qualificationInfo travels under the disable_task_selection key; addTaskSpinner reads it to
     * make the task spinner read-only, and it also feeds task visibility and module lists for
     * action modes.
     */
    public static void launchEdit(AppCompatActivity activity,
                                  String selectedStartState,
                                  String taskMode,
                                  String taskCode,
                                  String subTitle,
                                  String title,
                                  Bundle bundle,
                                  List<InputFieldValue> inputValues,
                                  ListItemViewModel model,
                                  List<ICodeName> availableOptions,
                                  String calendarCode,
                                  boolean isDetect,
                                  boolean isEdit,
                                  String taskActionMode, QualificationInfo qualificationInfo){
        Intent intent = new Intent(activity, AddCalendarItemActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("task_mode", taskMode);
        intent.putExtra("title", subTitle);
        if (title != null) {
            intent.putExtra("sub_title", title);
        }
        intent.putExtra("input_values", Gson.getInstance().toJson(inputValues));
        intent.putExtra("selected_module", selectedStartState);
        intent.putExtra("list_item_view_model", Gson.getInstance().toJson(model));
        intent.putExtra("is_detect", isDetect);
        intent.putExtra("is_edit", isEdit);
        if (calendarCode != null) {
            intent.putExtra("calendar_item_code", calendarCode);
        }
        intent.putExtra("available_options",  Gson.getInstance().toJson(availableOptions));
        if(taskActionMode != null)
            intent.putExtra("task_action_mode",taskActionMode);
        if(qualificationInfo != null) {
            intent.putExtra("disable_task_selection",  Gson.getInstance().toJson(qualificationInfo));
        }
        activity.startActivityForResult(intent, VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);

    }

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK and startActivity because the context may not be an activity, so
     * no result comes back to the caller.
     */
    public static void launchFromCallHandling(String leadCode, String leadName, String selectedModule, String taskCode, String title, String startState, String subTitle, boolean isCallHandlingV2, String dispositionType, String calendarItemCode, Context context) {
        Intent intent = new Intent(context, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("start_state", startState);
        intent.putExtra("code", leadCode);
        intent.putExtra("lead_name", leadName);
        intent.putExtra("title", title);
        intent.putExtra("sub_title", subTitle);
        intent.putExtra("selected_module", selectedModule);
        intent.putExtra("is_call_handling_v2", isCallHandlingV2);
        intent.putExtra("disposition_type", dispositionType);
        intent.putExtra("calendar_item_code", calendarItemCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String getRandomId() {
        return randomId;
    }

    /**
     * Marks the form as user call handling, which hides module lists, uses log tasks, and makes
     * participants read-only; the caller number is turned into prefilled input values.
     */
    public static void launchUserCallHandling(String taskCode, String moduleName, String title, String subTitle, boolean isCallHandlingV2, String dispositionType, String calendarItemCode, Context context, String callerNumber) {
        Intent intent = new Intent(context, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("title", title);
        intent.putExtra("sub_title", subTitle);
        intent.putExtra("selected_module", moduleName);
        intent.putExtra("is_call_handling_v2", isCallHandlingV2);
        intent.putExtra("is_user_call_handling_v2", true);
        intent.putExtra("disposition_type", dispositionType);
        intent.putExtra("calendar_item_code", calendarItemCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("input_values", Gson.getInstance().toJson(CalendarUtil.buildCallerInputFields(callerNumber)));
        context.startActivity(intent);
    }

    /**
     * Chooses between create and update endpoints. For example, a new module item in log mode uses
     * the add URL with its log flag, while an item with a task action posts to the update URL for
     * that action with vo_activity set to the negation of voActivity.
     */
    private String getSubmitUrl() {
        String submitUrl;
        // detected, edited and call-handled items replace the existing calendar item
        if (!isDetectedAndSaved() && !isEdit && !isCallHandlingV2) {
            if (taskActionMode != null) {
                submitUrl = BaseUrls.getCalenderItemUpdateUrl(calendarItemCode, taskActionMode) + "vo_activity=" + !voActivity;
            } else if (isUserActivity()) {
                submitUrl = BaseUrls.getAddUserCalenderItemUrl(LOG_ACTIVITY.equalsIgnoreCase(taskMode));
            } else {
                submitUrl = BaseUrls.getAddCalenderItemUrl(LOG_ACTIVITY.equalsIgnoreCase(taskMode));
            }
        } else {
            submitUrl = BaseUrls.getCalenderItemUpdateUrl(calendarItemCode, "REPLACE") + "vo_activity=" + !voActivity;
        }
        return submitUrl;
    }

    /**
     * The log_activity_from_disposition flag makes the form use log tasks and log inputs
     * regardless of task_mode. The title argument is stored as start_state and subTitle as title;
     * the attribute list feeds showTaskDetail.
     */
    public static void launchFromDisposition(Context context, String lastUpdateType, List<CodeName> leadCodeNames,
                                             String startState, String taskCode, String subTitle, String title,
                                             List<InputFieldValue> inputValues, List<CodeName> attributeList,
                                             String detect_status_code, String status_code, String calendarItemCode) {
        Intent intent = new Intent(context, AddCalendarItemActivity.class);
        intent.putExtra("task_code", taskCode);
        intent.putExtra("last_update_type", lastUpdateType);
        intent.putExtra("start_state", title);
        intent.putExtra("title", subTitle);
        intent.putExtra("list_of_lead_code_name", Gson.getInstance().toJson(leadCodeNames));
        intent.putExtra("selected_module", startState);
        intent.putExtra("input_values", Gson.getInstance().toJson(inputValues));
        intent.putExtra("log_activity_from_disposition", true);
        intent.putExtra("detect_status_code", detect_status_code);
        intent.putExtra("status_code", status_code);
        intent.putExtra("log_activity_from_disposition", true);
        intent.putExtra("attribute_list", Gson.getInstance().toJson(attributeList));
        intent.putExtra("calendar_item_code", calendarItemCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Shows the progress bar before handing work to the disk IO executor; loadFieldsInBackground
     * hides it again through bindAssignees on the main thread.
     */
    private void loadInBackground(final String taskCode, final Map<String, ContextBinding> ctx, final Map<String, KeyedSetCache> inputValues, Invokable afterBind) {
        inputsProgressBar.setVisibility(View.VISIBLE);
        AppExecutors.getInstance().diskIO().execute(() -> loadFieldsInBackground(inputValues, taskCode, ctx, afterBind));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Sub-task picks, input-field selections and add-lead results are handled here; any other
        // request goes to the base class.
        switch (requestCode) {
            case VymoConstants.RESULT_CODE_SUB_TASKS:
                if (resultCode == Activity.RESULT_OK && returnedIntent.hasExtra("selected_options")) {
                    List<CodeName> codeNames = Gson.getInstance().fromJson(returnedIntent.getStringExtra("selected_options"), new TypeToken<ArrayList<CodeName>>() {
                    }.getType());
                    for (CodeName tasCodeName : codeNames) {
                        if (!Util.isListEmpty(tasks)) {
                            // Each picked sub-task is inserted before the last row, which is the
                            // synthetic add row, so [A, add] plus B becomes [A, B, add]; picks are
                            // dropped when the list is empty.
                            tasks.add(tasks.size() - 1,  findTaskByCode(tasCodeName.getCode()));
                        }
                    }
                    refreshTaskList();
                }
                break;
            case VymoConstants.REQUEST_CODE_INPUTFIELD:
                if (resultCode == Activity.RESULT_OK) {
                    // The base class sees the result first; then the first selected code and the
                    // returned field key are fed to onTaskSelected, which ignores pairs whose code
                    // is not a task code and is not "none".
                    super.onActivityResult(requestCode, resultCode, returnedIntent);
                    String item = null;
                    if (returnedIntent.hasExtra("selected_options")) {
                        List<CodeName> codeNames = Gson.getInstance().fromJson(returnedIntent.getStringExtra("selected_options"), new TypeToken<ArrayList<CodeName>>() {
                        }.getType());
                        if (!Util.isListEmpty(codeNames))
                            item = codeNames.get(0).getCode();
                        String key = null;
                        if (returnedIntent.hasExtra("code") && activeInputs != null) {
                            key = returnedIntent.getStringExtra("code");
                        }
                        // At check-in, a new vos choice replaces the subtitle with the first
                        // chosen name and marks the change for analytics.
                        if(isCheckIn && key != null) {
                            if(returnedIntent.hasExtra("selected_options") && "__vos".equalsIgnoreCase(key)) {
                                List<ICodeName> selectedOptions = Gson.getInstance().fromJson(returnedIntent.getStringExtra("selected_options"), new TypeToken<ArrayList<CodeName>>() {
                                }.getType());
                                List<String> options = new ArrayList<>();
                                if(!Util.isListEmpty(selectedOptions)) {
                                    for (ICodeName option : selectedOptions) {
                                        options.add(option.getName());
                                    }
                                }
                                CustomTextView title = findViewById(R.id.add_sub_title);
                                if(title != null) {
                                    if(!Util.isListEmpty(options) && !TextUtils.isEmpty(options.get(0))) {
                                        title.setVisibility(View.VISIBLE);
                                        title.setText(options.get(0));
                                    }
                                }
                                voChangedAtCheckIn = true;
                            }
                        }
                        onTaskSelected(item, key);
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
                // The add-lead screen's success is passed on as this activity's result, and the
                // form always closes afterwards.
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, returnedIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A detected item that is still only saved asks whether to ignore it instead of just
        // closing.
        if (isDetectedAndSaved()) {
            showIgnoreConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a carried-forward journey and sends the render analytics event after base setup.
        trackJourneyCarriedForward();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initForm; the null check covers teardown before initForm
        // registered.
        if (eventBus != null)
            eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps the latest assigned users for the ms_teams switch; the changed flag is only ever
     * raised here, never cleared.
     */
    public void onEvent(ChangeUserInputFieldValue changeUserInputFieldValue) {
        assignedUsers = changeUserInputFieldValue.getUsers();
        if(changeUserInputFieldValue.isChanged())
            msTeamsChanged = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button gets the same ignore prompt as the back button for detected
        // items.
        if (isDetectedAndSaved() && item.getItemId() == android.R.id.home) {
            showIgnoreConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the two values initForm otherwise takes from the intent, so a recreated
        // activity keeps the lead and module it had.
        leadCode = savedInstanceState.getString("code");
        startState = savedInstanceState.getString("start_state");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The assignee group is given outState before the activity's own keys are written.
        assigneesField.restoreState(outState);
        outState.putString("code", leadCode);
        outState.putString("start_state", startState);
    }

    /**
     * Reads every intent extra, builds the header and the two field groups, resolves module
     * options, loads visible tasks and, when a module is already known, adds the task spinner. The
     * field maps are created before loadTasks, which clears them and calls clearAssignees.
     */
    @Override
    protected void initForm(Bundle savedState) {
        Intent intent = getIntent();
        String title = null;
        String subTitle = null;
        if (intent != null) {
            // A task_code extra wins; task_mode then defaults to the task code, so a launch with
            // only task_code "log_activity" runs in log mode. Without the extra, a task_code query
            // parameter on the intent data sets both.
            if (getIntent().hasExtra("task_code")) {
                taskCode = getIntent().getStringExtra("task_code");
                taskMode = getIntent().getStringExtra("task_mode");
                taskActionMode = getIntent().getStringExtra("task_action_mode");
                if (taskMode == null) {
                    taskMode = taskCode;
                }
            } else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("task_code") != null) {
                taskMode = taskCode = getIntent().getData().getQueryParameter("task_code");
            }
            if (SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode) || LOG_ACTIVITY.equalsIgnoreCase(taskMode)) {
                activityMode = true;
            }
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("sub_title")) {
                subTitle = getIntent().getStringExtra("sub_title");
            }
            if (getIntent().hasExtra("code")) {
                leadCode = getIntent().getStringExtra("code");
            }
            if (getIntent().hasExtra("start_state")) {
                startState = getIntent().getStringExtra("start_state");
            }
            // Only the source's type is kept, and only the value "suggestion" changes behaviour in
            // this class.
            if (getIntent().hasExtra("source_context")) {
                sourceContextType = Gson.getInstance().fromJson(getIntent().getStringExtra("source_context"), Source.class).getType();
            }
            if (getIntent().hasExtra("log_activity_from_disposition")) {
                logFromDisposition = getIntent().getBooleanExtra("log_activity_from_disposition", false);
            }
            if (getIntent().hasExtra("list_item_view_model")) {
                listItemViewModel = Gson.getInstance().fromJson(getIntent().getExtras().getString("list_item_view_model"), ListItemViewModel.class);
            }
            if (getIntent().hasExtra("is_detect")) {
                isDetect = getIntent().getExtras().getBoolean("is_detect");
            }
            if (getIntent().hasExtra("is_check_in")) {
                isCheckIn = getIntent().getExtras().getBoolean("is_check_in");
            }
            if (getIntent().hasExtra("show_modules")) {
                showModules = getIntent().getExtras().getBoolean("show_modules");
            }
            if (getIntent().hasExtra("is_edit")) {
                isEdit = getIntent().getExtras().getBoolean("is_edit");
            }
            if (getIntent().hasExtra("available_options")) {
                Type type = new TypeToken<List<CodeName>>(){}.getType();
                availableOptions = Gson.getInstance().fromJson(getIntent().getStringExtra("available_options"), type);
            }
            if (getIntent().hasExtra("disable_task_selection")) {
                qualificationInfo = Gson.getInstance().fromJson(getIntent().getExtras().getString("disable_task_selection"), QualificationInfo.class);
            }
            if (getIntent().hasExtra("calendar_item_code")) {
                calendarItemCode = getIntent().getStringExtra("calendar_item_code");
            }
            if (getIntent().hasExtra("detect_status_code")) {
                detectStatusCode = getIntent().getStringExtra("detect_status_code");
            }
            if (getIntent().hasExtra("status_code")) {
                statusCode = getIntent().getStringExtra("status_code");
            }
            if (getIntent().hasExtra("is_call_handling_v2")) {
                isCallHandlingV2 = getIntent().getExtras().getBoolean("is_call_handling_v2");
            }
            if (getIntent().hasExtra("is_user_call_handling_v2")) {
                isUserCallHandlingV2 = getIntent().getExtras().getBoolean("is_user_call_handling_v2");
            }
            if (getIntent().hasExtra("disposition_type")) {
                dispositionType = getIntent().getExtras().getString("disposition_type");
            }
            if (getIntent().hasExtra("disposition_medium")) {
                dispositionMedium = getIntent().getExtras().getString("disposition_medium");
            }
            // Bulk-form launches set the inherited auth config fields; usesAuthConfigCode then
            // makes the task spinner and vos read-only and turns off referral fetching.
            if (getIntent().hasExtra("bulk_form_module")) {
                authConfigCode = getIntent().getExtras().getString("bulk_form_module");
            }
            if (getIntent().hasExtra("bulk_form_to_task")) {
                usesAuthConfigCode = getIntent().getExtras().getBoolean("bulk_form_to_task");
            }
        }
        inputFieldData.setDisableReferralFetch(usesAuthConfigCode);
        inputFieldData.setVoReadyOnly(usesAuthConfigCode);
        // Buttons are reset before any task is chosen, so only the detect or call-handling labels,
        // or the plain submit label, apply at this point.
        resetSubmitButtons();
        // A cache miss is only logged; with lead left null, attribute filtering of tasks is
        // skipped and vos get no lead context.
        if (leadCode != null) {
            try {
                lead = (Lead) DataCache.getInstance().get(DataCache.getInstance().getKey(Lead.class, leadCode));
            } catch (DataCacheException e) {
                Log.e(TAG, "exception while getting lead from cache " + e.getMessage());
            }
        }
        View detectToolbar = findViewById(R.id.detect_tool_bar);
        // Normal forms use the standard toolbar, titled by the title extra or else by mode and
        // action; detect, check-in and call-handling forms use the separate header views instead.
        if (!isDetect && !isCheckIn && !isCallHandlingV2) {
            toolbar.setVisibility(View.VISIBLE);
            if (detectToolbar != null) {
                detectToolbar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (taskMode != null) {
                if ("reminder".equalsIgnoreCase(taskMode)) {
                    setTitle(R.string.set_reminder);
                } else if (SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
                    if (taskActionMode != null) {
                        switch (taskActionMode) {
                            case "COMPLETE":
                                setTitle(CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));
                                break;
                            case "RESCHEDULE":
                                setTitle(StringUtils.getCustomString(R.string.activity_reschedule));
                                break;
                            case "CANCEL":
                                setTitle(StringUtils.getCustomString(R.string.activity_cancel));
                                break;
                            default:
                                setTitle(StringUtils.getCustomString(R.string.update_activity));
                                break;
                        }
                    } else {
                        setTitle(StringUtils.getCustomString(R.string.schedule_activity));
                    }
                } else if (LOG_ACTIVITY.equalsIgnoreCase(taskMode)) {
                    setTitle(StringUtils.getCustomString(R.string.log_activity));
                }
            }
        } else {
            // This branch expects the layout to contain the detect toolbar and the sub header
            // view.
            toolbar.setVisibility(View.GONE);
            detectToolbar.setVisibility(View.VISIBLE);
            CustomTextView titleView = findViewById(R.id.add_title);
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else if (titleView != null && taskMode != null) {
                titleView.setVisibility(View.VISIBLE);
                if ("reminder".equalsIgnoreCase(taskMode)) {
                    titleView.setText(R.string.set_reminder);
                } else if (SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
                    titleView.setText(StringUtils.getCustomString(R.string.schedule_activity));
                } else if (LOG_ACTIVITY.equalsIgnoreCase(taskMode)) {
                    titleView.setText(StringUtils.getCustomString(R.string.log_activity));
                }
            }
            CustomTextView subTitleView = findViewById(R.id.add_sub_title);
            if (subTitleView != null && !TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            }
            CustomTextView subHeaderView = findViewById(R.id.add_sub_header);
            subHeaderView.setText(StringExtensionKt.getStringWhitelabel(getActivity(), R.string.logging_vymo_verified));
            // The verification sub header is filled for all three flows but shown only outside
            // call handling.
            if (!isCallHandlingV2) {
                subHeaderView.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent() != null && getIntent().hasExtra("input_values")) {
            Type type = new TypeToken<List<InputFieldValue>>(){}.getType();
            inputValues = Gson.getInstance().fromJson(getIntent().getStringExtra("input_values"), type);
        }
        if (getIntent() != null && getIntent().hasExtra("list_of_lead_code_name")) {
            Type type = new TypeToken<List<CodeName>>(){}.getType();
            leadCodeNames = Gson.getInstance().fromJson(getIntent().getStringExtra("list_of_lead_code_name"), type);
        }
        if (getIntent() != null && getIntent().hasExtra("attribute_list")) {
            Type type = new TypeToken<List<CodeName>>(){}.getType();
            attributeList = Gson.getInstance().fromJson(getIntent().getStringExtra("attribute_list"), type);
        }
        // The vo hint and code come from the resolved module; without one the group is told
        // "multi_vos" with the default hint.
        String voHint = getString(R.string.select_vo);
        ModulesListItem moduleByStartState = Util.getModuleByStartState(buildModuleOptions(startState).getModuleCode());
        String voCode;
        if (moduleByStartState != null && moduleByStartState.getName() != null) {
            voHint = moduleByStartState.getName();
            voCode = moduleByStartState.getCode();
        } else {
            voCode = "multi_vos";
        }
        // Drafts start the assignee group with no available options and without the detect or
        // check-in restrictions.
        if (hasDraftId()) {
            assigneesField = new CalendarAssigneeGroup(this, savedState, inputValues, getEventBus(), getModuleCode(), EditMode.WRITE, voHint, voCode,
                    new ArrayList<>(), false, false, inputFieldData);
        } else {
            assigneesField = new CalendarAssigneeGroup(this, savedState, inputValues, getEventBus(), getModuleCode(), EditMode.WRITE, voHint, voCode,
                    availableOptions, isDetect && !showModules, isCheckIn && !showModules, inputFieldData);
        }
        taskInputsContainer = findViewById(R.id.task_input_fields);
        userInputsContainer = findViewById(R.id.user_input_fields);
        inputsProgressBar = findViewById(R.id.user_input_fields_progressbar);
        inputsContainer = findViewById(R.id.inputs_input_fields);
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
        if (featuresConfig != null && featuresConfig.isEnableTaskDetail()) {
            showTaskDetail();
        }
        View assigneesView = assigneesField.getHeaderView();
        assigneesView.setVisibility(View.GONE);
        userInputsContainer.addView(assigneesView);
        // The inputs group starts with no field types; refreshInputs fills it once a task is
        // chosen.
        inputFieldsGroup = new InputFieldsGroup(this, savedState, null, null, null, Collections.emptyList(), EditMode.WRITE, false,
                getEventBus(), getModuleCode(), getSuggestionList());
        addFieldWithView("inputs", inputFieldsGroup);
        View inputsView = inputFieldsGroup.getHeaderView();
        inputsContainer.addView(inputsView);
        // These maps must exist before loadTasks and addModuleSpinner below, which clear or fill
        // them.
        tasksByCode = new HashMap<>();
        viewsByKey = new LinkedHashMap<>();
        fieldsByKey = new HashMap<>();
        selectedTaskCodes = new LinkedHashMap<>();
        this.savedState = savedState;
        fieldTypesByCode = new HashMap<>();
        parentFieldsByCode = new HashMap<>();
        eventBus = getEventBus();
        // Registers for ChangeUserInputFieldValue and CodeName events; onDestroy unregisters.
        eventBus.register(this);
        lastUpdateType = getLastUpdateType();
        ModuleOptions moduleOptions;
        // Detected and check-in forms without show_modules narrow modules to the available
        // options; all other forms use the general module list.
        if (isDetect && !showModules || isCheckIn && !showModules) {
            moduleOptions = buildScheduleModuleOptions(getSelectedModule());
        } else {
            moduleOptions = buildModuleOptions(getSelectedModule());
        }
        // When only the user module applies, the form starts as a user activity and loads user
        // tasks; otherwise tasks come from startState, which addModuleSpinner may just have
        // replaced with the preselected module code.
        voActivity = moduleOptions.isAllowNone();
        userActivity = moduleOptions.isAllowNone();
        addModuleSpinner(savedState, moduleOptions);
        if (moduleOptions.isAllowNone()) {
            loadTasks(ConfigAccessor.getUserTasks());
        } else {
            loadTasks(ConfigAccessor.getTasksForStartState(startState));
        }
        // For a specific task code (not the schedule or log pseudo-codes), the task's configured
        // hierarchy seeds preselection.
        if (isNotScheduleOrLog()) {
            Task selectedTask = tasksByCode.get(getTaskCode());
            if (selectedTask != null && !Util.isListEmpty(selectedTask.getHierarchy())) {
                taskHierarchy = selectedTask.getHierarchy();
            }
        }
        // A task_hierarchy input value, as written by onFieldsCollected, is a JSON map of spinner
        // key to task code; its values become the hierarchy.
        if (inputValues != null && !inputValues.isEmpty()) {
            for (InputFieldValue value : inputValues) {
                if ("task_hierarchy".equalsIgnoreCase(value.getCode())) {
                    Type type = new TypeToken<Map<String, String>>(){}.getType();
                    Map<String, String> hierarchy = Gson.getInstance().fromJson(value.getValue(), type);
                    taskHierarchy = new ArrayList<>(hierarchy.values());
                    break;
                }
            }
        }
        if (getIntent() != null && getIntent().hasExtra("task_hierarchy")) {
            Type type = new TypeToken<List<String>>(){}.getType();
            taskHierarchy = Gson.getInstance().fromJson(getIntent().getStringExtra("task_hierarchy"), type);
        }
        // Without a module code the task spinner waits for a module to be picked, which arrives
        // through onEvent(CodeName).
        if (moduleOptions.getModuleCode() != null) {
            loadTasksForModule(savedState, moduleOptions.getModuleCode(), moduleOptions.isAllowNone() || "user".equals(moduleOptions.getModuleCode()));
        }
    }

    /**
     * Builds a task spinner under key with a "none" placeholder first, then each listed code that
     * is visible in tasksByCode. A task with attributes is listed only when a lead code is set,
     * the lead is loaded and its attributes match, unless the form came from a suggestion.
     */
    protected void addTaskSpinner(final List<String> taskList, Bundle bundle, String key) {
        InputFieldType inputFieldtype = new InputFieldType("code_name_spinner", key, true, StringUtils.getCustomString(R.string.select_activity));
        // Task selection is locked for bulk-form launches and when the qualification info says so.
        boolean disableTaskSelection = this.qualificationInfo != null && this.qualificationInfo.isDisableTaskSelection();
        if(usesAuthConfigCode || disableTaskSelection) {
            inputFieldtype.setReadOnly(true);
        }
        List<CodeName> taskTitle = new ArrayList<>();
        taskTitle.add(new CodeName("none", getString(R.string.select)));
        for (int i = 0; i<taskList.size(); i++) {
            String taskCode = taskList.get(i);
            if (tasksByCode.containsKey(taskCode.trim())) {
                Task taskObject = tasksByCode.get(taskCode.trim());
                if (Util.isListEmpty(taskObject.getAttributes()) || TextUtils.isEmpty(leadCode) || "suggestion".equals(sourceContextType)) {
                    taskTitle.add(new CodeName(taskCode, tasksByCode.get(taskCode.trim()).getName()));
                } else {
                    if(lead != null && !Util.isListEmpty(taskObject.getAttributes())){
                        addTaskIfAllowed(taskTitle, taskCode, taskObject, lead);
                    }
                }
            }
        }
        if (taskTitle.size() > 0) {
            String selectedCode = null;
            // preselect when there is a single option or a matching task in the hierarchy
            if (taskTitle.size() == 2) {
                selectedCode = taskTitle.get(1).getCode();
            } else if (taskHierarchy != null) {
                CodeName codeName = findPreselectedTask(taskTitle);
                selectedCode =  codeName != null ? codeName.getCode() : null;
            }
            CodeName[] spinnerOptions = new CodeName[taskTitle.size()];
            taskTitle.toArray(spinnerOptions);
            inputFieldtype.setCodeNameSpinnerOptions(spinnerOptions);
            ParentInputField codeNameSpinnerField = InputFieldTypeExtKt.createInputField(inputFieldtype, this, bundle, selectedCode, EditMode.WRITE, getEventBus(), getModuleCode());
            CustomTextView textView = new CustomTextView(this);
            textView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
            // The top-level "task_type" spinner gets the select-activity hint, while nested keys
            // such as "task_type_c" get the generic select hint.
            String hintText = StringUtils.getCustomString(R.string.select_activity)+"*";
            if(!"task_type".equals(key))
                hintText = getString(R.string.select) + "*";
            textView.setText(UiUtil.getHintWithRequiredColor(hintText, true));
            textView.setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
            taskInputsContainer.addView(textView);
            // The hint is stored as "hint_" plus the key so prefix removal detaches it together
            // with its spinner.
            viewsByKey.put("hint_" + key, textView);
            addField(key, codeNameSpinnerField);
            // A preselected task is applied at once, which may add a nested spinner and preselect
            // within it in turn.
            if (!TextUtils.isEmpty(selectedCode)) {
                onTaskSelected(selectedCode, key);
            }
        } else {
            Toast.makeText(this, R.string.no_task, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submits only when every registered card is active; otherwise it shows the empty-field error
     * and re-enables the submit button. With no registered cards it reports a config error to
     * Crashlytics and shows a toast without submitting.
     */
    @Override
    public void submit(View view) {
        hideErrorSnackbar();
        if (fieldsByKey != null && fieldsByKey.size() > 0) {
            boolean isReady = true;
            for (CardView card: fieldsByKey.values()) {
                if (!card.isActive()) {
                    isReady = false;
                }

            }
            if (isReady) {
                super.submit(view);
            } else {
                showEmptyFieldError();
                enableSubmitButton();
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Class " + getClass().getSimpleName() + " does not has input fields for " + DataController.getClientName() + " " +DataController.getStrippedGoalsText()));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this,R.string.error_in_config), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks in the user task config when startState is "user", otherwise in the module's config,
     * and returns the first mapping of type "task" whose task code matches and whose action equals
     * taskMode exactly (case-sensitive); null when none matches.
     */
    private ApprovalConfigMapping findApprovalMapping(Task task) {
        String taskCode = task.getCode();
        ModuleTaskConfig moduleTaskConfig;
        if ("user".equals(startState)) {
            moduleTaskConfig = ConfigAccessor.getUserTaskConfig();
            if (moduleTaskConfig == null || Util.isListEmpty(moduleTaskConfig.getApprovalConfigMapping())) {
                return null;
            }
            for (ApprovalConfigMapping approvalMapping : moduleTaskConfig.getApprovalConfigMapping()) {
                if (taskCode.equals(approvalMapping.getTaskCode()) && "task".equals(approvalMapping.getType()) && approvalMapping.getAction().equals(taskMode)) {
                    return approvalMapping;
                }
            }
        } else {
            moduleTaskConfig = ConfigAccessor.getModuleByStartState(startState);
            if (moduleTaskConfig != null && !Util.isListEmpty(moduleTaskConfig.getApprovalConfigMapping())) {
                for (ApprovalConfigMapping approvalMapping : moduleTaskConfig.getApprovalConfigMapping()) {
                    if (taskCode.equals(approvalMapping.getTaskCode()) && "task".equals(approvalMapping.getType()) && approvalMapping.getAction().equals(taskMode)) {
                        return approvalMapping;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes only the descendants of a spinner key: for "task_type" it drops "task_type_c",
     * "task_type_c_c" and "hint_task_type_c" but keeps "task_type" itself. It walks a copy of the
     * keys backwards so the maps can be changed during the loop.
     */
    protected void removeFieldsWithPrefix(String code) {
        List<String> inputKeys = new ArrayList<>(viewsByKey.keySet());
        int max = inputKeys.size() - 1;
        for (int i = max; i >=0; i--) {
            String key = inputKeys.get(i);
            if (key.startsWith(code + "_") || key.startsWith("hint_" + code + "_")) {
                taskInputsContainer.removeView(viewsByKey.get(key));
                viewsByKey.remove(key);
                fieldsByKey.remove(key);
                selectedTaskCodes.remove(key);
            }
        }
    }

    /**
     * Unlike removeFieldsWithPrefix, this also removes the key itself and anything that merely
     * starts with it: "task_type" removes "task_type" and "hint_task_type" as well as the nested
     * keys.
     */
    protected void removeFieldsByPrefix(String code) {
        List<String> inputKeys = new ArrayList<>(viewsByKey.keySet());
        int max = inputKeys.size() - 1;
        for (int i = max; i >=0; i--) {
            String key = inputKeys.get(i);
            if (key.startsWith(code) || key.startsWith("hint_" + code)) {
                taskInputsContainer.removeView(viewsByKey.get(key));
                viewsByKey.remove(key);
                fieldsByKey.remove(key);
                selectedTaskCodes.remove(key);
            }
        }
    }

    @Override
    protected Intent createResultIntent() {
        // resultData is the submitted item's code, set in onSubmitSuccessHook.
        Intent intent = new Intent();
        intent.putExtra("intent_response_data", resultData);
        // With the newer teams feature on, the caller is asked to show a share sheet for the saved
        // item.
        if(Util.isMSTeamsEnabledV2()) {
            intent.putExtra("show_share_bottom_sheet", true);
            intent.putExtra("calendar_item", Gson.getInstance().toJson(calendarItem));
            intent.putExtra("bottom_sheet_source", "activity_schedule");
        }
        intent.putExtra("show_vymo_verified_popup", hasVymoVerification());
        return intent;
    }

    /**
     * Returns user options for "participants" or "assignees" from the selected task's scope,
     * filtered against the saved context caches; any other key, no task, or a disabled or empty
     * scope gives an empty list.
     */
    public List<ICodeName> getSelectionOptions(String key) {
        List<ICodeName> options = new ArrayList<>();
        Map<String, KeyedSetCache> values = this.inputsMap;
        if (values == null) {
            values = new HashMap<>();
        }
        if (task != null) {
            if (key.equals("participants")) {
                SelectionConfig participants = task.getParticipants();
                if (participants != null && participants.isEnabled() && !Util.isListEmpty(participants.getScope())) {
                    options = InputFieldUtil.userListToICodeNames(InputFieldUtil.loadUsersForCategories(this, participants.getScope(),
                            ContextManager.resolveFilters(values, participants.getContextFilters())));
                }
            } else if (key.equals("assignees")) {
                SelectionConfig assignees = task.getAssignees();
                if (assignees != null && assignees.isEnabled() && !Util.isListEmpty(assignees.getScope())) {
                    options = InputFieldUtil.userListToICodeNames(InputFieldUtil.loadUsersForCategories(this, assignees.getScope(),
                            ContextManager.resolveFilters(values, assignees.getContextFilters())));
                }
            }
        }
        return options;
    }

    @Override
    protected void onParamsPrepared(Map params) {
        // These keys are removed first and added back only when the current form has values, so an
        // emptied selection is not sent.
        params.remove("vo_codes");
        params.remove("participants");
        params.remove("assignees");
        params.put("start_state", Gson.getInstance().toJson(startState));
        String vos = toCodeJson(assigneesField.getVoValue());
        String vosString = "";
        // Attendance and referral values are added to the form's inputs only when some vos are
        // selected; the first vo code is kept for the detect verification payload.
        if (vos != null) {
            params.put("vo_codes", vos);
            addVoAttendanceValues();
            addReferralValue();
            List<String> vosList = Gson.getInstance().fromJson(vos, new TypeToken<List<String>>() { }.getType());
            if (!Util.isListEmpty(vosList)) {
                vosString = vosList.get(0);
            }
        }
        if (isDetect) {
            putFormParam("vymo_verification", Gson.getInstance().toJson(DetectVisitHelper.buildVisitData(listItemViewModel, vosString)));
        }
        if(isCheckIn) {
            putFormParam("vymo_verification", Gson.getInstance().toJson(NearbyCheckInController.checkInTypeParams()));
        }
        // Any task action marks the submission with a qualification context.
        if(taskActionMode != null) {
            putFormParam("qualification_context", Gson.getInstance().toJson(new QualificationContext(true)));
        }
        String participatns = toCodeJson(assigneesField.getParticipantsValue());
        if (participatns != null) {
            params.put("participants", participatns);
        }
        String assignees = toCodeJson(assigneesField.getAssigneeValue());
        if(assignees != null) {
            params.put("assignees", assignees);
        }
        // The full path of chosen codes goes out as task_hierarchy and the last one as task_code,
        // so at least one task must have been selected before params are prepared.
        List<String> taskCodes = new ArrayList<>(selectedTaskCodes.values());
        params.put("task_hierarchy", Gson.getInstance().toJson(taskCodes));
        params.put("task_code", Gson.getInstance().toJson(taskCodes.get(taskCodes.size() - 1)));
        // A detected, saved item is submitted as a verified update of the existing item, with its
        // status taken from the configured submit status.
        if (isDetectedAndSaved()) {
            params.put("code", Gson.getInstance().toJson(calendarItemCode));
            params.put("activityCode", Gson.getInstance().toJson(calendarItemCode));
            CodeName codeName = new CodeName();
            codeName.setCode(AppConfig.getTaskSubmitStatus());
            params.put("status", Gson.getInstance().toJson(codeName));
            CodeName detect_status = new CodeName();
            detect_status.setCode("VERIFIED");
            params.put("detect_status", Gson.getInstance().toJson(detect_status));
        }
        if (fieldsByKey.get("approver_group") != null) {
            params.put("approver_group", fieldsByKey.get("approver_group").getTitle());
        }
        // Call-handling submits target the existing item by code and carry the disposition type
        // and accept flag.
        if (isCallHandlingV2) {
            params.put("disposition_type", Gson.getInstance().toJson(dispositionType));
            params.put("accept", String.valueOf(accept));
            params.put("code", Gson.getInstance().toJson(calendarItemCode));
            params.put("activityCode", Gson.getInstance().toJson(calendarItemCode));
        }
        super.onParamsPrepared(params);
    }

    // a group task is visible when at least one of its sub tasks is
    private void computeTaskVisibility(Map<String, Task> tasksByCode, Task task, Map<String, Boolean> cache) {
        if (cache.get(task.getCode()) != null) {
            return;
        }
        if ("user_task_group".equals(task.getCategory()) || "vo_task_group".equals(task.getCategory())) {
            cache.put(task.getCode(), Boolean.FALSE);
            if (!Util.isListEmpty(task.getSubTasks())) {
                for (String subTaskCode : task.getSubTasks()) {
                    if (cache.get(subTaskCode) == null) {
                        computeTaskVisibility(tasksByCode, tasksByCode.get(subTaskCode), cache);
                    }
                    if (Boolean.TRUE.equals(cache.get(subTaskCode))) {
                        cache.put(task.getCode(), Boolean.TRUE);
                    }
                }
            }
            return;
        }
        // A leaf task is checked against the action, schedule or log permission for the current
        // mode (other modes allow it), then against its cron schedule, then against the lead's
        // attributes.
        boolean isVisible = true;
        if(taskActionMode != null) {
            isVisible = FormUtil.canAddTaskForTaskAction(task, taskActionMode, qualificationInfo);
        } else if(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
            isVisible = task.canSchedule();
        } else if(LOG_ACTIVITY.equalsIgnoreCase(taskMode) || logFromDisposition) {
            isVisible = task.canLog();
        }
        if(isVisible)
            isVisible = Util.isCronScheduled(task.getCronSchedule(), getAuthActionCode());
        cache.put(task.getCode(), isVisible && isTaskAllowedForLead(task));
    }

    /**
     * Clears the assignees, inputs, task spinners and every field map, then keeps only the tasks
     * visible under the current mode. Visibility is computed against all given tasks, so group
     * tasks can see sub-tasks that end up hidden.
     */
    private void loadTasks(List<Task> tasks) {
        clearAssignees();
        refreshInputs(Collections.emptyList(), null, null);
        removeFieldsByPrefix("task_type");
        tasksByCode.clear();
        viewsByKey.clear();
        fieldsByKey.clear();
        selectedTaskCodes.clear();
        // With no tasks the maps stay empty and the form shows no task choices.
        if (Util.isListEmpty(tasks)) {
            Log.e("AVTA", "Tasks are enabled but there is no list of tasks");
            return;
        }
        Map<String, Task> tasksByCode = new HashMap<>();
        for (Task task : tasks) {
            tasksByCode.put(task.getCode(), task);
        }
        Map<String, Boolean> tasksVisibility = new HashMap<>();
        for (Task task : tasks) {
            computeTaskVisibility(tasksByCode, task, tasksVisibility);
        }
        for (Task task : tasks) {
            if (Boolean.TRUE.equals(tasksVisibility.get(task.getCode()))) {
                this.tasksByCode.put(task.getCode(), task);
            }
        }
    }

    private boolean isDetectedAndSaved(){
       // Both codes must match exactly, case-sensitive: detect status DETECTED and status SAVED.
       return !TextUtils.isEmpty(detectStatusCode) && !TextUtils.isEmpty(statusCode) && detectStatusCode.equals("DETECTED") && statusCode.equals("SAVED");
    }

    @Override
    protected void putInputField(String key, CardCallbacks inputField) {
        fieldsByKey.put(key, inputField);
    }

    private boolean isNotScheduleOrLog() {
        return !SCHEDULE_ACTIVITY.equalsIgnoreCase(getTaskCode()) &&
                !LOG_ACTIVITY.equalsIgnoreCase(getTaskCode());
    }

    private boolean isLogActivityEnabledForModule(String startState) {
        return ConfigAccessor.getModuleByStartState(startState).isLogActivityEnabled();
    }

    private boolean hasLogTasks(String startState) {
        return ConfigAccessor.getModuleByStartState(startState) != null
                && !Util.isListEmpty(ConfigAccessor.getModuleByStartState(startState).getLogTasks());
    }

    private boolean isScheduleActivityEnabledForModule(String startState) {
        return ConfigAccessor.getModuleByStartState(startState).isScheduleActivityEnabled();
    }

    private boolean hasScheduleTasks(String startState) {
        return ConfigAccessor.getModuleByStartState(startState) != null
                && !Util.isListEmpty(ConfigAccessor.getModuleByStartState(startState).getScheduleTasks());
    }

    /**
     * Picks the task codes a module offers for the current flow. Call-handling logs use
     * outbound-call tasks, or the log tasks for user call handling; other non-log modes use
     * schedule tasks; logs and disposition logging use log tasks. With a task action, every
     * currently visible task code is offered instead, in hash-map order.
     */
    private List<String> getTaskCodes(ModuleTaskConfig moduleConfig) {
        if(moduleConfig == null)
            return Collections.emptyList();
        List<String> taskCodeList;
        if(LOG_ACTIVITY.equalsIgnoreCase(taskMode) && isCallHandlingV2){
            taskCodeList = filterOutboundCallTasks(moduleConfig.getTasks());
            if(isUserCallHandlingV2)
                taskCodeList = moduleConfig.getLogTasks();
        } else if (!LOG_ACTIVITY.equalsIgnoreCase(taskMode) && !logFromDisposition) {
            taskCodeList = moduleConfig.getScheduleTasks();
        } else {
            taskCodeList = moduleConfig.getLogTasks();
        }
        if (taskActionMode != null) {
            return new ArrayList<>(tasksByCode.keySet());
        }
        return taskCodeList;
    }

    protected List<String> getTaskCodesForModule(String code) {
        return getTaskCodes(ConfigAccessor.getModuleByStartState(code));
    }

    protected String getLastUpdateType() {
        return getIntent().getStringExtra("last_update_type");
    }

    @Override
    protected String getCodeForSource() {
        // Names the deepest selected task; an empty selection would fail on the index, and an
        // unknown code gives "".
        List<String> taskCodeList = new ArrayList<>(selectedTaskCodes.values());
        Task task = tasksByCode.get(taskCodeList.get(taskCodeList.size() - 1));
        return task != null ? task.getName() : "";
    }

    public void trackJourneyCarriedForward() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, bundle);
        InstrumentationManager.trackEvent(getRenderEventName(), getAnalyticsProperties());
    }

    @Override
    protected Task getTask() {
        return task;
    }

    @Override
    protected String getAuthActionCode() {
        // Maps the schedule and log pseudo-codes to the action names used for authorization; a
        // specific task code is used as is.
        if (SCHEDULE_ACTIVITY.equalsIgnoreCase(taskCode)) {
            return "schedule";
        } else if (LOG_ACTIVITY.equalsIgnoreCase(taskCode)) {
            return "log";
        }
        return taskCode;
    }

    @Override
    public String getAuthStateCode() {
        // The first selected vo code, or null when none is selected.
        String vosCodesJson = toCodeJson(assigneesField.getVoValue());
        if (vosCodesJson != null) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> codes =  Gson.getInstance().fromJson(vosCodesJson, type);
            if (!Util.isListEmpty(codes)) {
                return codes.get(0);
            }
        }
        return null;
    }

    protected List<String> getUserTaskCodes() {
        ModuleTaskConfig config = ConfigAccessor.getUserTaskConfig();
        return getTaskCodes(config);
    }

    @Override
    protected String getAuthTaskCategory() {
        // Reads the first selected vo code from the assignee group's JSON; malformed JSON is
        // logged and treated as no value.
        Type type = new TypeToken<List<CodeName>>(){}.getType();
        String taskCategoryJson = assigneesField.getVoValue();
        try {
            List<CodeName> taskCategory = Gson.getInstance().fromJson(taskCategoryJson, type);
            if (!Util.isListEmpty(taskCategory) && taskCategory.get(0) != null && taskCategory.get(0).getCode() != null) {
                return taskCategory.get(0).getCode();
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Invalid JSON: " + taskCategoryJson);
        }
        return null;
    }

    @Override
    protected boolean supportsDraft() {
        return ConfigAccessor.getFeaturesConfig().isActivityDraftSaveEnabled();
    }

    @Override
    protected boolean isDraftSaveEnabled() {
        return supportsDraft();
    }

    @Override
    protected String getActionField() {
        return taskMode;
    }

    /**
     * Shows a progress dialog and rejects the item. A success response that carries an error is
     * routed to onFailure; otherwise success events are posted and the activity finishes.
     */
    public void ignoreCalendarItem() {
        VymoProgressDialog.show(this, getString(R.string.ignoring));
        rejectCalendarItem(calendarItemCode, voActivity, new TaskCallback<CalendarItem>() {
            @Override
            public void onSuccess(CalendarItem data) {
                VymoProgressDialog.hide();
                if (!TextUtils.isEmpty(data.getError())) {
                    this.onFailure(data.getError());
                } else {
                    EventBus.getDefault().post("add_success");
                    EventBus.getDefault().post(new LabeledToggle(true, AddCalendarItemActivity.this.getScreenName()));
                    AddCalendarItemActivity.this.finish();
                }
            }

            // Returns the application context, so the failure toast can still show after the
            // activity is gone.
            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String message) {
                VymoProgressDialog.hide();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        });
    }

    /**
     * Posts a REJECT update for the item, with code and activityCode JSON-encoded and the detect
     * status set to REJECTED; vo_activity is sent negated as in getSubmitUrl.
     */
    private static void rejectCalendarItem(final String code, final boolean voActivity, final TaskCallback<CalendarItem> taskCallback) {
        String url = BaseUrls.getCalenderItemUpdateUrl(code, "REJECT") + "vo_activity=" + !voActivity;
        Map<String, String> params = new HashMap<>();
        params.put("code", Gson.getInstance().toJson(code));
        params.put("activityCode", Gson.getInstance().toJson(code));
        CodeName codeName = new CodeName();
        codeName.setCode("REJECTED");
        params.put("detect_status", Gson.getInstance().toJson(codeName));
        new CachedJsonHttpTask<>(CalendarItem.class, taskCallback, JsonHttpTask.Method.POST, url, Gson.getInstance().toJson(params)).start();
    }

    /**
     * Confirming rejects the item; the negative choice closes the form and leaves the item as it
     * was.
     */
    private class IgnoreDialogListener extends DefaultConfirmationListener {
        @Override
        public void onPositiveClicked() {
            AddCalendarItemActivity.this.ignoreCalendarItem();
        }

        @Override
        public void onNegativeClicked() {
            AddCalendarItemActivity.this.finish();
        }
    }
    public void showIgnoreConfirmation() {
        ConfirmationDialogConfig confirmationDialogConfig =
                new ConfirmationDialogConfig(
                        getString(R.string.ignore_confirmation),
                        getString(R.string.remove_from_pending),
                        getString(R.string.ok),
                        getString(R.string.update_later),
                        getString(R.string.cancel)
                );
        ConfirmationDialogFragment dialogFragment =
                ConfirmationDialogFragment.newInstance(
                        new IgnoreDialogListener(),
                        confirmationDialogConfig
                );
        dialogFragment.show(getSupportFragmentManager(), "IgnoreConfirmationDialog");
    }

    @Override
    public void cancel(View view) {
        // Detected, saved items turn the cancel button into the ignore prompt.
        if (isDetectedAndSaved()) {
            showIgnoreConfirmation();
        } else {
            super.cancel(view);
        }
    }

    @Override
    protected String getType() {
        return "task";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_calendar_item_activity;
    }

    @Override
    protected void onPrepareBundle(Bundle bundle){
        // A "user" start state is left out of start_state, but selected_module is always set.
        if (!"user".equalsIgnoreCase(startState)) {
            bundle.putString("start_state", startState);
        }
        bundle.putString("selected_module", startState);
        super.onPrepareBundle(bundle);
    }

    @Override
    protected void onFieldsCollected(List inputs){
        // Adds values only when the deepest selected task is known: the assignee group's values
        // and collectFieldValues, skipping values that are null, "null" or "[]". The hierarchy is
        // added as a JSON map, for example {"task_type":"call","task_type_c":"sub"}, which
        // initForm can read back.
        boolean taskSelected = false;
        try {
            List<String> codes = new ArrayList<>(selectedTaskCodes.values());
            taskSelected = !codes.isEmpty() && tasksByCode.get(codes.get(codes.size() - 1)) != null;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        if (taskSelected) {
            List<InputFieldValue> newInputs = new ArrayList<>();
            newInputs.addAll(assigneesField.getValues());
            newInputs.addAll(collectFieldValues());
            for (InputFieldValue fieldValue : newInputs) {
                if (fieldValue.getValue() != null && !"null".equalsIgnoreCase(fieldValue.getValue()) && !"[]".equalsIgnoreCase(fieldValue.getValue()))
                    inputs.add(fieldValue);
            }
            inputs.add(new InputFieldValue("", "task_hierarchy", "Task Hierarchy", Gson.getInstance().toJson(selectedTaskCodes)));
        }
        super.onFieldsCollected(inputs);
    }

    @Override
    public String getSourceContext() {
        // Uses the selected vo names; with none, user activities show the drafts label and others
        // show "unnamed".
        String context = joinCodeNames(assigneesField.getVoValue());
        if(TextUtils.isEmpty(context)) {
            if("user".equalsIgnoreCase(startState)) {
                return getString(R.string.drafts_user_activity);
            } else {
                return getString(R.string.unnamed);
            }
        }
        return context;
    }

    /**
     * Joins names with ", ", so [A, B] gives "A, B"; null or empty input gives "".
     */
    private String joinCodeNames(String assignees) {
        StringBuilder result = new StringBuilder();
        Type type = new TypeToken<List<CodeName>>(){}.getType();
        List<CodeName> codeNames = Gson.getInstance().fromJson(assignees, type);
        if (Util.isListEmpty(codeNames)) {
            return "";
        }
        boolean appended = false;
        for (CodeName codeName : codeNames) {
            if (appended) {
                result.append(", ");
            }
            result.append(codeName.getName());
            appended = true;
        }
        return result.toString();
    }

    @Override
    public Properties getAnalyticsProperties(){
        // Adds the "teams" category only when a teams meeting was picked; the action mode is added
        // only for task actions.
        Properties props = new Properties();
        if(teamsMeeting)
            props.put(InstrumentationManager.VOListProperties.category_code.toString(), "teams");
        props.put(InstrumentationManager.ActivityProperties.activity_type.toString(), taskMode);
        if(taskActionMode != null)
            props.put(InstrumentationManager.ActivityProperties.activity_qualify_type.toString(),taskActionMode);
        props.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(this));
        return props;
    }

    /**
     * Builds the module spinner options. "user" is always kept; other modules are kept when a task
     * action is set, or when the current schedule or log mode is enabled for the module and it has
     * tasks of that kind. For example, [a, user] where a has no log tasks gives only [user] in log
     * mode, which sets allowNone.
     */
    private ModuleOptions buildModuleOptions(String moduleCode) {
        ModuleOptions moduleOptions = new ModuleOptions();
        List<CodeName> codeNameList = getSelectableModules();
        if (Util.isListEmpty(codeNameList)) {
            Toast.makeText(this,
                    StringExtensionKt.getStringWhitelabel(this,R.string.general_error_message), Toast.LENGTH_SHORT).show();
        } else {
            moduleOptions.setRequired(getModuleCode() == null || "suggestion".equals(sourceContextType));
            List<CodeName> filteredList = new ArrayList<>();
            for (CodeName codeName : codeNameList) {
                if (!"user".equals(codeName.getCode())) {
                    if(!TextUtils.isEmpty(taskActionMode)){
                        filteredList.add(codeName);
                        continue;
                    }
                    if(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
                        if(isScheduleActivityEnabledForModule(codeName.getCode()) && hasScheduleTasks(codeName.getCode()))
                            filteredList.add(codeName);
                    }
                    else if(LOG_ACTIVITY.equalsIgnoreCase(taskMode) || logFromDisposition) {
                        if(isLogActivityEnabledForModule(codeName.getCode()) && hasLogTasks(codeName.getCode()))
                            filteredList.add(codeName);
                    }
                } else {
                    filteredList.add(codeName);
                }
            }
            if (filteredList.size() == 1 && "user".equalsIgnoreCase(filteredList.get(0).getCode())) {
                moduleOptions.setAllowNone(true);
            }
            // An explicit "user" module code also forces user-only tasks, even when other modules
            // are listed.
            if("user".equalsIgnoreCase(moduleCode)){
                moduleOptions.setAllowNone(true);
            }
            filteredList.add(0, new CodeName("none", CommonUtils.INSTANCE.getConfigString(R.string.select_module)));
            if (moduleCode != null) {
                moduleOptions.setModuleCode(moduleCode);
            }
            moduleOptions.setEditable(true);
            moduleOptions.setCodeNameList(filteredList);
        }
        if (getIntent() != null && getIntent().hasExtra("code")) {
            moduleOptions.setEditable(TextUtils.isEmpty(getIntent().getStringExtra("code")));
        }
        if ("suggestion".equals(sourceContextType)) {
            moduleOptions.setEditable(true);
        }
        return moduleOptions;
    }

    /**
     * Shows the selected task's sub-activities; a synthetic add_task_type row heads the list, and
     * later picks are inserted before the last row, so it stays at the end. A task without
     * sub-activities leaves the list hidden and empty.
     */
    private void setupTasks(Task selectedTask) {
        clearTasks();
        if(Util.isListEmpty(selectedTask.getSubActivities()))
            return;
        allTasks = new ArrayList<>(selectedTask.getSubActivities());
        tasks = new ArrayList<>();
        if (!Util.isListEmpty(allTasks)) {
            tasksContainer = findViewById(R.id.tasks_container);
            tasksContainer.setVisibility(View.VISIBLE);
            Task task = new Task();
            task.setType("add_task_type");
            task.setName(getString(R.string.add_task));
            tasks.add(task);
        }
        tasksRecycler = findViewById(R.id.recyclerViewTasks);
        tasksRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        tasksRecycler.setLayoutManager(linearLayoutManager);
        tasksRecycler.setItemAnimator(new DefaultItemAnimator());
        refreshTaskList();
    }

    /**
     * Builds fresh context caches with the form values and this task, then loads assignee data off
     * the main thread and finishes the form in onTaskFormReady.
     */
    private void loadTaskFields(Task task) {
        final Map<String, KeyedSetCache> inputValues = new HashMap<>();
        final Map<String, ContextBinding> ctx = new HashMap<>();
        updateContextMap(inputValues);
        addTaskContext(inputValues, task);
        loadInBackground(task.getCode(), ctx, inputValues, () -> onTaskFormReady(inputValues, task, ctx));
    }

    /**
     * The order matters: the context map is prepared before fields are added, rules run and the
     * context manager starts on the new fields, approval setup needs the task before buttons are
     * relabelled, and the caches are saved last for getSelectionOptions.
     */
    private void onTaskFormReady(Map<String, KeyedSetCache> inputValues, Task task, Map<String, ContextBinding> ctx) {
        initContextMap(inputValues);
        addTaskFields(task.getCode(), ctx, inputValues.get(ContextManager.NAMESPACE.form.name()));
        approversContainer.removeAllViews();
        applyInputFieldRules(inputFieldsGroup.getInputFieldTypes(), ctx);
        contextManager.initialize(ctx, inputValues);
        setupApproval();
        resetSubmitButtons();
        setupTasks(task);
        setFieldsMap(inputValues);
    }

    /**
     * On the disk IO thread, assignees, participants and vos are set up in that order, each adding
     * its context namespace to inputValues, so the assignees cache exists when participant filters
     * are resolved. Only binding to views is posted back to the main thread.
     */
    private void loadFieldsInBackground(Map<String, KeyedSetCache> inputValues, final String taskCode, Map<String, ContextBinding> ctx, Invokable afterBind) {
        final AssigneeInputFieldViewModel assigneeInputFieldViewModel = new AssigneeInputFieldViewModel();
        AssigneeGroupViewPrepopulate preselectedCodeNames = buildPrepopulate();
        assigneeInputFieldViewModel.setVoAttendanceEnabled(isVoAttendanceEnabled());
        assigneeInputFieldViewModel.setInputFieldData(inputFieldData);
        setupAssignees(inputValues, assigneeInputFieldViewModel, preselectedCodeNames.getPrepopulateAssignees());
        setupParticipants(inputValues, assigneeInputFieldViewModel, preselectedCodeNames.getPrepopulateParticipants());
        setupVoOptions(inputValues, assigneeInputFieldViewModel, preselectedCodeNames.getPrepopulateVos());
        final Task selectedTask = tasksByCode.get(taskCode);
        AppExecutors.getInstance().mainThread().execute(() -> {
            bindAssignees(assigneeInputFieldViewModel, ctx, selectedTask);
            if (afterBind != null) {
                afterBind.invoke();
            }
        });
    }

    /**
     * For suggestions, the vos picker is locked when a single lead came in the intent and the task
     * does not allow several vos. Registering the group in fieldsByKey makes submit wait for it.
     */
    private void bindAssignees(AssigneeInputFieldViewModel assigneeInputFieldViewModel, Map<String, ContextBinding> ctx, Task selectedTask) {
        if (assigneeInputFieldViewModel.getInputFieldData() != null) {
            assigneeInputFieldViewModel.getInputFieldData().setStartState(getModuleCode());
        }
        if ("suggestion".equals(sourceContextType)) {
            assigneesField.setVoReadOnly(getLeadFromIntent() != null && (selectedTask.getVos() == null || !selectedTask.getVos().isMultiVo()));
        }
        assigneesField.bindViewModel(assigneeInputFieldViewModel);
        assigneesField.applyTask(ctx, selectedTask);
        assigneesField.attachToGroup(inputFieldsGroup);
        inputsProgressBar.setVisibility(View.GONE);
        fieldsByKey.put("assigneesInputField", assigneesField);
    }

    /**
     * Adds the module spinner only when required. The preselected code is kept when it is "user"
     * or a module with tasks enabled; otherwise it becomes null, and startState and lastUpdateType
     * are overwritten with that value either way.
     */
    private void addModuleSpinner(Bundle bundle, ModuleOptions moduleOptions) {
        if (!moduleOptions.isRequired())
            return;
        List<CodeName> startStateList = moduleOptions.getCodeNameList();
        if (startStateList.size() > 0) {
            InputFieldType inputFieldType = new InputFieldType("code_name_spinner", "_vo_modules", true, CommonUtils.INSTANCE.getConfigString(R.string.select_module));
            inputFieldType.setCodeNameSpinnerOptions(startStateList.toArray(new CodeName[startStateList.size()]));
            String code = null;
            if ( "user".equalsIgnoreCase(moduleOptions.getModuleCode())) {
                code = moduleOptions.getModuleCode();
            } else if (moduleOptions.getModuleCode() != null && !"user".equalsIgnoreCase(moduleOptions.getModuleCode()) && isTasksEnabledForModule(moduleOptions.getModuleCode())) {
                code = moduleOptions.getModuleCode();
            }
            this.startState = code;
            this.lastUpdateType = code;
            ParentInputField codeNameSpinnerField = InputFieldTypeExtKt.createInputField(inputFieldType, this, bundle, code, EditMode.WRITE, getEventBus(), getModuleCode());
            // Registering in both field maps makes collectFieldValues report the chosen module as
            // an input value.
            fieldTypesByCode.put("_vo_modules", inputFieldType);
            parentFieldsByCode.put("_vo_modules", codeNameSpinnerField);
            CustomTextView textView = new CustomTextView(this);
            textView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
            String hintText = StringUtils.getCustomString(R.string.module) + "*";
            textView.setText(UiUtil.getHintWithRequiredColor(hintText, true));
            textView.setPadding(0, UiUtil.getDpToPixel(8), 0, 0);
            taskInputsContainer.addView(textView);
            viewsByKey.put("hint__vo_modules", textView);
            addField("_vo_modules", codeNameSpinnerField);
        }
    }

    /**
     * For detected items, a prefilled __vos value from another start state marks voChanged so
     * buildPrepopulate drops it. Module task codes pass the activity restriction filter; user
     * tasks come from the user config without it.
     */
    protected void loadTasksForModule(Bundle bundle, String code, boolean isUserTasks) {
        if (isDetect) {
            List<CodeName> voValue = new ArrayList<>();
            if(!Util.isListEmpty(inputValues)) {
                for (InputFieldValue fieldValue : inputValues) {
                    if ("__vos".equalsIgnoreCase(fieldValue.getCode())) {
                        Type type = new TypeToken<List<CodeName>>(){}.getType();
                        voValue = Gson.getInstance().fromJson(fieldValue.getValue(), type);
                        if (!Util.isListEmpty(voValue) && !voValue.get(0).getStartState().equalsIgnoreCase(code)) {
                            voChanged = true;
                        }
                    }
                }
            }
        }
        List<String> taskCodes = getTaskCodesForModule(code);
        taskCodes = FormUtil.INSTANCE.filterTasksBasedOnActivityRestrictionConfig(taskCodes, lead, taskMode);
        List<String> taskTitle = isUserTasks ? getUserTaskCodes() : taskCodes;
        resetSubmitButtons();
        addTaskSpinner(taskTitle, bundle, "task_type");
    }

    /**
     * Module spinner changes arrive with the field key as code and the picked module as name. Each
     * change clears sub-activities and reloads tasks; an unknown module leaves an empty task list.
     */
    public void onEvent(CodeName codeName) {
        if ("_vo_modules".equals(codeName.getCode())) {
            clearTasks();
            if ("user".equalsIgnoreCase(codeName.getName())) {
                Log.e(TAG, "User tasks is selected");
                userActivity = true;
                startState = "user";
                loadTasks(ConfigAccessor.getUserTasks());
                loadTasksForModule(savedState, startState, true);
            } else {
                userActivity = false;
                ModulesListItem moduleConfig = Util.getModuleByStartState(codeName.getName());
                if (moduleConfig == null) {
                    loadTasks(Collections.emptyList());
                    return;
                }
                startState = codeName.getName();
                // Modules of type ACTIVITY open the add-record screen with the module's fab name,
                // or "add" plus its name, instead of listing tasks.
                if ("ACTIVITY".equalsIgnoreCase(moduleConfig.getType())) {
                    String fabName = TextUtils.isEmpty(moduleConfig.getFabName()) ?
                            getString(R.string.add_prefix) + " " + moduleConfig.getName() : moduleConfig.getFabName();
                    AddLeadActivity.startWithState(AddCalendarItemActivity.this, moduleConfig.getStartState(), fabName);
                } else {
                    loadTasks(ConfigAccessor.getTasksForStartState(startState));
                    loadTasksForModule(savedState, startState, false);
                }
            }
        }
    }

    /**
     * When the task enables assignees with a scope and no action is set, options load from the
     * scope's user categories. A self scope with nothing prepopulated preselects the current user,
     * and the first loaded user becomes the assignee context. Otherwise the picker is hidden and
     * the current user is the assignee.
     */
    private void setupAssignees(Map<String, KeyedSetCache> values, AssigneeInputFieldViewModel assigneeInputFieldViewModel, List<ICodeName> preSelectedOptions) {
        SelectionConfig assignees = task.getAssignees();
        User assigneeUser = null;
        if (assignees != null && assignees.isEnabled() && !Util.isListEmpty(assignees.getScope()) &&  taskActionMode == null) {
            List<String> scope = assignees.getScope();
            List<User> users = InputFieldUtil.loadUsersForCategories(this, scope, ContextManager.resolveFilters(values, assignees.getContextFilters()));
            List<ICodeName> options = InputFieldUtil.userListToICodeNames(users);
            for (String key : scope) {
                if (key.equalsIgnoreCase(CATEGORY.CATEGORY_SELF.toString())) {
                    if(Util.isListEmpty(preSelectedOptions)) {
                        CodeName selfUser = new CodeName(DataController.getCachedKeyValue(), DataController.getStrippedGoalsText());
                        if(Util.isMSTeamsEnabledV2())
                            selfUser.setRemoteInfo(DataController.getUser().getRemoteInfo());
                        preSelectedOptions.add(selfUser);
                    }
                }
            }
            String hint = getString(R.string.select_assignees);
            assigneeInputFieldViewModel.setAssigneeOptions(options);
            assigneeInputFieldViewModel.setAssigneeHint(hint);
            assigneeInputFieldViewModel.setAssigneeSubHint(getString(R.string.select_one_or_more));
            assigneeInputFieldViewModel.setMinAssigneeSelectCount(assignees.getMinRequired());
            assigneeInputFieldViewModel.setMaxAssigneeSelectCount(assignees.getMaxRequired());
            assigneeInputFieldViewModel.setAssigneeSelectedOptions(preSelectedOptions);
            assigneeInputFieldViewModel.setAssigneeSectionedOptions(InputFieldUtil.buildUserSectionTitles(this, options, hint));
            if (!Util.isListEmpty(users)) {
                assigneeUser = users.get(0);
            }
        } else {
            assigneeInputFieldViewModel.setAssigneeOptions(null);
            assigneeUser = DataController.getUser();
        }
        addAssigneeUser(values, assigneeUser);
    }

    private void setupParticipants(Map<String, KeyedSetCache> values, AssigneeInputFieldViewModel assigneeInputFieldViewModel, List<ICodeName> preSelectedOptions) {
        SelectionConfig participants = task.getParticipants();
        String actionMode = this.taskActionMode;
        // task actions only allow changing participants where the task permits it
        boolean canEditParticipants = actionMode == null
                || ("COMPLETE".equalsIgnoreCase(actionMode) && task.getParticipationCheck())
                || ("EDIT".equalsIgnoreCase(actionMode) && task.isAllowParticipantUpdateOnEdit())
                || ("RESCHEDULE".equalsIgnoreCase(actionMode) && task.isAllowParticipantUpdateOnReschedule());
        if (participants != null && participants.isEnabled() && !Util.isListEmpty(participants.getScope()) && canEditParticipants) {
            List<ICodeName> options = InputFieldUtil.userListToICodeNames(InputFieldUtil.loadUsersForCategories(this, participants.getScope(),
                    ContextManager.resolveFilters(values, participants.getContextFilters())));
            String hint = StringUtils.getCustomString(R.string.select_participants);
            assigneeInputFieldViewModel.setParticipantsOptions(options);
            assigneeInputFieldViewModel.setParticipantsHint(hint);
            assigneeInputFieldViewModel.setParticipantsSubHint(getString(R.string.select_one_or_more));
            assigneeInputFieldViewModel.setMinParticipantsSelectCount(participants.getMinRequired());
            assigneeInputFieldViewModel.setMaxParticipantsSelectCount(participants.getMaxRequired());
            // User call handling shows participants but does not allow changing them.
            if (isUserCallHandlingV2) {
                assigneeInputFieldViewModel.setParticipantFieldReadOnly(true);
            }
            assigneeInputFieldViewModel.setParticipantsSelectedOptions(preSelectedOptions);
            assigneeInputFieldViewModel.setParticipantsSectionedOptions(InputFieldUtil.buildUserSectionTitles(this, options, hint));
        } else {
            assigneeInputFieldViewModel.setParticipantsOptions(null);
        }
        // The participants context is always registered, as an empty cache.
        addParticipantsField(values);
    }

    /**
     * Tasks pass when there is no lead, the task has no attributes, or the form came from a
     * suggestion; otherwise the lead must match the task's attributes.
     */
    private boolean isTaskAllowedForLead(Task task) {
        if(lead == null || task.getAttributes() == null || task.getAttributes().isEmpty() || "suggestion".equals(sourceContextType) ) {
            return true;
        }
        return CalendarUtil.matchesAttributes(task.getAttributes(), lead);
    }

    private void addTaskIfAllowed(List<CodeName> taskTitle, String taskCode, Task taskObject, Lead lead){
        if(CalendarUtil.matchesAttributes(taskObject.getAttributes(), lead)){
            taskTitle.add(new CodeName(taskCode, tasksByCode.get(taskCode.trim()).getName()));
        }
    }

    /**
     * Remembers the user once in assignedUsers and puts an "assignees" cache in the context: the
     * user's code and name (with remote info when a teams ID is present, which also raises
     * msTeamsChanged) plus each user attribute as a keyed value. A null user still gets an empty
     * cache.
     */
    private void addAssigneeUser(Map<String, KeyedSetCache> ctx, User assigneeUser) {
        if(!assignedUsers.contains(assigneeUser))
            assignedUsers.add(assigneeUser);
        CodeNameCache cache = new CodeNameCache();
        if (assigneeUser != null) {
            if(Util.isMSTeamsEnabledV2() && assigneeUser.getRemoteInfo() != null &&
                    assigneeUser.getRemoteInfo().getTeams() != null && assigneeUser.getRemoteInfo().getTeams().getTeamsId() != null) {
                cache.load("assignees", Collections.singletonList(new CodeName(assigneeUser.getCode(), assigneeUser.getName(), null, assigneeUser.getRemoteInfo())), "");
                msTeamsChanged = true;
            } else {
                cache.load("assignees", Collections.singletonList(new CodeName(assigneeUser.getCode(), assigneeUser.getName())), "");
            }
            Map<String, String> attributes = assigneeUser.getAttributes();
            if (attributes != null) {
                for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                    cache.addValue(attribute.getKey(), attribute.getValue());
                }
            }
        }
        ctx.put(ContextManager.NAMESPACE.assignees.name(), cache);
    }

    private void addParticipantsField(Map<String, KeyedSetCache> ctx) {
        CodeNameCache cache = new CodeNameCache();
        ctx.put(ContextManager.NAMESPACE.participants.name(), cache);
    }

    /**
     * The meeting category comes from the first meeting link's type, or from the task type when
     * there are no links.
     */
    private void trackFormSubmitted(CalendarItem calendarItem){
        Properties properties = getAnalyticsProperties();
        properties.put(InstrumentationManager.ActivityProperties.activity_name.toString(), getCodeForSource());
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getModuleCode());
        if (module != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), module.getType());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), module.getCode());
        }
        if (calendarItem != null) {
            List<MeetingLinkInfo> info = calendarItem.getMeetingLink();
            String meetingCategory = null;
            if (info != null && !info.isEmpty()) {
                meetingCategory = info.get(0).getType();
            } else if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
                meetingCategory = calendarItem.getData().getTask().getType();
            }

            properties.put(InstrumentationManager.VOListProperties.category_code.toString(), meetingCategory);
        }
        if (Util.isMSTeamsEnabled()) {
            if (!Util.isListEmpty(calendarItem.getMeetingLink())) {
                properties.put(InstrumentationManager.ActivityProperties.status.toString(), "success");
                properties.put(InstrumentationManager.ActivityProperties.status_message.toString(), "successful");
            } else {
                properties.put(InstrumentationManager.ActivityProperties.status.toString(), "Failure");
                properties.put(InstrumentationManager.ActivityProperties.status_message.toString(), calendarItem.getError());
            }
        }
        if(isCheckIn) {
            properties.put(InstrumentationManager.CheckInProperties.check_in_vo_change.toString(), voChangedAtCheckIn);
        }
        if(task != null) {
            properties.put(InstrumentationManager.ActivityProperties.activity_category.toString(), task.getCategory());
            properties.put(InstrumentationManager.ActivityProperties.activity_mode.toString(), taskMode);
            properties.put(InstrumentationManager.ActivityProperties.activity_qualify_type.toString(), taskActionMode);
            properties.put(InstrumentationManager.ActivityProperties.activity_engagement.toString(), task.isEngagement());
            properties.put(InstrumentationManager.ActivityProperties.activity_recurring.toString(), task.isRecurring());
            if (!TextUtils.isEmpty(task.getType())) {
                properties.put(InstrumentationManager.CallHandlingProperties.medium.toString(), task.getType());
            }
        }
        properties.put(InstrumentationManager.ActivityProperties.approval_request.toString(), approvalRequest);
        if (calendarItem != null) {
            properties.put(InstrumentationManager.ActivityProperties.activity_id.toString(), calendarItem.getCode());
            if (calendarItem.getData() != null && calendarItem.getData().getVo() != null) {
                properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), calendarItem.getData().getVo().getCode());
            }
        }
        InstrumentationManager.trackEvent("Activity Add Form Submitted", properties);
        // Call-handling submits also report the disposition type and medium.
        if (isCallHandlingV2) {
            DispositionAnalytics.INSTANCE.trackUserDisposition(properties, dispositionType, dispositionMedium);
        }
    }

    @Override
    protected String getModuleCode(){
        // A non-empty start_state extra wins over the field, so a module picked in the spinner
        // does not change this value when the intent set one.
        String startState = getIntent().getStringExtra("start_state");
        return TextUtils.isEmpty(startState) ? this.startState : startState;
    }

    @Override
    protected void resetSubmitButtons() {
        super.resetSubmitButtons();
        if (task != null && findApprovalMapping(task) != null) {
            setSubmitText(ApprovalUtils.approvalButtonLabel(approvalCheckNeeded, approvalRequested));
        } else if (isDetectedAndSaved()) {
            setSubmitText(R.string.update);
            setCancelText(R.string.decline);
        } else if(isCallHandlingV2) {
            setSubmitText(R.string.log_activity_button);
            setCancelText(R.string.skip_for_now);
        } else {
            setSubmitText(R.string.submit);
        }
    }

    @Override
    protected void onSubmitSuccessHook(BaseResponse response) {
        CalendarItem calendarItem = null;
        // Keeps the saved item's code for the result intent and the item for the share sheet; a
        // completed daisy chain is also cached locally.
        if(response instanceof CalendarItem) {
            calendarItem = (CalendarItem)response;
            resultData = calendarItem.getCode();
            this.calendarItem = calendarItem;
            if (CalendarUtil.isDaisyChainCompleted(calendarItem, calendarItem.getState())) {
                CalendarUtil.cacheCalendarItem(calendarItem);
            }
        }
        super.onSubmitSuccessHook((S) response);
        trackFormSubmitted(calendarItem);
    }

    /**
     * Builds a local calendar item from the serialized form params, with the random code and
     * offline name prefix and an "add" pending action, and hands it to an offline write task with
     * the same params and the URL from getSubmitUrl.
     */
    @Override
    protected JsonHttpTask createSubmitTask() {
        CalendarItem item = Gson.getInstance().fromJson(serializeFormParams(), CalendarItem.class);
        item.setCode(getRandomId());
        item.setName(getOfflineLeadPrefix());
        item.addPendingAction("add");
        return new OfflineWriteTask<>(item, getSubmitUrl(), "results", CalendarItem.class, this, getSubmitUrl(),
                serializeFormParams(), getOfflineLeadPrefix());
    }

    /**
     * A prefix from the configured strings wins over the resource string. Without location
     * tracking the lead name is appended; with it, the text of the "name" field, when that field
     * exists.
     */
    protected String getOfflineLeadPrefix(){
        String leadPrefix;
        if(getStrings() != null && getStrings().containsKey("add_lead_offline_prefix")){
            leadPrefix = (String)getStrings().get("add_lead_offline_prefix");
        } else {
            leadPrefix = getString(R.string.add_lead_offline_prefix);
        }
        if (!ConfigAccessor.isLocationTrackingEnabled()) {
            leadPrefix += getLeadName();
        } else {
            if(inputFieldsGroup.getField("name") != null){
                leadPrefix += getFieldValueText(inputFieldsGroup.getField("name"));
            }
        }
        return leadPrefix;
    }

    @Override
    public String getFormCode() {
        String code = getModuleCode();
        return TextUtils.isEmpty(code) ? startState : code;
    }

    @Override
    public String getFormTitle(){
        return "TASK";
    }

    @Override
    protected String getIntentCode() {
        // An intent lead code wins; otherwise the first selected vo's name is used, or null when
        // none is selected.
        if (getIntent() != null && getIntent().hasExtra("code")) {
            return getIntent().getStringExtra("code");
        }
        Type type = new TypeToken<List<CodeName>>(){}.getType();
        List<CodeName> vos = Gson.getInstance().fromJson(assigneesField.getVoValue(), type);
        return vos != null && !vos.isEmpty() ? vos.get(0).getName() : null;
    }

    protected String getFormMode() {
        return taskMode;
    }

    /**
     * With a start state already set, it returns just that module. Otherwise task actions get
     * their own module list; other flows list the task modules for the mode (not for suggestions
     * or user call handling) and add "user" when user tasks are enabled and the current schedule
     * or log mode is enabled for the user.
     */
    protected List<CodeName> getSelectableModules() {
        String module_start_state = this.startState;
        List<CodeName> codeNameList = new ArrayList<>();
        if(TextUtils.isEmpty(module_start_state)) {
            if (taskActionMode != null) {
                codeNameList = FormUtil.getSelectedModuleForTaskAction(taskActionMode, qualificationInfo);
                return codeNameList;
            }
            if (!"suggestion".equals(sourceContextType)){
                if (!isUserCallHandlingV2) {
                    codeNameList.addAll(ConfigAccessor.getTaskModuleCodeNames(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)));
                }
            }
            ModuleTaskConfig userTaskConfig = ConfigAccessor.getUserTaskConfig();
            if (userTaskConfig != null && userTaskConfig.isTasksEnabled()) {
                String userModuleDisplayName = userTaskConfig.getDisplayName();
                if (TextUtils.isEmpty(userModuleDisplayName)) {
                    userModuleDisplayName = getString(R.string.user);
                }
                if(SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode)) {
                    if(isScheduleActivityEnabledForUser())
                        codeNameList.add(new CodeName("user", userModuleDisplayName));
                } else if (LOG_ACTIVITY.equalsIgnoreCase(taskMode)){
                    if(isLogActivityEnabledForUser())
                        codeNameList.add(new CodeName("user", userModuleDisplayName));
                }

            }
        }
        else{
            codeNameList.add(new CodeName(module_start_state, Util.getModuleByStartState(module_start_state).getName()));
            return codeNameList;
        }
        return codeNameList;
    }

    private boolean isLogActivityEnabledForUser() {
        return ConfigAccessor.getUserTaskConfig().isLogActivityEnabled();
    }

    private boolean isScheduleActivityEnabledForUser() {
        return ConfigAccessor.getUserTaskConfig().isScheduleActivityEnabled();
    }

    private boolean hasVymoVerification(){
        return calendarItem != null && calendarItem.getVymoVerification() != null;
    }

    /**
     * Multi-vo tasks send all selected vos as one multi_vos value; single-vo tasks send the first
     * vo as a referral under the module's code and name, which needs the module to exist.
     */
    private void addReferralValue() {
        if(task == null)
            return;
        String assigneeJson = assigneesField.getVoValue();
        Type type = new TypeToken<List<CodeName>>(){}.getType();
        List<CodeName> assignees = Gson.getInstance().fromJson(assigneeJson, type);
        if (!Util.isListEmpty(assignees)) {
            InputFieldValue assignee = null;
            if (task.getVos().isMultiVo()) {
                assignee = new InputFieldValue("multi_select_check_box_user", "multi_vos", "", assigneeJson);
            } else {
                ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(startState);
                if (moduleListItem == null)
                    return;
                assignee = new InputFieldValue("referral",
                        moduleListItem.getCode(),
                        moduleListItem.getName(),
                        Gson.getInstance().toJson(assignees.get(0)));
                assignee.setData(new Data(assignees.get(0).getCode(), assignees.get(0).getName(), null, null));
            }
            addInputValue(assignee);
        }
    }

    /**
     * Approval flags are cleared first. A matching mapping always marks the submit as an approval
     * request; conditional approvals decide at submit time, while unconditional ones add an
     * approver picker when a group can be built.
     */
    private void setupApproval() {
        setApprovalRequest(false);
        setApprovalsEnabled(false);
        ApprovalConfigMapping approvalConfigMapping = findApprovalMapping(task);
        if (approvalConfigMapping != null) {
            setApprovalRequest(true);
            setApprovalRequested(true);
            if (approvalConfigMapping.isConditionalApproval()) {
                setApprovalsEnabled(true);
                setApprovalCheckNeeded(true);
            } else {
                InputFieldsGroup approverGroup = createApproverGroup(savedState, approvalConfigMapping.getApprovalConfigCode());
                if (approverGroup != null) {
                    addApproverField(approverGroup);
                }
            }
        }
    }

    /**
     * Puts the value at the front of the JSON list already held under "inputs"; when that key is
     * missing or empty nothing is added.
     */
    private void addInputValue(InputFieldValue inputFieldValue) {
        if (inputFieldValue != null) {
            String inputValJson = (String) formParams.get("inputs");
            if (!TextUtils.isEmpty(inputValJson)) {
                TypeToken<List<InputFieldValue>> iType = new TypeToken<List<InputFieldValue>>(){};
                List<InputFieldValue> inputs = in.lansavik.android.core.models.Gson.getInstance().fromJson(inputValJson, iType.getType());
                inputs.add(0, inputFieldValue);
                formParams.put("inputs", Gson.getInstance().toJson(inputs));
            }
        }
    }

    protected String getTaskCode() {
        return taskCode;
    }

    /**
     * Only for the user module with a cached lead: each field whose source equals the lead's first
     * update type gets the whole lead as JSON, appended to inputValues so refreshInputs prefills
     * it.
     */
    private void addLeadValues(List<InputFieldType> fieldTypes) {
        if (lead == null || fieldTypes == null|| Util.isListEmpty(fieldTypes) || !("user".equals(getSelectedModule()))) {
            return;
        }
        for (InputFieldType type : fieldTypes) {
            if (type.getSource() != null && type.getSource().equals(lead.getFirstUpdateType())) {
                InputFieldValue fieldValue = new InputFieldValue();
                fieldValue.setCode(type.getCode());
                fieldValue.setValue(Gson.getInstance().toJson(lead));
                if (inputValues == null) {
                    inputValues = new ArrayList<>();
                }
                inputValues.add(fieldValue);
            }
        }

    }

    protected boolean isUserActivity() {
        return userActivity;
    }

    private void addVoAttendanceValues() {
        if(task == null)
            return;
        if(!task.isVoAttendanceEnabled())
            return;
        String assigneeJson = assigneesField.getVoValue();
        Type type = new TypeToken<List<VymoObject>>(){}.getType();
        List<VymoObject> vos = Gson.getInstance().fromJson(assigneeJson, type);
        List<CodeName> attendance = Util.getAttributeValues(vos, "attendance");
        List<CodeName> canSelectLocation = Util.getAttributeValues(vos, "can_select_standard");
        InputFieldValue voAttendance = new InputFieldValue("multi_select_auto_complete", "attendance", "attendance", Gson.getInstance().toJson(attendance));
        InputFieldValue canSelectLocationVOFilter = new InputFieldValue("multi_select_auto_complete", "can_select_standard", "can_select_standard", Gson.getInstance().toJson(canSelectLocation));
        addInputValue(voAttendance);
        addInputValue(canSelectLocationVOFilter);
    }

    /**
     * Reads assignees, participants and __vos from the intent's input values; a later entry with
     * the same code replaces an earlier one. Detected items whose vos changed module start with no
     * vos, and any null result becomes an empty list.
     */
    private AssigneeGroupViewPrepopulate buildPrepopulate() {
        List<ICodeName> prepopulateAssignees = new ArrayList<>();
        List<ICodeName> prepopulateParticpant = new ArrayList<>();
        List<ICodeName> prepopulateVos = new ArrayList<>();
        if (!(inputValues == null || inputValues.isEmpty())) {
            for (InputFieldValue inputFieldValue : inputValues) {
                if ("assignees".equalsIgnoreCase(inputFieldValue.getCode())) {
                    Type type = new TypeToken<List<CodeName>>(){}.getType();
                    prepopulateAssignees = Gson.getInstance().fromJson(inputFieldValue.getValue(), type);
                } else if ("participants".equalsIgnoreCase(inputFieldValue.getCode())) {
                    Type type = new TypeToken<List<CodeName>>(){}.getType();
                    prepopulateParticpant = Gson.getInstance().fromJson(inputFieldValue.getValue(), type);
                } else if ("__vos".equalsIgnoreCase(inputFieldValue.getCode())) {
                    Type type = new TypeToken<List<CodeName>>(){}.getType();
                    if (isDetect && voChanged) {
                        prepopulateVos = new ArrayList<>();
                    } else {
                        prepopulateVos = Gson.getInstance().fromJson(inputFieldValue.getValue(), type);
                    }
                }
            }
        }
        if (prepopulateVos == null)
            prepopulateVos = new ArrayList<>();
        if (prepopulateParticpant == null)
            prepopulateParticpant = new ArrayList<>();
        if (prepopulateAssignees == null)
            prepopulateAssignees = new ArrayList<>();
        return new AssigneeGroupViewPrepopulate(prepopulateAssignees, prepopulateParticpant, prepopulateVos);
    }

    /**
     * Views are appended to taskInputsContainer in call order, so hints must be added just before
     * their spinner.
     */
    private void addField(String key, CardCallbacks field){
        View fieldView = field.getHeaderView();
        taskInputsContainer.addView(fieldView);
        viewsByKey.put(key, fieldView);
        fieldsByKey.put(key, field);
    }

    @Override
    protected void addFieldWithView(String key, CardCallbacks field){
        registerFieldAndFocus(key, field);
    }

    private boolean isVoAttendanceEnabled() {
        return task != null && task.isVoAttendanceEnabled();
    }

    /**
     * Field codes for the current action are resolved with lastUpdateType as the module key. A new
     * scheduled activity also gets an ms_teams switch at the end when that feature is on.
     */
    private void addTaskFields(String taskCode, Map<String, ContextBinding> ctx, KeyedSetCache values) {
        Map<String, Map<String, List<String>>> fieldCodesForMode = getInputsByMode(taskCode);
        List<InputFieldType> inputFieldTypes = getInputFieldsForTask(taskCode, fieldCodesForMode, lastUpdateType);
        if(Util.isMSTeamsEnabledV2() && SCHEDULE_ACTIVITY.equalsIgnoreCase(taskMode) && taskActionMode == null) {
            InputFieldType toggleField = new InputFieldType("switch", "ms_teams", false, null);
            toggleField.setShouldEmitChangeEvent(msTeamsChanged);
            toggleField.setUsers(assignedUsers);
            inputFieldTypes.add(toggleField);
        }
        addLeadValues(inputFieldTypes);
        refreshInputs(inputFieldTypes, ctx, values);
    }

    /**
     * The inputs group always receives the intent's input values as prefills, whatever task is
     * shown.
     */
    protected void refreshInputs(List<InputFieldType> types, Map<String, ContextBinding> ctx, KeyedSetCache values) {
        inputFieldsGroup.updateFields(types, savedState, inputValues, EditMode.WRITE);
        applyContextRules(types, ctx);
    }

    private boolean isTasksEnabledForModule(String moduleCode){
        return ConfigAccessor.getModuleByStartState(moduleCode).isTasksEnabled();
    }

    @Override
    protected void clearApproverField(String key){
        if(fieldsByKey.get(key) != null) {
            fieldsByKey.remove(key);
        }
    }

    /**
     * The teams flag is recomputed for every selection event. Descendant spinners of key are
     * removed first. A known task is recorded under key: groups clear the form and add a nested
     * spinner keyed key plus "_c", while other tasks load their fields. Picking "none" clears
     * inputs and assignees.
     */
    private void onTaskSelected(String taskCode, String key) {
        teamsMeeting = "msteams_meeting".equalsIgnoreCase(key) && "Yes".equalsIgnoreCase(taskCode);
        if (!TextUtils.isEmpty(taskCode) && !TextUtils.isEmpty(key)) {
            removeFieldsWithPrefix(key);
            if (tasksByCode.get(taskCode) != null) {
                selectedTaskCodes.put(key, taskCode);
                task = tasksByCode.get(taskCode);
                if ("vo_task_group".equals(task.getCategory()) || "user_task_group".equals(task.getCategory())) {
                    clearAssignees();
                    refreshInputs(Collections.emptyList(), null, null);
                    if (!Util.isListEmpty(task.getSubTasks()))
                        addTaskSpinner(task.getSubTasks(), savedState, key + "_c");
                } else {
                    loadTaskFields(task);
                }
            } else if (taskCode.equalsIgnoreCase("none")) {
                refreshInputs(Collections.emptyList(), null, null);
                clearAssignees();
            }
        }
    }
}
