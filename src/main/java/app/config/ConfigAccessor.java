package app.config;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.getvymo.android.R;

import app.settings.AppConfig;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.AppScale;
import in.lansavik.android.core.models.config.Atc;
import in.lansavik.android.core.models.config.AttendanceConfig;
import in.lansavik.android.core.models.config.BaseLoginConfigurations;
import in.lansavik.android.core.models.config.Branding;
import in.lansavik.android.core.models.config.Celebration;
import in.lansavik.android.core.models.config.CustomerSupport;
import in.lansavik.android.core.models.config.DaisyChainConfig;
import in.lansavik.android.core.models.config.SyroTiaConfig;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.FirebaseConfig;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.config.LearningConfig;
import in.lansavik.android.core.models.config.JalmeTorConfig;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.OfflineConfig;
import in.lansavik.android.core.models.config.PlayIntegrityConfig;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.Sdk;
import in.lansavik.android.core.models.config.Sdks;
import in.lansavik.android.core.models.config.SettingsMenuUiItems;
import in.lansavik.android.core.models.config.SuggestionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.config.UserSearchConfig;
import in.lansavik.android.core.models.config.WorkHour;
import in.lansavik.android.core.models.config.docs.ContentConfig;
import in.lansavik.android.core.models.geofence.GeofenceConfig;
import in.lansavik.android.core.models.inputfields.AttributeGroup;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.integrations.IntegrationConfig;
import in.lansavik.android.core.models.integrations.IntegrationConfigDetail;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.AuthConfig;
import in.lansavik.android.core.models.location.LocationSuggestionConfig;
import in.lansavik.android.core.models.location.LocationTag;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.manager.ReportsShortcutConfig;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.vo360.config.TabConfig;
import in.lansavik.android.core.models.vo360.config.VO360Configs;
import in.lansavik.android.core.models.vo360.config.VO360UseCaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static accessors for the web config used to configure the app.
 */

public class ConfigAccessor {

    /**
     * @return the stored primary key
     */
    public static String getPrimaryKey() {
        return AppConfig.getGcmSenderId();
    }

    /**
     * @return suggestion config
     */

    public static SuggestionConfig getSuggestionConfig() {
        // Null when either the login config or its suggestions config is missing.
        if (getLoginConfig() != null && getLoginConfig().getSuggestionsConfig() != null) {
            return getLoginConfig().getSuggestionsConfig();
        } else {
            return null;
        }
    }

    /**
     * @return returns if offline mode is enabled
     */
    public static boolean isOfflineModeEnabled() {
        return AppConfig.isRenderNewUi();
    }

    /**
     * @return returns geofence config to be used
     */
    public static GeofenceConfig getGeofenceConfig() {
        return AppConfig.getGeofenceConfig();
    }

    /**
     * @return The interval to sync the offline data
     */
    public static int getSyncInterval() {
        return AppConfig.getOfflineSyncPeriod();
    }

    /**
     * gives the information to check if module belongs to a given type
     *
     * @param stateName
     * @param moduleType
     * @return
     */

    public static boolean isModuleOfType(String stateName, String moduleType) {
        // A null state or type never matches; the type is compared ignoring case.
        if (stateName == null || moduleType == null) {
            return false;
        }
        ModulesListItem lead = getModuleByStartState(stateName);
        if (lead != null) {
            return moduleType.equalsIgnoreCase(lead.getType());
        }
        return false;
    }

    /**
     * Gets the integration config detail
     *
     * @return The config
     */

    public static IntegrationConfigDetail getIntegrationDetail() {
        return AppConfig.getGoogleConfig();
    }

    /**
     * helper method to get a task for a given calendar event
     *
     * @param event
     * @return
     */

    public static Task getTaskForCalendarItem(CalendarItem event) {
        return findTaskForCalendarItem(event, null, null);
    }

    /**
     * @param state
     * @return will return if the suggestions are enabled for given module
     */
    public static boolean isSuggestionsEnabledForModule(String state) {
        // An unknown start state counts as suggestions disabled.
        ModulesListItem lead = getModuleByStartState(state);
        if (lead != null) {
            return lead.isSuggestionsEnabled();
        }
        return false;
    }

    /**
     * This method is a common method responsible for returning the highlight
     * color value of all the tabs.
     *
     * @return color
     */

    public static int getHighlightColor() {
        // The configured colour string goes through Color.parseColor, for example "#1E88E5". The
        // colour is only read when highlight notification is enabled, which also guarantees the
        // suggestion and highlight configs are non-null.
        return isHighlightNotificationEnabled() && !TextUtils.isEmpty(getSuggestionConfig().getHighlightNotification().getColour()) ? Color
                .parseColor(getSuggestionConfig().getHighlightNotification()
                        .getColour())
                : UiUtil.getColor(R.color.pale_blue);
    }

    /**
     * finds tasks for a given calendar slot and start state
     *
     * @param item
     * @param startState
     * @param code
     * @return
     */
    public static Task findTaskForCalendarItem(CalendarItem item,
                                               String startState, String code) {

        // Items without data or without a task cannot be mapped to any task config.
        if (item == null || item.getData() == null
                || item.getData().getTask() == null) {
            return null;
        }

        // A null code means the task code is taken from the calendar item itself.
        if (code == null) {
            code = item.getData().getTask().getCode();
        }
        // User tasks are resolved from the user task config. Other items need a vo to find their
        // module; an item with neither gives null.
        if (item.isItUserTask()) {
            return getUserTaskByCode(code);
        } else if (item.getData().getVo() != null) {

            // A null startState is filled from the item's vo, so callers may pass null for both
            // optional arguments.
            if (startState == null) {
                startState = item.getData().getVo().getStartState();
            }
            return getModuleTaskByCode(startState, code);
        }
        return null;
    }

    /**
     * Returns whether suggestions are enabled
     *
     * @return isSuggestionConfigEnabled
     */
    public static boolean isSuggestionConfigEnabled() {
        // A missing suggestion config counts as disabled.
        if (getSuggestionConfig() != null && getSuggestionConfig().isEnabled()) {
            return true;
        }
        return false;

    }

    /**
     * @return gets the internationalization config
     */
    public static I18nConfig getI18nConfig() {
        return AppConfig.getI18nConfig();
    }

    /**
     * helper method to get a list of module code names
     *
     * @param isActivityNeeded
     * @return List of map code and name
     */

