/*
 * Answers permission and feature questions about leads by reading module settings from
 * ConfigAccessor and AppConfig, builds list-item view models for leads, and reads and writes leads
 * through the DataCache singleton. Task checks scan the module list, filtered by start state, and
 * then OR in flags from the user task config. Update and reassign decisions chain several
 * predicates: the update checks gate on pending sync and on a pending "update" action, and
 * isReassignable branches on whether RBAC is enabled, using per-module role permissions when it
 * is. Referral checks recurse through nested "sifg" field groups. The class holds no state of its
 * own.
 */
package in.lansavik.android.base.lead;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.config.LeadPrioritisationBucket;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.ScanFeatureConfig;
import in.lansavik.android.core.models.config.SelfAssign;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.profile.Email;
import in.lansavik.android.core.models.reassign.LeadsAuthorizations;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.viewmodel.LeftItemModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import app.settings.AppConfig;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.leadlist.LeadListItemView;
import app.network.tasks.CachedModelObjectTask;
import callbacks.TaskCallback;
import cache.DataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadUtil {

    /**
     * Linear search that returns the display name of the first bucket whose code equals the given
     * one, or an empty string when no bucket matches.
     */
    public static String getBucketName(List<LeadPrioritisationBucket> buckets, String bucket) {
        for (LeadPrioritisationBucket bkt : buckets) {
            if (bkt.getBucket().equals(bucket)) {
                return bkt.getBucketName();
            }
        }
        return "";
    }

    /**
     * True when a module matching startState (any module when startState is empty) has tasks and
     * schedule activity enabled and a non-empty schedule task list. The user task config can also
     * turn this on. A null or empty module list returns false before that config is read.
     */
    public static boolean hasScheduleTasks(String startState) {
        List<ModulesListItem> list = ConfigAccessor.getModuleList();
        if (Util.isListEmpty(list)) return false;
        boolean enabled = false;
        for (ModulesListItem modulesListItem : list) {
            if ((TextUtils.isEmpty(startState) || modulesListItem.getStartState().equalsIgnoreCase(startState)) && modulesListItem.isTasksEnabled() && modulesListItem.isScheduleActivityEnabled()
                    && !Util.isListEmpty(modulesListItem.getScheduleTasks())) {
                enabled = true;
                break;
            }
        }
        ModuleTaskConfig config = ConfigAccessor.getUserTaskConfig2();
        if (config != null) {
            enabled = enabled || config.isScheduleActivityEnabled();
        }
        return enabled;
    }

    /**
     * Like hasScheduleTasks, but true when either scheduling or logging is available. Scheduling
     * still needs a non-empty schedule task list, while logging needs only the module flag. The
     * loop stops once both flags are set.
     */
    public static boolean hasTaskActivity(String startState) {
        List<ModulesListItem> list = ConfigAccessor.getModuleList();
        if (Util.isListEmpty(list)) return false;
        boolean enabledSchedule = false;
        boolean enabledLog = false;
        for (ModulesListItem modulesListItem : list) {
            if ((TextUtils.isEmpty(startState) || modulesListItem.getStartState().equalsIgnoreCase(startState)) && modulesListItem.isTasksEnabled()) {
                // The not-yet-set guards latch each flag once it is true, so a later module cannot
                // reset it to false.
                if (!enabledSchedule && modulesListItem.isScheduleActivityEnabled()) {
                    enabledSchedule = !Util.isListEmpty(modulesListItem.getScheduleTasks());
                }
                if (!enabledLog) {
                    enabledLog = modulesListItem.isLogActivityEnabled();
                }
                if (enabledSchedule && enabledLog) break;
            }
        }
        ModuleTaskConfig config = ConfigAccessor.getUserTaskConfig2();
        if (config != null) {
            enabledSchedule = enabledSchedule || config.isScheduleActivityEnabled();
            enabledLog = enabledLog || config.isLogActivityEnabled();
        }
        return enabledSchedule || enabledLog;
    }

    /**
     * True if the user task config has a referral field, or any module has tasks enabled, or any
     * module's input fields contain a referral field (nested ones included). The fields are found
     * in the input-field map under the module's start state.
     */
    public static boolean hasTasksForAnyModule(){
        Map<String, InputFieldType[]> map = ConfigAccessor.getInputFieldTypes();
        if (hasReferralInputFields()) return true;
        List<ModulesListItem> list = ConfigAccessor.getModuleList();
        if(list==null) return false;
        for (ModulesListItem modulesListItem :list){
            if (modulesListItem.isTasksEnabled()){
                return true;
            } else if (map.get(modulesListItem.getStartState())!=null && hasReferralField(Arrays.asList(map.get(modulesListItem.getStartState())))){
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled only for a do-not-call lead whose module has a do_not_call scan config that is not
     * disabled.
     */
    public static boolean isScanFeatureEnabled(Lead lead) {
        ScanFeatureConfig scanFeatureConfig = getDoNotCallConfig(lead);
        return scanFeatureConfig != null && !scanFeatureConfig.isDisabled();
    }

    /**
     * Only the exact string "true" under "allow_calling" allows calling. With no do-not-call
     * config the map is empty, so the result is false.
     */
    public static boolean isCallingAllowed(Lead lead) {
        Map<String, String> properties = getCallingProperties(lead);
        return "true".equals(properties.get("allow_calling"));

    }


    /**
     * Starts from an empty map so callers get a map, not null, when no do-not-call config applies.
     * Otherwise it returns the config's own property map.
     */
    @Nullable
    public static Map<String, String> getCallingProperties(Lead lead) {
        Map<String, String> properties = new HashMap<>();
        ScanFeatureConfig scanFeatureConfig = getDoNotCallConfig(lead);
        if (scanFeatureConfig != null) {
            properties = scanFeatureConfig.getProperties();
        }
        return properties;
    }

    /**
     * Finds the lead's module by start state and reads its do_not_call entry. The result is null
     * if the lead is null or not flagged do-not-call, the module is unknown, its scan map is
     * empty, or the entry is absent.
     */
    @Nullable
    public static ScanFeatureConfig getDoNotCallConfig(Lead lead) {

        if (lead != null && lead.isDoNotCall()) {
            ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getStartState());
            if (item != null) {
                Map<String, ScanFeatureConfig> scanFeatureConfigMap = item.getScanFeatureConfig();
                if (!Util.isMapEmpty(scanFeatureConfigMap)) {
                    return scanFeatureConfigMap.get(ScanFeatureConfig.FEATURE_TYPE.do_not_call.name());
                }
            }
        }
        return null;
    }

    /**
     * Checks the user task config's input fields. getModuleInputFields yields an empty map when
     * there is no config, so this returns false in that case.
     */
    public static boolean hasReferralInputFields() {
        Map<String, InputFieldType> map = getModuleInputFields();
        if (map != null && !map.isEmpty()) {
            List<InputFieldType> list = new ArrayList<>(map.values());
            return hasReferralField(list);
        }
        return false;
    }

    /**
     * @return true if the list, or any input list nested in its sifg fields, contains a referral field
     */
    public static boolean hasReferralField(List<InputFieldType> list) {
        // A null or empty list ends the recursion with false.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (InputFieldType inputField : list) {
            // Null entries in a field list are skipped rather than failing the walk.
            if (inputField == null) {
                continue;
            }
            if ("referral".equals(inputField.getType())) {
                return true;
            } else if ("sifg".equals(inputField.getType())) {
                // Each option key of a sifg group maps to its own field list. The depth-first
                // recursion returns true as soon as any nested list holds a referral.
                for (Map.Entry<String, List<InputFieldType>> entry : inputField.getSifgOptions().getInputs().entrySet()) {
                    if (hasReferralField(entry.getValue())) return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks each module's input fields, found under its start state, for a referral field whose
     * source equals referralSource. An empty source returns false at once.
     */
    public static boolean hasReferralSource(String referralSource) {
        if (TextUtils.isEmpty(referralSource)) {
            return false;
        }
        Map<String, InputFieldType[]> map = ConfigAccessor.getInputFieldTypes();
        List<ModulesListItem> list = ConfigAccessor.getModuleList();
        if(list==null) return false;
        for (ModulesListItem stringInputFieldTypeMap : list) {
            if (map.get(stringInputFieldTypeMap.getStartState()) != null
                    && hasReferralSourceIn(referralSource, Arrays.asList(map.get(stringInputFieldTypeMap.getStartState())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same recursive walk as hasReferralField, but a referral field counts only when its source
     * equals referralSource. For example, with source "A", a nested referral field with source "B"
     * is passed over.
     */
    public static boolean hasReferralSourceIn(String referralSource, List<InputFieldType> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (InputFieldType inputField : list) {
            if (inputField == null) {
                continue;
            }
            if ("referral".equals(inputField.getType()) && referralSource.equals(inputField.getSource())) {
                return true;
            } else if ("sifg".equals(inputField.getType())) {
                for (Map.Entry<String, List<InputFieldType>> entry : inputField.getSifgOptions().getInputs().entrySet()) {
                    if (hasReferralSourceIn(referralSource, entry.getValue())) return true;
                }
            }
        }
        return false;
    }

    /**
     * An explicit hideReassign value on the lead decides first. Otherwise the lead must be
     * updatable now and its start state must have task activity. A null lead makes canUpdateNow
     * false, so the && stops before lead.getStartState() runs.
     */
    public static boolean isReassignVisible(Lead lead) {
        if (lead != null && lead.isHideReassign() != null) {
            return !lead.isHideReassign();
        }
        return canUpdateNow(lead) && LeadUtil.hasTaskActivity(lead.getStartState());
    }

    /**
     * A lead is assignable when the config allows assigning unassigned leads, or when the lead
     * already has a user.
     */
    public static boolean isAssignable(ReassignConfig reassignConfig, Lead lead) {
        return (reassignConfig.isAssignUnassignedLead()
                || (lead != null && (lead.getUser() != null)));

    }

    /**
     * Needs a reassign config with app reassign on. Then any one of these is enough: any-lead
     * reassign is allowed; the lead is assignable and can be reassigned as an own lead; or it is a
     * partner lead.
     */
    public static boolean canReassignLead(Lead lead) {
        ReassignConfig reassignConfig = AppConfig.getReassignConfig();
        return reassignConfig != null && reassignConfig.isAppReassign() &&
                (reassignConfig.isReassignAnyLead()
                        || (isAssignable(reassignConfig, lead)
                        && LeadUtil.canReassignOwnLead(lead))
                        || LeadUtil.isPartnerLead(lead));
    }

    /**
     * Same rule as canReassignLead, but without the app-reassign flag. isReassignable uses this
     * variant when RBAC is enabled.
     */
    public static boolean canReassignLeadIgnoringApp(Lead lead) {
        ReassignConfig reassignConfig = AppConfig.getReassignConfig();
        return reassignConfig != null &&
                (reassignConfig.isReassignAnyLead()
                        || (isAssignable(reassignConfig, lead)
                        && LeadUtil.canReassignOwnLead(lead))
                        || LeadUtil.isPartnerLead(lead));
    }

    public static boolean hasNextStates(Lead lead) {
        return lead != null && lead.getNextStates() != null && lead.getNextStates().size() > 0;
    }

    /**
     * The type is compared ignoring case, so "partner" and "PARTNER" both match.
     */
    public static boolean isPartnerLead(Lead lead) {
        return lead != null && "PARTNER".equalsIgnoreCase(lead.getType());
    }

    /**
     * Looks up the module by the profile's module code. The profile counts as a partner with
     * activity only if the module type is PARTNER, tasks are enabled, and log activity is on in
     * the module or the user task config. A missing profile, module or code gives false.
     */
    public static boolean isPartnerWithActivity(LeadProfile leadProfile) {
        boolean isPartner = false;
        if (leadProfile != null && leadProfile.getModule() != null
                && leadProfile.getModule().getCode() != null) {

            ModulesListItem moduleItem = Util.getModuleByCode(leadProfile.getModule().getCode());
            boolean hasLogActivity = moduleItem != null && moduleItem.isLogActivityEnabled();
            ModuleTaskConfig config = ConfigAccessor.getUserTaskConfig2();
            if (config != null) {
                hasLogActivity = hasLogActivity || config.isLogActivityEnabled();
            }
            isPartner = moduleItem != null && "PARTNER".equalsIgnoreCase(moduleItem.getType()) && hasLogActivity && moduleItem.isTasksEnabled();
        }
        return isPartner;
    }

    public static void setDateSeparatorsNoTime(List<ListItemViewModel> listResponse, boolean upcoming, String... toDate) {
       // The same as setDateSeparators with hasTime false, so any date category leaves out the
       // time.
       setDateSeparators(listResponse,upcoming,false,toDate);
    }

    /**
     * Each item gets a date label. A Lead uses its meeting timestamp, with a category against
     * toDate[0] when given, or else a same-year header. The map spans the whole list, not only
     * neighbours: labels A, B, A mark just the first two items. Items of other types get no label,
     * and items with a repeated label are left untouched.
     */
    public static void setDateSeparators(List<ListItemViewModel> listResponse, boolean upcoming, boolean hasTime, String... toDate) {
        if (listResponse == null || listResponse.size() == 0) return;
        // Only the first item of each date group gets a separator
        Map<String, String> map = new HashMap<>();
        for (ListItemViewModel listItemViewModel : listResponse) {
            String meetingDateSeparator = null;
            long meetingTimestamp = 0;
            if (listItemViewModel.getListItemObject() instanceof Lead) {
                meetingTimestamp = ((Lead) listItemViewModel.getListItemObject()).getMeetingTimestamp();
                if (toDate.length > 0) {
                    meetingDateSeparator = DateUtil.getDateByCategory(toDate[0], meetingTimestamp, hasTime);
                } else meetingDateSeparator = DateUtil.dateCalendarHeaderSameYear(meetingTimestamp);

            } else if (listItemViewModel.getListItemObject() instanceof CalendarItem) {
                CalendarItem calendarItem = (CalendarItem) listItemViewModel.getListItemObject();
                meetingTimestamp = calendarItem.getMeetingTimestamp();
                // For upcoming calendar items, the last-updated date replaces the meeting
                // timestamp before the label is computed.
                if (upcoming) {
                    meetingTimestamp = calendarItem.getLastUpdated().getDate().getTime();
                }
                if (toDate.length > 0) {
                    meetingDateSeparator = DateUtil.getDateByCategory(toDate[0], meetingTimestamp, hasTime);
                } else {
                    meetingDateSeparator = DateUtil.dateToString(meetingTimestamp);
                }
            }
            // The map works as a set of labels already used. The first item in list order carrying
            // a label is the one that shows it.
            if (meetingDateSeparator != null && !map.containsKey(meetingDateSeparator)) {
                map.put(meetingDateSeparator, meetingDateSeparator);
                listItemViewModel.setDateSeparator(meetingDateSeparator);
            }
        }
    }

    public static void cancelPeriodicRefresh() {
        WorkManagerScheduler.startVymoContentService();
    }

    /**
     * Queues the referral data worker only when some module has tasks or referral fields. The
     * is_periodic_refresh flag is passed to the worker in its WorkManager input Data.
     */
    public static void schedulePeriodicRefresh(boolean isPeriodicRefresh) {
            if(hasTasksForAnyModule()) {
                Data inputData = new Data.Builder()
                        .putBoolean("is_periodic_refresh", isPeriodicRefresh)
                        .build();
                WorkManagerScheduler.startReferralDataWorker(inputData);
            }
    }

    /**
     * Only leads from an external source are cached. A cache failure is logged and the loop moves
     * on to the next lead. A null or empty list does nothing.
     */
    public static void cacheExternalLeads(List<Lead> leadsList) {
        if (!Util.isListEmpty(leadsList)) {
            for (Lead lead : leadsList) {
                if (lead.isExternalSource()) {
                    try {
                        cacheLead(lead, null);
                    } catch (DataCacheException e) {
                        Log.e("LU", "Exception while caching external lead - " + e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * The cache key comes from the Lead class and the lead code. taskId is handed to DataCache.put
     * unchanged; cacheExternalLeads passes null. A null lead is a no-op.
     */
    public static void cacheLead(Lead lead, String taskId) throws DataCacheException {
        if (lead == null) {
            return;
        }
        String key = DataCache.getInstance().getKey(Lead.class, lead.getCode());
        DataCache.getInstance().put(lead, key, taskId);
    }

    /**
     * lead must be non-null, since getFirstUpdateType is called first. Under RBAC, visibility
     * comes from module role permissions and the app-reassign flag is ignored. Without RBAC, it
     * needs the reassign authorization, the app-level reassign rules, and a module that does not
     * hide reassign.
     */
    public static boolean isReassignable(Lead lead) {
        String updateType = lead.getFirstUpdateType();
        if (AppConfig.isRbacEnabled()) {
            return isUpdateAllowed(lead) && canReassignLeadIgnoringApp(lead) && isReassignVisibleByRoleCheck(lead, updateType);
        } else {
            return isUpdateAllowed(lead) && canReassignLeads() && canReassignLead(lead) && isReassignVisibleByRole(lead, updateType);
        }
    }

    /**
     * Strictest update check. A pending sync blocks updates unless call logging is enabled. The
     * lead also needs next states, no pending "update" action, and an updatable start state.
     */
    public static boolean canUpdateLead(Lead lead) {
        return (lead != null
                && lead.canUpdate()
                && (!DataController.hasPendingSync() || ConfigAccessor.isCallLoggingEnabled())
                && hasNextStates(lead)
                && !lead.hasPendingAction("update")
                && isStartStateUpdatable(lead));
    }

    /**
     * Looser than canUpdateLead: it skips lead.canUpdate(), next states and the start-state
     * permission.
     */
    public static boolean isUpdateAllowed(Lead lead) {
        return (lead != null
                && (!DataController.hasPendingSync() || ConfigAccessor.isCallLoggingEnabled())
                && !lead.hasPendingAction("update")
        );
    }

    public static boolean isStartStateUpdatable(Lead lead) {
        String startState = lead != null ? lead.getStartState() : null;
        return isStateUpdatable(startState);
    }

    /**
     * A state is blocked only under RBAC, for a known module whose role permissions set hideUpdate
     * explicitly. Any other case, including a null state, is updatable.
     */
    public static boolean isStateUpdatable(String startState) {
        if (AppConfig.isRbacEnabled() && startState != null) {
            ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(startState);
            if (modulesListItem != null && modulesListItem.getCode() != null) {
                ModuleRolePermissions modulePermissions = getModulePermissions(modulesListItem.getCode());
                if (modulePermissions != null && modulePermissions.isHideUpdate()!=null)
                    return !modulePermissions.isHideUpdate();
            }
        }
        return true;
    }

    /**
     * Same as canUpdateLead without the next-states requirement. isReassignVisible relies on this.
     */
    public static boolean canUpdateNow(Lead lead) {
        return (lead != null
                && lead.canUpdate() && isStartStateUpdatable(lead)
                && (!DataController.hasPendingSync() || ConfigAccessor.isCallLoggingEnabled())
                && !lead.hasPendingAction("update")
        );
    }

    /**
     * Only leads of type LEAD qualify. Because && binds tighter than ||, this reads as (updatable
     * with next states) or (reassign visible).
     */
    public static boolean canReassignOwnLead(Lead lead) {
        return "LEAD".equalsIgnoreCase(lead.getType()) &&
                (LeadUtil.canUpdateLead(lead) && LeadUtil.hasNextStates(lead) || LeadUtil.isReassignVisible(lead));
    }

    public static boolean canReassignLeads() {
        LeadsAuthorizations authorizations = AppConfig.getLeadsAuthorizations();
        // A missing authorizations block means reassigning is not allowed.
        return authorizations != null && authorizations.isReassign();
    }

    /**
     * Reads the self-assign mode from the login features config. BOTH allows unassigned leads or
     * leads held by the current user's manager. MANAGER allows only the manager's leads.
     * UNASSIGNED allows only leads with no user. The user codes are compared ignoring case. An
     * unknown mode, a disabled feature or a missing config gives false.
     */
    public static boolean canSelfAssign(Lead lead) {
        if (lead != null && ConfigAccessor.getLoginConfig() != null && ConfigAccessor.getLoginConfig().getFeaturesConfig() != null) {
            SelfAssign selfAssignConfig = ConfigAccessor.getLoginConfig().getFeaturesConfig().getSelfAssign();
            if (selfAssignConfig != null && selfAssignConfig.isEnableSelfAssign() && !TextUtils.isEmpty(selfAssignConfig.getEnableSelfAssignOn()))
                switch (selfAssignConfig.getEnableSelfAssignOn()) {
                    case "BOTH":
                        return (lead.getUser() == null || lead.getUser().getCode().equalsIgnoreCase(DataController.getUser().getManager()));

                    case "MANAGER":
                        return (lead.getUser() != null && lead.getUser().getCode().equalsIgnoreCase(DataController.getUser().getManager()));

                    case "UNASSIGNED":
                        return lead.getUser() == null;
                }
        }
        return false;
    }

    /**
     * A lead whose first update type is a partner module, and which has a profile, gets a status
     * line and a tier-based or initial-based left icon. Other leads get the raw last-update type
     * as subtitle and an initial icon. An assigned-to line is added when the lead has a user.
     */
    public static ListItemViewModel buildListItem(Lead lead) {
        ListItemViewModel listItem = new ListItemViewModel();
        listItem.setListItemObject(lead);
        listItem.setButtonsList(LeadListItemView.buildButtons(lead));
        listItem.setTitle(lead.getName());
        boolean isPartner = ConfigAccessor.isPartnerModule(lead.getFirstUpdateType());
        LeftItemModel leftItemModel = new LeftItemModel();
        if (lead.getProfile() != null && isPartner) {
            ListItemInfo status = null;
            if (lead.getProfile().getStatus() != null) {
                status = new ListItemInfo();
                status.setTitle(StringUtils.getString(R.string.state_prefix) + " " + StringUtils.toCamelCase(lead.getProfile().getStatus()));
                if (lead.getProfile().getStatus().equalsIgnoreCase("active")) {
                    status.setImageResourceId(UiUtil.getColor(R.color.active));
                } else {
                    status.setImageResourceId(UiUtil.getColor(R.color.vymo_text_light));
                }
            }
            // status stays null when the profile has no status, so no status line is shown.
            listItem.setStatus(status);
            if (lead.getProfile().getTierCode() != null) {
                // A tier code gives a tier colour, a star icon and the upper-cased tier name. With
                // no tier code, the first letter of the title is shown on the default circular
                // colour.
                leftItemModel.setCircularIvColor(UiUtil.getColorByTierFromConfig(lead.getFirstUpdateType(), lead.getProfile().getTierCode()));
                leftItemModel.setSubTypeIvResourceId(R.drawable.star_filled_24_px);
                leftItemModel.setDescription(lead.getProfile().getTier().toUpperCase());
            } else if (!TextUtils.isEmpty(listItem.getTitle())) {
                leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
                leftItemModel.setNameInitial(String.valueOf(listItem.getTitle().charAt(0)).toUpperCase());
            }
            listItem.setLeftItemModel(leftItemModel);
        } else {
            listItem.setSubTitle(ConfigAccessor.getRawValue(lead.getLastUpdateType()));
            leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
            if(!TextUtils.isEmpty(listItem.getTitle()))
                leftItemModel.setNameInitial(String.valueOf(listItem.getTitle().charAt(0)).toUpperCase());
            listItem.setLeftItemModel(leftItemModel);
        }
        if (lead.getUser() != null) {
            ListItemInfo assignedTo = createTitleInfo(StringUtils.toCamelCase(lead.getUser().getName()));
            assignedTo.setImageResourceId(R.drawable.leads_16px);
            listItem.setAssignedTo(assignedTo);
        }
        ListItemInfo meeting = new ListItemInfo();
        // The meeting line goes by lead.getType(), not by the partner-module check above. PARTNER
        // leads show the last engagement. Other leads show the last update time, or else the
        // creation time. With neither, no meeting line is set.
        if ("PARTNER".equalsIgnoreCase(lead.getType())) {
            meeting.setImageResourceId(R.drawable.last_engagement_24px);
            if (lead.getLastEngagement() != null && lead.getLastEngagement().getSchedule() != null) {
                String lastEngagedText = DateUtil.getMeetingDescription(
                        lead.getLastEngagement().getSchedule().getDate().getTime(), MeetingType.CONTEXTUAL);
                meeting.setTitle(CommonUtils.INSTANCE.getConfigString(R.string.last_engaged) + lastEngagedText);
            } else {
                meeting.setTitle(CommonUtils.INSTANCE.getConfigString(R.string.not_engaged));
            }
            listItem.setMeeting(meeting);
        } else if (lead.getLastUpdateTimestamp() != null) {
            String text = DateUtil.getMeetingDescription(lead.getLastUpdateTimestamp().getTime(), MeetingType.CONTEXTUAL);
            meeting.setTitle(StringUtils.getString(R.string.last_updated, text));
            meeting.setImageResourceId(R.drawable.last_engagement_24px);
            listItem.setMeeting(meeting);
        } else if (lead.getCreationTime() != null) {
            meeting.setImageResourceId(R.drawable.create_16px);
            String text = DateUtil.dateToPastContextualDaysString(VymoApplication.getAppContext(), lead.getCreationTime().getTime());
            meeting.setTitle(StringUtils.getString(R.string.created_at, text));
            listItem.setMeeting(meeting);
        }
        return listItem;
    }

    /**
     * Returns "" unless the action type is "profile" and at least one of action or profileAction
     * is set. action wins, and profileAction is used only when action is empty. For example,
     * action null and profileAction "x" return "x".
     */
    public static String getProfileAction(QuickAction action) {
        String profileAction;
        if (action != null && (action.getAction() != null || action.getProfileAction() != null)
                && "profile".equals(action.getType())) {
            profileAction = action.getAction();
            if (TextUtils.isEmpty(profileAction)) {
                return action.getProfileAction();
            }
        } else {
            profileAction = "";
        }
        return profileAction;
    }

    private static ListItemInfo createTitleInfo(String name) {
        ListItemInfo assignedTo = new ListItemInfo();
        assignedTo.setTitle(name);
        return assignedTo;
    }

    /**
     * The module is found by updateType, or by the lead's first update type when updateType is
     * empty. An unknown module leaves reassign visible.
     */
    public static boolean isReassignVisibleByRole(Lead lead, String updateType) {
        ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(TextUtils.isEmpty(updateType) && lead != null ? lead.getFirstUpdateType() : updateType);
        return modulesListItem == null || !modulesListItem.isHideReassign();
    }

    /**
     * The RBAC variant is stricter: reassign shows only when the module's role permissions set
     * hideReassign explicitly to false. An unknown module or an unset flag gives false.
     */
    public static boolean isReassignVisibleByRoleCheck(Lead lead, String updateType) {
        String firstUpdateType = TextUtils.isEmpty(updateType) && lead != null ? lead.getFirstUpdateType() : updateType;
        ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(firstUpdateType);
        if (modulesListItem != null) {
            ModuleRolePermissions modulePermission = getModulePermissions(modulesListItem.getCode());
            if (modulePermission != null && modulePermission.isHideReassign()!=null) {
                return !modulePermission.isHideReassign();
            }
        }
        return false;
    }

    /**
     * Returns null when the code is empty, the permission map is missing, or the map has no entry
     * for the code.
     */
    public static ModuleRolePermissions getModulePermissions(String moduleCode) {
        Map<String, ModuleRolePermissions> map = AppConfig.getModuleRolePermissions();
        ModuleRolePermissions modulePermission = null;
        if (!TextUtils.isEmpty(moduleCode) && map != null && map.get(moduleCode) != null) {
            modulePermission = map.get(moduleCode);
        }
        return modulePermission;
    }

    public static Lead getCachedLead(String leadId) {
        // Reads with fallback false, so DataCache.get receives false.
        return loadCachedLead(leadId, false);
    }

    /**
     * Collects the non-empty email ids from the lead's profile. A missing profile or email list
     * gives an empty list. lead itself must be non-null.
     */
    public static List<String> getLeadEmails(Lead lead) {
        List<String> corporateEmails = new ArrayList<>();
        if (lead.getProfile() != null && !Util.isListEmpty(lead.getProfile().getEmails())) {
            for (Email email : lead.getProfile().getEmails()) {
                if (!TextUtils.isEmpty(email.getEmailId()))
                    corporateEmails.add(email.getEmailId());
            }
        }
        return corporateEmails;
    }

    /**
     * fallback is passed to DataCache.get. A cache exception is logged and null is returned, so
     * callers cannot tell a failure from a miss.
     */
    static Lead loadCachedLead(String leadId, boolean fallback) {
        Lead cachedLead = null;
        try {
            cachedLead = (Lead) DataCache.getInstance().get(DataCache.getInstance().getKey(Lead.class, leadId), fallback);
        } catch (DataCacheException exception) {
            Log.e("LU", "exception while getting lead from cache " + exception.getMessage());
        }
        return cachedLead;
    }

    /**
     * For each module with input fields, checks for a referral field whose source equals that
     * module's own start state, and collects the start states that match. Modules with no field
     * entry are skipped.
     */
    public static List<String> getReferralStartStates() {
        List<String> referralStartStates = new ArrayList<>();
        Map<String, InputFieldType[]> map = ConfigAccessor.getInputFieldTypes();
        List<ModulesListItem> list = ConfigAccessor.getModuleList();
        if(list == null){
            return referralStartStates;
        }
        for (ModulesListItem item : list) {
            String startState = item.getStartState();
            if (map.get(item.getStartState()) == null){
                continue;
            }
            List<InputFieldType> inputFieldTypeList = Arrays.asList(map.get(item.getStartState()));
            if(hasReferralSourceIn(startState, inputFieldTypeList)){
                referralStartStates.add(startState);
            }
        }
        return referralStartStates;
    }

    @NonNull
    public static JsonHttpTask<Lead> createLeadTask(Lead lead, String leadId, boolean isLocalData, boolean fallback, TaskCallback<Lead> callback) {
        Lead cachedLead = lead != null ? lead : getCachedLead(leadId);
        if (cachedLead != null && cachedLead.isExternalSource()) {
            return new CachedModelObjectTask<>(Lead.class, callback, JsonHttpTaskPolicy.SERVE_FROM_CACHE, leadId, isLocalData);
        }
        return new CachedModelObjectTask<>(Lead.class, callback,
                Util.getJsonHttpTaskPolicy(fallback), leadId, isLocalData);
    }

    /**
     * Joins the month-day date, the localized "at" string and the 12-hour time. meetingDate must
     * be non-null.
     */
    public static String formatMeetingDateTime(Date meetingDate) {
        String date = DateUtil.dateToMMMDDString(meetingDate);
        String time = DateUtil.timeToTwelveHourString(meetingDate.getTime());
        return date + StringUtils.getString(R.string.at) + time;
    }

    /**
     * Returns an empty immutable map when there is no user task config, and otherwise the config's
     * own field map.
     */
    public static Map<String, InputFieldType> getModuleInputFields(){
        ModuleTaskConfig config = ConfigAccessor.getUserTaskConfig2();
        if(config == null){
            return Collections.emptyMap();
        }
        return config.getInputFields();
    }
}