    public static ArrayList<CodeName> getTaskModuleCodeNames(
            boolean isActivityNeeded) {
        List<ModulesListItem> modules = getModuleList();
        ArrayList<CodeName> listToReturn = new ArrayList<>();
        ArrayList<CodeName> tempList = new ArrayList<>();
        boolean isTaskAvailable = false;
        for (ModulesListItem module : modules) {
            if (module.isTasksEnabled()) {
                listToReturn.add(new CodeName(module.getStartState(), module
                        .getName()));
                isTaskAvailable = true;
            }
            // The type is compared ignoring case here, unlike getActivityModule, which needs an
            // exact "ACTIVITY".
            if ("ACTIVITY".equalsIgnoreCase(module.getType())
                    && isActivityNeeded) {
                tempList.add(new CodeName(module.getStartState(), module
                        .getName()));
            }
        }
        // Activity modules are appended only when at least one module has tasks enabled, and
        // always after the task modules. For example, modules A (tasks enabled) and B (ACTIVITY)
        // give [A, B], but B alone gives an empty list. A module that both has tasks enabled and
        // is of type ACTIVITY appears twice when isActivityNeeded is true.
        if (isTaskAvailable && tempList.size() > 0) {
            listToReturn.addAll(tempList);
        }
        return listToReturn;
    }

    /**
     * @return true if sync is enabled
     */

    public static boolean isSyncEnabled() {
        return AppConfig.isUserAgreementPresent();
    }

    /**
     * @return default language by tenant
     */

    public static String getDefaultLanguage() {
        return AppConfig.getInputFieldsJson();
    }

    /**
     * @return v360 configurations for the tenant
     */

    public static VO360Configs getVo360Configs() {
        return AppConfig.getUser360Configs();
    }

    /**
     * @return The method will return the work hour availability.
     */
    public static boolean isWorkHourTrackingEnforced() {
        LocationConfig config = getLocationSettings();
        // isAccessModeEnforced returns false when location settings are null. That short-circuits
        // the && before config is dereferenced, so a missing config yields false here.
        return isAccessModeEnforced() && config.isWorkHourEnabled();
    }

    /**
     * @return AttributeGroup map
     */
    public static Map<String, List<AttributeGroup>> getAttributeGroupsMap() {
        return AppConfig.getAttributeGroups();
    }

    /**
     * @param tabCode code of the tab
     * @return the tab config with the given code
     */
    public static TabConfig getVo360TabByCode(final String tabCode) {
        // A blank tab code matches nothing.
        if (TextUtils.isEmpty(tabCode)) {
            return null;
        }
        // The list starts empty so the loop below needs no null check when there are no tabs.
        List<TabConfig> tabs = new ArrayList<>();
        VO360Configs v360Configs = getVo360Configs();
        if (v360Configs != null && !Util.isListEmpty(v360Configs.getTabs())) {
            tabs = v360Configs.getTabs();
        }
        for (TabConfig tab : tabs) {
            if (tabCode.equalsIgnoreCase(tab.getCode())) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Returns if location tracking is enabled for this organization.
     *
     * @return isLocationTrackingEnabled
     */
    public static boolean isTrackingEnabled() {
        return AppConfig.isManagerAllowedToAdd();
    }

    /**
     * Returns the input field types
     *
     * @return getInputFieldTypes
     */
    public static Map<String, InputFieldType[]> getInputFieldTypes() {
        return AppConfig.getInputFieldsArrays();
    }

    /**
     * Only use this method if you are not able to get the extra information by
     * any other method.
     *
     * @return returns the map of extra configuration sent
     */

    public static Map<String, Object> getExtraConfigMap() {
        return AppConfig.getUserHeaderInformation();
    }

    /**
     * Returns if call logging has been enabled for the organization.
     *
     * @return isCallLoggingEnabled
     */

    public static boolean isCallLoggingEnabled() {
        return AppConfig.isManagerAllowedToEdit();
    }

    /**
     * @return the config for a given login
     */

    public static BaseLoginConfigurations getLoginConfig() {
        return AppConfig.getConfigurations();
    }

    /**
     * filters out user tasks and returns the desired task
     *
     * @param code of the required task
     * @return
     */

    public static Task getUserTaskByCode(String code) {
        if (getLoginConfig() == null) {
            return null;
        }
        ModuleTaskConfig userConfig = getLoginConfig().getUserTaskConfig();
        if (userConfig == null || !userConfig.isTasksEnabled()) {
            return null;
        }
        List<Task> tasks = userConfig.getTasks();
        for (Task task : tasks) {
            // The user task code is matched ignoring case, and the first match wins. Null is
            // returned when there is no login config or user tasks are disabled.
            if (task.getCode().equalsIgnoreCase(code)) {
                return task;
            }
        }
        return null;
    }

    /**
     * @return The minimum call duration for ACTIVITY_TO_CALL
     */
    public static int getMinimumCallDuration() {
        // -1 marks that no minimum call duration is configured, whether features or atc is
        // missing.
        int callDuration = -1;

        if (getFeaturesConfig3() == null) {
            return callDuration;
        }
        Atc atc = getFeaturesConfig3().getAtc();
        if (atc != null) {
            callDuration = atc.getMinimumCallDuration();
        }
        return callDuration;
    }

    /**
     * @return list of integration config wrt the features available
     */

    public static List<IntegrationConfig> getIntegrationConfigs() {
        return AppConfig.getIntegrationsConfig();
    }

    /**
     * Fetches tasks configured for user
     *
     * @return Return the list
     */
    public static List<Task> getUserTasks() {
        if (getLoginConfig() == null) {
            // With no login config this returns an immutable empty list, whereas a disabled user
            // task config returns a new mutable list; callers must not add to the result without
            // checking.
            return Collections.emptyList();
        }
        ModuleTaskConfig userConfig = getLoginConfig().getUserTaskConfig();
        if (userConfig == null || !userConfig.isTasksEnabled()) {
            return new ArrayList<>();
        } else {
            return userConfig.getTasks();
        }
    }

    /**
     * The method will return the page limit for every list page separately.
     *
     * @return Integer
     */
    public static int getListPageSize(String startState) {

        // Default page size is 50 when the module or its "list_page_size" key is absent.
        int pageSize = 50;

        ModulesListItem lead = getModuleByStartState(startState);
        if (lead != null && lead.getModuleUiConfig() != null
                && lead.getModuleUiConfig().get("list_page_size") != null) {
            // The UI config stores the value as a String, so it is cast and parsed; for example
            // "20" gives 20. A non-string value fails the cast, and non-numeric text throws
            // NumberFormatException.
            pageSize = Integer.parseInt(lead.getModuleUiConfig()
                    .get("list_page_size"));
        }
        return pageSize;
    }

    /**
     * @param key The string to be fetched
     * @return The raw string
     */
    public static String getRawValue(String key) {
        return AppConfig.getStateName(key);
    }

    /**
     * @return The user search info in home page
     */
    public static UserSearchConfig getUserSearchConfig() {
        return AppConfig.getUserSearchConfig();
    }

    /**
     * Stores the given primary key
     */

    public static void clearModuleCache(String primaryKey) {
        AppConfig.setGcmSenderId(primaryKey);
    }

    /**
     * @return the default page size
     */

    public static int getLatestAppVersion() {
        return AppConfig.getLatestAppVersion();
    }

    /**
     * Get the all the child tasks (if any) associated with this task
     *
     * @param taskCode
     * @return TasksList
     */
    public static ArrayList<Task> getUserPlanningTasks(String taskCode) {
        ArrayList<Task> tasksList = new ArrayList<>();
        Task task = getUserTaskByCode(taskCode);
        if (task != null && !Util.isListEmpty(task.getSubActivities())) {
            // The sub-activities are copied into a new list, so changes made by the caller do not
            // touch the task config. An empty list is returned when the task is missing or has no
            // sub-activities.
            tasksList = new ArrayList<>(task.getSubActivities());
        }
        return tasksList;
    }

    /**
     * To set a new config if required
     *
     * @param config
     */
    public static void setLoginConfig(BaseLoginConfigurations config) {
        AppConfig.setConfigurations(config);
    }

    /**
     * gets v360 tab config for a given use case
     *
     * @param code the code of the use case
     * @return list of the tab configs for the given tab
     */
    public static List<TabConfig> getVo360TabsForUseCase(final String code) {

        if (TextUtils.isEmpty(code)) {
            return new ArrayList<>();
        }

        // Null config, configs or tabs all give a new empty list, so callers can iterate without a
        // null check.
        VO360UseCaseConfig config = getVo360UseCaseConfig(code);
        if (config != null && config.getVo360Configs() != null
                && config.getVo360Configs().getTabs() != null) {
            return config.getVo360Configs().getTabs();
        }
        return new ArrayList<>();
    }

    /**
     * Return the UserTaskConfig
     *
     * @return userTaskConfig
     */
    public static ModuleTaskConfig getUserTaskConfig2() {
        if (getLoginConfig() == null) {
            return null;
        }
        return getLoginConfig().getUserTaskConfig();
    }

    public static boolean isSpecialTenantCase() {
        return isSpecialTenant();
    }

    /**
     * @param code of the use case
     * @return the vo360 use case config
     */
    public static VO360UseCaseConfig getVo360UseCaseConfig(final String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        Map<String, VO360UseCaseConfig> map = getVo360UseCaseMap();
        // Null for a blank code, a missing or empty map, or an unknown code.
        if (map != null && !map.isEmpty() && map.containsKey(code)) {
            return map.get(code);
        }
        return null;
    }

    /**
     * Get sub tasks configured for the parent module task
     *
     * @param moduleStartState
     * @param taskCode
     * @return
     */
    public static ArrayList<Task> getModulePlanningTasks(String moduleStartState,
                                                       String taskCode) {
        ArrayList<Task> tasksList = new ArrayList<>();
        Task task = getModuleTaskByCode(moduleStartState, taskCode);
        if (task != null && !Util.isListEmpty(task.getSubActivities())) {
            // Copied for the same reason as getSubTasksForCode; the result is empty, never null.
            tasksList = new ArrayList<>(task.getSubActivities());
        }
        return tasksList;
    }

    public static boolean isActivityTenant() {
        return isSpecialTenant();
    }

    /**
     * @return the vo360 use case configs by code
     */
    public static Map<String, VO360UseCaseConfig> getVo360UseCaseMap() {
        return AppConfig.getLead360ModuleSpecificConfig();
    }

    /**
     * @return gets the task list for a state
     */
    public static List<Task> getTasksForStartState(String startState) {
        List<ModulesListItem> moduleList = getModuleList();
        List<Task> tasks = new ArrayList<>();
        for (ModulesListItem item : moduleList) {
            // The start state is matched ignoring case here, unlike getModuleByStartState. The
            // tasks of the first matching module are returned, or an empty list when none match.
            if (item.getStartState().equalsIgnoreCase(startState)) {
                return item.getTasks();
            }
        }
        return tasks;
    }

    public static boolean isSpecialTenantFlow() {
        return isSpecialTenant();
    }

    /**
     * Get v360 tab config for a given use case and tab code
     *
     * @param useCaseCode The UseCase code
     * @param tabCode     the tab code against the given code
     * @return The tab config
     */
    public static TabConfig getVo360TabForUseCase(String useCaseCode,
                                                  String tabCode) {
        // Both codes must be non-blank; tab codes are compared ignoring case and the first match
        // wins.
        if (TextUtils.isEmpty(useCaseCode) || TextUtils.isEmpty(tabCode)) {
            return null;
        }
        List<TabConfig> tabs = getVo360TabsForUseCase(useCaseCode);
        for (TabConfig config : tabs) {
            if (tabCode.equalsIgnoreCase(config.getCode())) {
                return config;
            }
        }
        return null;
    }

    /**
     * helper method to get Task configuration for a state and its task
     *
     * @param startState task start state
     * @param taskCode   tasks code
     * @return The desired task if exists or null
     */

    public static Task getModuleTaskByCode(String startState, String taskCode) {
        if (startState != null && taskCode != null) {
            ModuleTaskConfig config = getModuleByStartState(startState);
            if (config == null) {
                return null;
            }
            // Task codes are matched ignoring case; the first match wins. Both arguments must be
            // non-null, otherwise the result is null.
            for (Task task : config.getTasks()) {
                if (task.getCode().equalsIgnoreCase(taskCode)) {
                    return task;
                }
            }
        }
        return null;
    }

    public static boolean isSpecialTenantConfig() {
        return isSpecialTenant();
    }

    /**
     * Helper method to get tab configs for a use case for tab code
     *
     * @param startState src module start state
     * @param tabCode    tab code to be retrieved
     * @return tab data
     */
    public static TabConfig getVo360TabForModule(String startState,
                                                 String tabCode) {
        // The module is resolved by start state, and its module code is then used as the vo360 use
        // case code.
        if (TextUtils.isEmpty(startState) || TextUtils.isEmpty(tabCode)) {
            return null;
        }
        ModulesListItem lead = getModuleByStartState(startState);
        if (lead != null) {
            return getVo360TabForUseCase(lead.getCode(), tabCode);
        }
        return null;
    }

    /**
     * @return Secondary integration config
     */

    public static IntegrationConfigDetail getSecondaryIntegrationDetail() {
        return AppConfig.getWebexConfig();
    }

    public static boolean isSpecialTenantBuild() {
        return isSpecialTenant();
    }

    /**
     * @return the learning config
     */
    public static LearningConfig getLmsConfig() {
        if (getLoginConfig() != null) {
            return getLoginConfig().getLearningConfig();
        }
        return null;
    }

    /**
     * @return current work hour preference for today
     */

    public static WorkHour getTodayWorkHour() {
        List<WorkHour> workHours = getLoginConfig().getWorkHourConfig();
        // Today's day name from DateUtil is matched ignoring case against each configured work
        // hour, and the first match wins. No match, or an empty list, gives null.
        String day = DateUtil.getDay(new Date());
        if (!Util.isListEmpty(workHours)) {
            for (WorkHour hour : workHours) {
                if (hour.getDay().equalsIgnoreCase(day)) {
                    return hour;
                }
            }
        }

        return null;
    }

    /**
     * returns if location tracking is enabled
     *
     * @return
     */

    public static boolean isLocationTrackingEnabled() {
        return AppConfig.shouldSkipLeadName();
    }

    /**
     * @return the line works config for tenant
     */
    public static JalmeTorConfig getJalmeTorConfig() {
        FeaturesConfig feature = getFeaturesConfig3();
        return feature != null ? feature.getJalmeTorConfig() : null;
    }

    /**
     * @param stringKey key to fetch local value for
     * @return returns the value mapped in key
     */

    public static String getLocalizedLabel(String stringKey) {
        return AppConfig.getWriteScope(stringKey);
    }

    /**
     * @return Return the location config
     */
    public static LocationConfig getLocationBurstValues() {
        return AppConfig.buildLocationConfig();
    }

    /**
     * Get third level Integration config
     *
     * @return config
     */
    public static IntegrationConfigDetail getTertiaryIntegrationDetail() {
        return AppConfig.getZoomConfig();
    }

    /**
     * gets the location settings
     *
     * @return
     */

    public static LocationConfig getLocationSettings() {
        return AppConfig.getLocationConfig();
    }

    /**
     * checks if the current tenant is the special tenant
     *
     * @return
     */

    public static boolean isTaskTenant() {
        return isSpecialTenant();
    }

    /**
     * @return the location suggestion config
     */

    public static LocationSuggestionConfig getLocationSuggestionConfig() {
        return AppConfig.getLocationSuggestionConfig();
    }

    /**
     * To find whether broadcast messages is enabled for specific module
     *
     * @param moduleListItem ModuleListItem
     * @return boolean true or false
     */

    public static boolean isBroadcastEnabledForModule(ModulesListItem moduleListItem) {
        boolean isEnabled = false;
        // A missing interaction or broadcast config counts as disabled.
        if (moduleListItem != null && moduleListItem.getInteractionConfig() != null &&
                moduleListItem.getInteractionConfig().getBroadcast() != null) {
            isEnabled = moduleListItem.getInteractionConfig().getBroadcast().isEnabled();
        }
        return isEnabled;
    }

    /**
     * Method to get location tags list
     *
     * @return locationTags
     */

    public static List<CodeName> getCodeNameList() {
        return AppConfig.getLocationTags();
    }

    public static int getConfigVersion() {
        return AppConfig.getConfigVersion();
    }

    /**
     * To find whether inbox messages are enabled
     */
    public static boolean isBroadcastMessagesEnabled() {
        return getSuggestionConfig() != null && getSuggestionConfig().isBroadcastMessagesEnabled();
    }

    /**
     * The method will fetch the location tag of the type passed in as an input
     * parameter.
     *
     * @param type Whether an activity tag or location tag required.
     * @return The respective tag list
     */

    public static List<LocationTag> getLocationTags(String type) {
        return AppConfig.getLocationTagsV22(type);
    }

    /**
     * @return if geo-tagging is enabled
     */

    public static boolean isGeoTaggingEnabled() {
        return AppConfig.isUseBulkForLeadReads();
    }

    /**
     * @return Method will return the limit for pagination
     */
    public static int getLeadFetchLimit() {
        return AppConfig.getMaskLength();
    }

    /**
     * @return Return whether attachments are enabled or disabled
     */
    public static boolean isAttachmentEnabled() {
        return AppConfig.isCacheLoginIdEnabled();
    }

    /**
     * fetch an Array of CodeName containing durations in h:mm format
     *
     * @return
     */
    public static CodeName[] getCodeNameArray() {
        return AppConfig.getMeetingDurations();
    }

    /**
     * @return if atc is enabled for this tenant
     */
    public static boolean isAtcEnabled() {
        FeaturesConfig config = getFeaturesConfig3();
        // True only when atc is present and enabled.
        return config != null && config.getAtc() != null && config.getAtc().isEnable();
    }

    /**
     * @return to check if user is logged in or not
     */
    public static boolean isSessionActive() {
        return AppConfig.hasBrandingLogos();
    }

    /**
     * gets the config for home page menu
     *
     * @return
     */

    public static Menu getMainMenu() {
        return AppConfig.getMenu();
    }

    /**
     * @return true if celebration is enabled
     */
    public static boolean isCelebrationEnabled() {
        // A missing celebration config counts as disabled.
        return getEngagementConfig() != null && getEngagementConfig().isEnabled();
    }

    public static Celebration getEngagementConfig() {
        FeaturesConfig config = getFeaturesConfig3();
        return config != null ? config.getCelebration() : null;
    }

    /**
     * @return If push notifications are enabled
     */
    public static boolean isPushEnabled() {
        return AppConfig.canMaskPhone();
    }

    /**
     * @param stateName module start state
     * @return returns the item info
     */

    public static ModulesListItem getModuleByStartState(String stateName) {
        if (stateName == null) {
            return null;
        }
        List<ModulesListItem> states = getModuleList();
        if (states == null) {
            return null;
        }
        for (ModulesListItem lead : states) {
            // The start state is matched exactly and case-sensitively, and the first module with
            // that start state wins. Null input or a null module list gives null.
            if (stateName.equals(lead.getStartState())) {
                return lead;
            }
        }
        return null;
    }

    public static boolean isSpecialTenant() {
        // The tenant code is compared ignoring case; a null tenant code gives false. All the
        // isSpecialTenant* and isTaskTenant variants delegate here.
        return "sampletenant".equalsIgnoreCase(getTenantCode());
    }

    /**
     * @return true if location sharing is enabled
     */

    public static boolean isLocationShared() {
        return AppConfig.canWorkOffline();
    }

    /**
     * @param moduleCode The module code
     * @return Return the Module configured with given module code
     */
    public static ModulesListItem getModuleByCode(String moduleCode) {
        return AppConfig.getLeadModuleByCode(moduleCode);
    }

    /**
     * @return Return if offline is supported.
     */
    public static boolean isOfflineSupported() {
        return AppConfig.isCopilotEnabled();
    }

    public static boolean isNotificationSettingsEnabled() {
        // Both the new UI and highlight notification must be on.
        return isNewUiEnabled() && isHighlightNotificationEnabled();
    }

    /**
     * Returns task object configured for a module, if tasks are enabled for a
     * module
     *
     * @param moduleStartState {@link ModulesListItem.getStartState()}
     * @param taskCode         {@link Task.getCode()}
     * @return the desired task if present, else null
     */
    public static Task getTaskByModuleAndCode(String moduleStartState,
                                              String taskCode) {
        if (getLoginConfig() == null) {
            return null;
        }

        if (moduleStartState != null && taskCode != null) {
            // The moduleStartState argument is looked up through getModuleByCode.
            ModuleTaskConfig config = getModuleByCode(moduleStartState);
            if (config == null) {
                return null;
            }
            // The login config must be present and both arguments non-null. Task codes are
            // compared ignoring case, and the first match wins.
            for (Task task : config.getTasks()) {
                if (task.getCode().equalsIgnoreCase(taskCode)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * a helper method to check if rating thingy is on
     *
     * @return
     */

    public static boolean isRatingFeatureOn() {
        return AppConfig.isDauDriveEnabled();
    }

    /**
     * @param lead      the lead under question
     * @param moduleMap The list of modules for all the leads of state
     * @return The list after removing all the referred module by lead type from
     * module map
     */
    public static Map<String, ModulesListItem> getReferralModules(Lead lead,
                                                                     Map<String, ModulesListItem> moduleMap) {
        // A set is used so that a module referred to by several embed-list relationships is
        // searched for and removed only once.
        Set<String> modulesTobeRemoved = new HashSet<>();
        ModuleTaskConfig config = getModuleByStartState(lead.getStartState());
        if (config != null && !Util.isListEmpty(config
                .getReferredRelationships())) {
            for (Relationship relationship : config.getReferredRelationships()) {
                // Only relationships shown as an embedded list take their module out of the map;
                // other referred relationships leave it in place.
                if (relationship.isEmbedList()) {
                    modulesTobeRemoved.add(relationship.getEntity().getModule());
                }
            }
        }

        for (String moduleCode : modulesTobeRemoved) {
            // Stop after the first removal, because removing from moduleMap while iterating its
            // values view would otherwise risk a ConcurrentModificationException on the next step.
            // As a result, at most one entry is removed per referred module code, keyed by that
            // entry's start state. The map passed in is changed in place, and the same instance is
            // returned.
            for (ModulesListItem item : moduleMap.values()) {
                if (moduleCode.equals(item.getCode())) {
                    moduleMap.remove(item.getStartState());
                    break;
                }
            }
        }
        return moduleMap;
    }

    /**
     * Get accessor to get the modules list to categorise leads
     *
     * @return The modules List
     */
    public static List<ModulesListItem> getModuleList() {
        // Logs the whole module list at debug level on every call.
        Log.d("Configurations", "Module list stored" + AppConfig.getLeadModules().toString());
        return AppConfig.getLeadModules();
    }

    /**
     * @return Check if id card is enabled or not
     */
    public static boolean isIdCardEnabled() {
        // Every level of the id card chain must be present and enabled for this to return true.
        return getFeaturesConfig3() != null && getFeaturesConfig3().getProfileConfig()
                != null && getFeaturesConfig3().getProfileConfig().getIdCard() != null
                && getFeaturesConfig3().getProfileConfig().getIdCard().isEnabled();
    }

    /**
     * @return ModuleListItem AMS V1 activity module
     */
    public static ModulesListItem getAmsV1ModuleOrDefault(String stateName) {
        ModulesListItem packageLead = getModuleByStartState(stateName);
        // When the module names an AMS v1 module, that module is resolved by its code. Otherwise
        // the first ACTIVITY module is used, but only when the AMS v1 flag is on; in all other
        // cases the result is null.
        if (packageLead.getAmsV1Module() != null) {
            return getModuleByCode(packageLead.getAmsV1Module().getCode());
        } else {
            if (AppConfig.isAmsV12()) {
                return getActivityModule();
            }
        }
        return null;
    }

    /**
     * @return List of modules for display
     */

    public static List<ModulesListItem> getModulesForDisplay() {
        return AppConfig.getSearchableModules();
    }

    /**
     * @return Return if geo fence is active
     */
    public static boolean isGeoFenceActive() {
        return AppConfig.isDauEmailEnabled();
    }

    /**
     * Use this to get config that is of type string and is not complex
     *
     * @return string array config
     */

    public static String[] getStringArrayConfig() {
        return AppConfig.getAddresses();
    }

    /**
     * @return the offline config
     */

    public static OfflineConfig getOfflineConfig() {
        return AppConfig.getOfflineConfig();
    }

    /**
     * @return whether approval is enabled in the attendance config
     */

    public static boolean isApprovalTenant() {
        // A missing attendance config counts as approval disabled.
        if (getAttendanceConfig2() != null)
            return getAttendanceConfig2().isEnableApproval();
        else
            return false;
    }

    /**
     * @return map of string array configs
     */
    public static Map<String, String[]> getStringArrayMap() {
        return AppConfig.getStateChanges();
    }

    /**
     * The method will return the list of outcomes.
     *
     * @return List<CodeName>
     */
    public static List<CodeName> getCodeNames() {
        return AppConfig.getOutcomes();
    }

    /**
     * checks if rating is enabled for this user
     *
     * @return return rating on popup is off or on
     */
    public static boolean isRatingPopupOn() {
        return AppConfig.isGpsSettingsNotRequired();
    }

    /**
     * @return Config for app scale request
     */
    public static AppScale getAppScale() {
        return AppConfig.getAppScale();
    }

    /**
     * get integration for the crm tool type
     *
     * @return Config detail
     */
    public static IntegrationConfigDetail getCrmIntegrationDetail() {
        return AppConfig.getOutlookConfig();
    }

    /**
     * @return whether the profile card is visible
     */
    public static boolean isProfileCardVisible() {
        return AppConfig.isHelloCardsStandardisationEnabled();
    }

    /**
     * returns config for punch in/ out and facerecognition
     *
     * @return
     */

    public static AttendanceConfig getAttendanceConfig2() {
        // Returns null only when the login config is absent; its features config is then
        // dereferenced directly.
        if (getLoginConfig() != null)
            return getLoginConfig().getFeaturesConfig().getAttendanceConfig();
        return null;
    }

    /**
     * The method will return the pages cached which is basically the limit for
     * every list page separately
     *
     * @param startState The state for which cached value is required
     * @return int
     */
    public static int getCachedPagesCount(String startState) {

        // Default is one cached page when the module or its "cached_pages" key is absent.
        int cachedPages = 1;

        ModulesListItem lead = getModuleByStartState(startState);
        if (lead != null && lead.getModuleUiConfig() != null
                && lead.getModuleUiConfig().get("cached_pages") != null) {
            // Parsed from a String value in the module UI config, the same way as list_page_size;
            // for example "3" gives 3.
            cachedPages = Integer.parseInt(lead.getModuleUiConfig()
                    .get("cached_pages"));
        }

        return cachedPages;
    }

    /**
     * The method will return if lead cache is enabled or not
     *
     * @return boolean
     */

    public static boolean isLeadCacheEnabled() {
        return AppConfig.shouldHideMapsInCalendar();
    }

    /**
     * @param moduleCode The module code
     * @return Return authConfig by module
     */
    public static AuthConfig getAuthConfigByModule(String moduleCode) {
        // A blank module code, or a code with no module, gives null. Otherwise the auth config is
        // looked up via the module's start state.
        if (!TextUtils.isEmpty(moduleCode)) {
            ModulesListItem item = getModuleByCode(moduleCode);
            if (item != null) {
                return getAuthConfigByState(item.getStartState());
            }
        }
        return null;
    }

    /**
     * @return to get play integrity enablement
     */
    public static PlayIntegrityConfig getPlayIntegrityConfig() {
        return AppConfig.getPlayIntegrity();
    }

    /**
     * will return if highlight notification is enabled for this user
     *
     * @return
     */

    public static boolean isHighlightNotificationEnabled() {
        // Each level is checked before getEnabled, so a missing suggestion or highlight config
        // reads as disabled.
        return getSuggestionConfig() != null
                && getSuggestionConfig().getHighlightNotification() != null && getSuggestionConfig().getHighlightNotification().getEnabled();
    }

    /**
     * Get authConfig by state
     *
     * @param state start state of module
     * @return authConfig
     */
    public static AuthConfig getAuthConfigByState(String state) {
        State[] states = getStates();
        AuthConfig authConfig = null;
        if (!Util.isArrayEmpty(states)) {
            // The loop never breaks, so when several states share the requested code, the last
            // one's auth config is returned. Null entries are skipped. An empty or null state
            // never matches, so the result is null.
            for (State mState : states) {
                if (mState != null && !TextUtils.isEmpty(state) && state.equals(mState.getCode())) {
                    authConfig = mState.getAuthConfig();
                }
            }
        }
        return authConfig;
    }

    /**
     * gets the currently installed app version name
     *
     * @return
     */

    public static String getAppVersionName() {
        return AppConfig.getProfileMessage();
    }

    /**
     * checks if module is of partner type
     */

    public static boolean isPartnerModule(String state) {
        ModulesListItem item = getModuleByStartState(state);
        if (item == null) {
            return false;
        }
        String type = item.getType();
        // PARTNER is matched ignoring case; a module without a type is never a partner.
        return type != null && "PARTNER".equalsIgnoreCase(type);
    }

    public static Branding getBranding() {
        return AppConfig.getBranding();
    }

    /**
     * Retrieve dashboard keys from dashboard
     *
     * @param key dashboard key
     * @return dashboard chart config
     */

    public static List<String> getPinnedLocationSources(String key) {
        return AppConfig.getReadScopes(key);
    }

    /**
     * @return Return true if enforced access mode is enabled
     */
    public static boolean isAccessModeEnforced() {
        if (getLocationSettings() != null) {
            if (!TextUtils.isEmpty(getLocationSettings().getAccessMode())) {
                // Only the exact, case-sensitive value "enforce" counts as enforced; an empty or
                // missing access mode counts as not enforced.
                return getLocationSettings().getAccessMode().equals
                        ("enforce");
            }
        }
        return false;
    }

    /**
     * @return the search radius
     */

    public static int getSearchRadius() {
        return AppConfig.getReadTimeOut();
    }

    /**
     * Boolean represents the config value of UserEngagement
     */
    public static boolean isPhotoUploadEnabled() {
        return AppConfig.isShowUserEngagements();
    }

    /**
     * returns the tenant name
     *
     * @return
     */

    public static String getTenantCode() {
        return AppConfig.getCachedValue();
    }

    /**
     * @return The reassign config
     */
    public static ReassignConfig getReassignConfigForModule(String startState) {
        if (startState == null) {
            // With no start state, the tenant-wide reassign config is used.
            return getLoginConfig().getReassignConfig();
        }

        ModulesListItem lead = getModuleByStartState(startState);
        // A module's own reassign config overrides the tenant-wide one. The tenant-wide one is
        // used when the module is unknown or has none.
        if (lead != null && lead.getReassignConfig() != null) {
            return lead.getReassignConfig();
        }
        return getLoginConfig().getReassignConfig();
    }

    /**
     * @return Return true is map view type is enabled
     */
    public static boolean isMapViewEnabled() {
        return AppConfig.isShowUserEngagements();
    }

    /**
     * Controlling the retry count for new location service
     *
     * @return int
     */
    public static int getMaxRetryCount() {
        return AppConfig.getConfigVersion();
    }

    public static Map<String, ModulesListItem> getModulesByKey(String key) {
        return AppConfig.getModulesWithMatchingFields(key);
    }

    /**
     * @return Return if activity logging is enabled with log tasks configured.
     */
    public static boolean isActivityLogEnabled() {
        ModuleTaskConfig config = getUserTaskConfig2();
        // True only when the config exists, log activity is on, and at least one log task is
        // configured.
        return config != null && config.isLogActivityEnabled() && !Util.isListEmpty(config.getLogTasks());
    }

    /**
     * Controlling the retry delay for new location service
     *
     * @return int
     */
    public static int getRetryDelay() {
        return AppConfig.getConnectTimeOut();
    }

    /**
     * @param urlKey
     * @return modules for the key at the current time
     */
    public static Map<String, ModulesListItem> getModuleForType(String urlKey) {
        // Passes the current time in milliseconds, so the result depends on when the call is made.
        return AppConfig.getReferredModulesByType(urlKey, System.currentTimeMillis());
    }

    public static boolean isAutoSyncEnabled() {
        return AppConfig.isManagerVisibility();
    }

    /**
     * This method responsible for returning title & main message based on the
     * scenario
     *
     * @param key
     * @return String
     */

    public static String getConfigValue(String key) {
        return AppConfig.getConsentMessage(key);
    }

    /**
     * Getting reports shortcut config
     *
     * @return ReportsShortcutConfig
     */
    public static ReportsShortcutConfig getReportsShortcut() {
        // Any null along the features, manager view and reports shortcut chain lands in the catch.
        // This method therefore never returns null: callers get an empty ReportsShortcutConfig
        // when nothing is configured.
        try {
            if (getFeaturesConfig3().getManagerView()
                    .getReportsShortcut() != null)
                return getFeaturesConfig3().getManagerView().getReportsShortcut();
            else
                return new ReportsShortcutConfig();
        } catch (NullPointerException e) {
            return new ReportsShortcutConfig();
        }
    }

    /**
     * The method will return if biometric is enabled in app or not
     *
     * @return boolean
     */
    public static boolean isBiometricEnabled() {
        return AppConfig.isMultipleKraCardsEnabled();
    }

    /**
     * @return The document config
     */
    public static ContentConfig getContentConfig() {
        if (getLoginConfig() != null) {
            return getLoginConfig().getContentConfig();
        }
        return null;
    }

    /**
     * @param token dashboard type
     * @return the mobile config object for a dashboard type
     */
    public static List<String> getDashboardConfigForKey(final String token) {
        Map<String, List<String>> map = AppConfig.getConfigurations()
                .getDashboardConfig();
        // Null is returned for a missing or empty map, and also when the token has no entry.
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.get(token);
    }

    public static boolean isDocumentScanEnabled() {
        return AppConfig.isNewLocationServiceRequired();
    }

    /**
     * returns the customer support config
     *
     * @return
     */

    public static CustomerSupport getCustomerSupport() {
        return AppConfig.getCustomerSupport();
    }

    public static long getLastSyncTime() {
        return AppConfig.getSessionTimeOut();
    }

    /**
     * Returns whether the new UI has to be rendered or not.
     *
     * @return isNewUiEnabled
     */
    public static boolean isNewUiEnabled() {
        // A missing suggestion config counts as the new UI being off.
        return getSuggestionConfig() != null && getSuggestionConfig().isNewUIEnabled();
    }

    /**
     * @return Config for daisy chain
     */
    public static DaisyChainConfig getDaisyChainConfig() {
        return AppConfig.getDaisyChainConfig();
    }

    /**
     * @return config to control the settings UI
     */
    public static SettingsMenuUiItems getSettingsMenuItems() {
        return AppConfig.getSettingsMenuUiItems();
    }

    /**
     * checks if the lead's module is marked non communicable
     *
     * @return
     */

    public static boolean isNonCommunicableForLead(Lead lead) {
        // The lead's first update type is used as the module start state. A null lead gives a null
        // state, so the lookup finds no module and the result is false.
        String state = lead != null ? lead.getFirstUpdateType() : null;
        ModulesListItem item = getModuleByStartState(state);
        return item != null ? item.isNonCommunicableEnabled() : false;
    }

    /**
     * Method to get Activity Module
     *
     * @return activity module list item
     */
    public static ModulesListItem getActivityModule() {
        List<ModulesListItem> modulesList = getModuleList();
        if (modulesList != null) {
            for (ModulesListItem lead : modulesList) {
                // The type must equal "ACTIVITY" exactly, and the first such module is returned.
                if ("ACTIVITY".equals(lead.getType())) {
                    return lead;
                }
            }
        }
        return null;
    }

    /**
     * To get start time and end time of today's work hour preference
     */
    public static Pair<String, String> getWorkHourRange() {
        // Null when no work hour is configured for today; otherwise a pair of start and end time
        // strings as configured.
        WorkHour workHour = getTodayWorkHour();
        if (workHour != null) {
            return new Pair<>(workHour.getStartTime(),
                    workHour.getEndTime());
        }
        return null;
    }

    /**
     * To find out from server config whether offline is enabled for provided module
     *
     * @param moduleStartState startState of module
     * @return true is module is offline enabled
     */

    public static boolean isOfflineEnabledForModule(String moduleStartState) {
        boolean isEnabled = false;
        ModulesListItem model = getModuleByStartState(moduleStartState);
        // A module without an offline config counts as not offline-enabled.
        if (model != null && model.getModuleOfflineConfig() != null) {
            isEnabled = model.getModuleOfflineConfig().isEnabled();
        }
        return isEnabled;
    }

    /**
     * Returns the webview enabled URLs
     *
     * @return List of String
     */
    public static List<String> getWebviewUrls() {
        // Null, not an empty list, when the login or webview config is absent.
        if (getLoginConfig() != null
                && getLoginConfig().getWebviewConfig() != null) {
            return getLoginConfig().getWebviewConfig().getEnabledUrls();
        }
        return null;
    }

    public static String getStartStateForCode(String code) {
        ModulesListItem lead = AppConfig.getLeadModuleByCode(code);
        // Null for an unknown module code.
        return lead != null ? lead.getStartState() : null;
    }

    /**
     * @return if the show outcome is enabled
     */

    public static boolean isAtcOutcomeEnabled() {
        boolean isEnabled = false;
        FeaturesConfig config = getFeaturesConfig3();
        if (config == null) {
            return false;
        }
        // A missing features config or atc counts as outcome disabled.
        Atc atc = getFeaturesConfig3().getAtc();
        if (atc != null) {
            isEnabled = atc.isOutcomeEnabled();
        }
        return isEnabled;
    }

    /**
     * @return Get external sync config
     */
    public static SyroTiaConfig getSyroTiaConfig() {
        return AppConfig.getSyroTiaConfig();
    }

    /**
     * @return State[]
     */
    public static State[] getStates() {
        return AppConfig.getStates();
    }

    public static boolean isTimelineEnabled() {
        return AppConfig.isDauPhoneEnabled();
    }

    /**
     * The method will return the feature config
     *
     * @return FeaturesConfig
     */
    public static FeaturesConfig getFeaturesConfig3() {
        return AppConfig.getFeaturesConfig();
    }

    public static Map<String, String> getKeyValueMap() {
        return AppConfig.getStrings();
    }

    /**
     * The method will return the precise location mandatory or not.
     *
     * @return boolean
     */
    public static boolean isPreciseLocationRequired() {
        // Without a login config or location config, precise location is not required.
        if (getLoginConfig() != null
                && getLoginConfig().getLocationConfig() != null) {
            return getLoginConfig().getLocationConfig()
                    .isPreciseLocationMandatory();
        }
        return false;
    }

    /**
     * The method will return the the firebase services configured at server
     *
     * @return FirebaseConfig
     */
    public static FirebaseConfig getFirebaseConfig() {
        if (getLoginConfig() != null) {
            return getLoginConfig().getFirebaseConfig();
        }
        return null;
    }

    /**
     * to return the string map for a given start state
     *
     * @param startState The stateName against which value required
     * @return aMap
     */

    public static Map<String, String> getConfigMapForKey(String startState) {
        return AppConfig.getStringsForStartState(startState);
    }

    /**
     * The method will return if rating popup is enabled for the tenant
     *
     * @return boolean
     */
    public static boolean isRatingPopupEnabled() {
        // Rating popup defaults to enabled. True is returned when there are no sdks, no data, or
        // no "rating_popup" entry. Only the first entry of that type (matched ignoring case)
        // decides the result.
        Sdks sdks = AppConfig.getSdks();
        if (sdks != null && sdks.getData() != null) {
            for (Sdk sdk : sdks.getData()) {
                if ("rating_popup".equalsIgnoreCase(sdk.getType())) {
                    return sdk.isEnabled();
                }
            }
        }
        return true;
    }

    public static AttendanceConfig getAttendanceConfig() {
        return getAttendanceConfig2();
    }

    public static FeaturesConfig getFeaturesConfig() {
        return getFeaturesConfig3();
    }

    public static FeaturesConfig getConfig() {
        return getFeaturesConfig3();
    }

    public static FeaturesConfig getFeatureFlags() {
        return getFeaturesConfig3();
    }

    public static Map<String, String> getDefaultStrings() {
        return AppConfig.getStrings();
    }

    public static Map<String, String> getString() {
        return AppConfig.getStrings();
    }

    public static Map<String, String> getStringOverrides() {
        return AppConfig.getStrings();
    }

    public static Map<String, String> getStrings(String startState) {
        return AppConfig.getStringsForStartState(startState);
    }

    public static Map<String, String> getStartStateStrings(String startState) {
        return AppConfig.getStringsForStartState(startState);
    }

    public static Map<String, String> getModuleStrings(String startState) {
        return AppConfig.getStringsForStartState(startState);
    }

    public static Menu getMenu() {
        return getMainMenu();
    }

    public static ModulesListItem getModule(String startState) {
        return getModuleByStartState(startState);
    }

    public static ModuleTaskConfig getModuleTaskConfig(String startState) {
        return getModuleByStartState(startState);
    }

    public static ModulesListItem getModuleConfig(String moduleCode) {
        return getModuleByCode(moduleCode);
    }

    public static ModulesListItem getModulesListItem(String moduleCode) {
        return getModuleByCode(moduleCode);
    }

    public static Task getModuleTask(String startState, String taskCode) {
        return getModuleTaskByCode(startState, taskCode);
    }

    public static Task getVoTask(String startState, String taskCode) {
        return getModuleTaskByCode(startState, taskCode);
    }

    public static ArrayList<Task> getVoTasks(String startState, String taskCode) {
        return getModulePlanningTasks(startState, taskCode);
    }

    public static ArrayList<Task> getUserTasks(String taskCode) {
        return getUserPlanningTasks(taskCode);
    }

    public static Task getUserTask(String taskCode) {
        return getUserTaskByCode(taskCode);
    }

    public static ModuleTaskConfig getUserTaskConfig() {
        return getUserTaskConfig2();
    }

    public static Task getTaskByCalendarItem(CalendarItem calendarItem) {
        return getTaskForCalendarItem(calendarItem);
    }

    public static Map<String, InputFieldType[]> getProfileInputsMap() {
        return getInputFieldTypes();
    }

    public static Map<String, InputFieldType[]> getStateInputFields() {
        return getInputFieldTypes();
    }

    public static ArrayList<CodeName> getTaskEnabledModulesList(boolean isActivityNeeded) {
        return getTaskModuleCodeNames(isActivityNeeded);
    }

    public static String getUpdateTypeName(String code) {
        return AppConfig.getStateName(code);
    }

    public static boolean isCopilotEnabled() {
        return AppConfig.isCopilotEnabled();
    }

    public static boolean isWorkHoursEnabled() {
        return isWorkHourTrackingEnforced();
    }

    /**
     * With the lead cache on, the details passed along are used as they are.
     */
    public static boolean shouldFetchFreshDetails() {
        return !isLeadCacheEnabled();
    }
}
