package in.lansavik.android.base.util.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.notification.NotificationListFragment;

import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;

import app.contentshare.ContentShareFragment;

import in.lansavik.android.base.attendance.AttendanceActivity;
import in.lansavik.android.base.bi.ReportsListFragment;
import in.lansavik.android.base.bulklist.ui.BulkVoListActivity;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.calendar.EditCalendarItemActivity;
import in.lansavik.android.base.calendar.NearbyActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.FragmentWrapperActivity;
import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.docs.BaseInAppViewerActivity;
import in.lansavik.android.base.docs.DocsListActivity;
import in.lansavik.android.base.drafts.view.DraftsListActivity;
import in.lansavik.android.base.goalsetting.GoalSettingActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.goalsetting.GoalListFragment;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.lead.EditLeadActivity;
import in.lansavik.android.base.lead.ReassignLeadActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.login.OutlookWebviewActivity;
import in.lansavik.android.base.main.BaseMainActivityV2;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.manager.ManagerDashboardDetailsActivity;
import in.lansavik.android.base.pendingexternalsync.ui.PendingMosListFragment;
import in.lansavik.android.base.performance.view.leaderboard.LeaderboardFragment;
import in.lansavik.android.base.phone.AtcPopupActivityV2;
import in.lansavik.android.base.phone.AtcListFragment;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.vo360.VO360DetailActivity;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.navigation.ActivitySpec;
import in.lansavik.android.features.notes.ui.NotesActivity;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;

import app.drafts.DraftsListFragment;

import backlog.BacklogListFragment;

import app.view.CardCallbacks;

import app.integrations.UserProfileFragment;

import app.calendar.buttons.ManagerDashboardFragment;
import app.calendar.buttons.CoachUserListFragment;
import app.calendar.buttons.CoachUserListFragment2;

import app.leadlist.LeadListFragment;

import ui.links.LinksListFragment;

/**
 * Maps screen classes to name strings and routes result and bottom-sheet callbacks to the matching
 * activity type. It also keeps a process-wide store of ActivitySpec entries keyed by string.
 */
public class SourceRouteUtil {

    /**
     * getScreenName returns these string values, not the constant names. Several differ from their
     * names; e.g. LEADS_LIST is "vo_list" and MANAGER_DASHBOARD is "coach_dashboard".
     */
    public static final String ACTIVITIES_LIST = "activities_list";
    public static final String ACTIVITY_ADD = "activity_add";
    public static final String ACTIVITY_EDIT = "activity_edit";
    public static final String ACTIVITY_UPDATE = "activity_update";
    public static final String ATC_LIST_DETAILS = "atc_list";
    public static final String ATC_POPUP = "atc_popup";
    public static final String BACKLOGS = "backlogs";
    public static final String BIOMETRIC_POP_UP_DIALOG = "biometric";
    public static final String CALENDAR = "calendar";
    public static final String CALENDAR_ITEM = "calendar_item";
    public static final String CALENDAR_ITEM_DETAILS = "calendar_item_details";
    public static final String CALL_HANDLING_TRAMPOLINE = "call_handling_trampoline";
    public static final String DETECT_POPUP = "detect_popup";
    public static final String DRAFTS = "drafts";
    public static final String EDIT_CALENDAR_ITEM = "edit_calendar_item";
    public static final String EDIT_LEAD_STATE = "edit_lead_state";
    public static final String EXTERNAL_LINKS = "external_links";
    /**
     * Unlike the other values, this one starts with a capital letter.
     */
    public static final String GOALS = "Goals";
    public static final String GOALS_LIST = "goals_list";
    public static final String HAMBURGER = "hamburger";
    public static final String HELLO = "hello";
    public static final String LEADS_LIST = "vo_list";
    public static final String LEAD_DETAILS = "lead_details";
    public static final String MANAGER_DASHBOARD = "coach_dashboard";
    public static final String MANAGER_USERS_LIST = "manager_users_list";
    public static final String NEARBY_ACTIVITY = "nearby_details";
    public static final String NOTES_LIST = "notes_list";
    public static final String NOTIFICATIONS = "notifications";
    public static final String NOTIFICATION_DETAILS = "notification_details";
    public static final String OPEN_BROWSER = "open_browser";
    public static final String PARTNERS_LIST = "partners_list";
    public static final String REASSIGN_LEAD = "reassign_lead";
    public static final String REPORTS = "reports";
    public static final String SETTINGS = "settings";
    public static final String UPDATE_CALENDAR_ITEM = "update_calendar_item";
    public static final String UPDATE_LEAD_STATE = "update_lead_state";
    public static final String UPDATE_MEETING = "update_meeting";
    public static final String USER_PROFILE = "user_profile";
    public static final String VO_DETAILS = "vo_details";
    public static final String VO_EDIT = "vo_edit";
    public static final String VO_UPDATE = "vo_update";

    /**
     * Static, so entries live for the whole process and are shared by all callers. HashMap is
     * unsynchronized and accepts a null key.
     */
    private static HashMap<String, ActivitySpec> activitySpecHashMap = new HashMap<>();

    /**
     * Registers callbacks under the field type's code with every matching activity type. The
     * checks are separate ifs, not else-if, so an activity that is an instance of several listed
     * types registers with each. An activity of none of these types is left unchanged.
     */
    public static void addInputFieldInRefreshMap(AppCompatActivity activity, InputFieldType ipFieldType, CardCallbacks callbacks) {
        if (activity instanceof BaseAddActivity) {
            ((BaseAddActivity) activity).putActiveInput(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof FiltersActivity) {
            ((FiltersActivity) activity).putActiveInput(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof AttendanceActivity) {
            ((AttendanceActivity) activity).registerResultHandler(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof ParentBaseDetailsActivity) {
            ((ParentBaseDetailsActivity) activity).putOptionCallback(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof BaseMainActivityV2) {
            ((BaseMainActivityV2) activity).registerResultHandler(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof BaseInAppViewerActivity) {
            ((BaseInAppViewerActivity) activity).registerResultHandler(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof DocsListActivity) {
            ((DocsListActivity) activity).putResultHandler(ipFieldType.getCode(), callbacks);
        }
        if (activity instanceof BulkVoListActivity) {
            ((BulkVoListActivity) activity).putInputHandler(ipFieldType.getCode(), callbacks);
        }
    }

    /**
     * Returns the first match in this order, or null for a null or unlisted activity. A subclass
     * must be tested before any listed type it extends, or it gets the parent's name.
     */
    public static String getScreenName(Activity activity) {

        if (activity instanceof LeadDetailsActivityV2) {
            return VO_DETAILS;
        } else if (activity instanceof CalendarItemDetailsActivity) {
            return CALENDAR_ITEM_DETAILS;
        } else if (activity instanceof UpdateLeadStateActivity) {
            return VO_UPDATE;
        } else if (activity instanceof NearbyActivity) {
            return NEARBY_ACTIVITY;
        } else if (activity instanceof UpdateCalendarItemActivity) {
            return ACTIVITY_UPDATE;
        } else if (activity instanceof EditCalendarItemActivity) {
            return ACTIVITY_EDIT;
        } else if (activity instanceof EditLeadActivity) {
            return VO_EDIT;
        } else if (activity instanceof AddCalendarItemActivity) {
            return ACTIVITY_ADD;
        } else if (activity instanceof AtcPopupActivityV2) {
            return ATC_POPUP;
        } else if (activity instanceof OutlookWebviewActivity) {
            // Shares SETTINGS with UserProfileFragment.
            return SETTINGS;
        } else if (activity instanceof UserProfileActivity) {
            return USER_PROFILE;
        } else if (activity instanceof ReassignLeadActivity) {
            return REASSIGN_LEAD;
        } else if (activity instanceof NotesActivity) {
            return NOTES_LIST;
        }

        return null;
    }

    /**
     * Same first-match rule as the activity version; returns null for a null or unlisted fragment.
     */
    public static String getScreenName(Fragment fragment) {

        if (fragment instanceof ManagerDashboardFragment) {
            return MANAGER_DASHBOARD;
        } else if (fragment instanceof HelloScreenFragment) {
            return HELLO;
        } else if (fragment instanceof CalendarFragment) {
            return CALENDAR;
        } else if (fragment instanceof NotificationListFragment) {
            return NOTIFICATIONS;
        } else if (fragment instanceof ReportsListFragment) {
            return REPORTS;
        } else if (fragment instanceof DraftsListFragment) {
            return DRAFTS;
        } else if (fragment instanceof LinksListFragment) {
            return EXTERNAL_LINKS;
        } else if (fragment instanceof UserProfileFragment) {
            return SETTINGS;
        } else if (fragment instanceof LeadListFragment) {
            return LEADS_LIST;
        } else if (fragment instanceof CalendarItemListFragment) {
            return ACTIVITIES_LIST;
        } else if (fragment instanceof BacklogListFragment) {
            return BACKLOGS;
        } else if (fragment instanceof GoalListFragment) {
            return GOALS_LIST;
        } else if (fragment instanceof CoachUserListFragment2) {
            return MANAGER_USERS_LIST;
        } else if (fragment instanceof AtcListFragment) {
            return ATC_LIST_DETAILS;
        } else if (fragment instanceof CoachUserListFragment) {
            return "coach_user_list";
        } else if (fragment instanceof LeaderboardFragment) {
            return "leaderboard";
        } else if (fragment instanceof PendingMosListFragment) {
            return "pending_mos";
        }

        return null;
    }

    /**
     * Creates the entry on first use of a key. Later calls change only the subtitle, so fields set
     * by the other add methods are kept. The lookup and put are not atomic, so concurrent calls
     * for a new key can lose an update.
     */
    public static void addActivitySpecSubTitle(String key, String title) {

        if (getActivitySpecHashMap().get(key) == null) {
            ActivitySpec activitySpec = new ActivitySpec();
            activitySpec.setSubTitle(title);
            getActivitySpecHashMap().put(key, activitySpec);
        } else {
            getActivitySpecHashMap().get(key).setSubTitle(title);
        }
    }

    /**
     * Same create-or-update rule as addActivitySpecSubTitle, applied to the title.
     */
    public static void addActivitySpecTitle(String key, String title) {

        if (getActivitySpecHashMap().get(key) == null) {
            ActivitySpec activitySpec = new ActivitySpec();
            activitySpec.setTitle(title);
            getActivitySpecHashMap().put(key, activitySpec);
        } else {
            getActivitySpecHashMap().get(key).setTitle(title);
        }
    }

    /**
     * Same create-or-update rule, applied to the module.
     */
    public static void addActivitySpecModule(String key, String module){

        if(getActivitySpecHashMap().get(key) == null){
            ActivitySpec activitySpec = new ActivitySpec();
            activitySpec.setModule(module);
            getActivitySpecHashMap().put(key,activitySpec);
        }
        else
        {
            getActivitySpecHashMap().get(key).setModule(module);
        }
    }

    /**
     * Same create-or-update rule, applied to the FAB flag.
     */
    public static void addActivitySpecFabShown(String key, boolean fabShown){

        if(getActivitySpecHashMap().get(key) == null){
            ActivitySpec activitySpec = new ActivitySpec();
            activitySpec.setFabShown(fabShown);
            getActivitySpecHashMap().put(key,activitySpec);
        }
        else
        {
            getActivitySpecHashMap().get(key).setFabShown(fabShown);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every later lookup.
     */
    public static HashMap<String, ActivitySpec> getActivitySpecHashMap() {
        return activitySpecHashMap;
    }

    /**
     * Forwards the result only to the fragment found under ContentShareFragment.TAG. When no such
     * fragment is attached, the result goes nowhere.
     */
    public static void passDataFromActivityToFragment (AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ContentShareFragment imagePreviewFragment = (ContentShareFragment) fragmentManager.findFragmentByTag(ContentShareFragment.TAG);
        if (imagePreviewFragment != null){
            imagePreviewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * First match wins, so a type must come before any listed type it extends; e.g. MainActivityV2
     * is tested before BaseMainActivityV2. Returns null for unlisted activities.
     */
    public static ChipsListener getBottomSheetListener(AppCompatActivity activity) {

        if (activity instanceof AddCalendarItemActivity) {
            return ((AddCalendarItemActivity) activity).getBottomSheetListener();
        } else if (activity instanceof GoalSettingActivity) {
            return ((GoalSettingActivity) activity).getBottomSheetListener();
        } else if (activity instanceof CalendarItemDetailsActivity) {
            return ((CalendarItemDetailsActivity) activity).getBottomSheetListener();
        } else if (activity instanceof LeadDetailsActivityV2) {
            return ((LeadDetailsActivityV2) activity).getDetailsHost();
        } else if (activity instanceof VO360DetailActivity) {
            return ((VO360DetailActivity) activity).asRefreshListener();
        } else if (activity instanceof FiltersActivity) {
            return ((FiltersActivity) activity).getBottomSheetListener();
        } else if (activity instanceof BaseAddActivity) {
            return ((BaseAddActivity) activity).getBottomSheetListener();
        } else if (activity instanceof AttendanceActivity) {
            return ((AttendanceActivity) activity).asChipEventListener();
        } else if (activity instanceof MainActivityV2) {
            return ((MainActivityV2) activity).getBaseListener();
        } else if (activity instanceof BaseMainActivityV2) {
            return ((BaseMainActivityV2) activity).getBaseListener();
        } else if (activity instanceof BaseInAppViewerActivity) {
            return ((BaseInAppViewerActivity) activity).asViewerCallback();
        } else if (activity instanceof DocsListActivity) {
            return ((DocsListActivity) activity).asChipEventListener();
        } else if (activity instanceof BulkVoListActivity) {
            return ((BulkVoListActivity) activity).getBottomSheetListener();
        } else {
            return null;
        }

    }

    /**
     * False for null and for any activity not of these five types.
     */
    public static boolean isBottomNavigationActivity(Activity activity) {
        return activity instanceof MainActivityV2 || activity instanceof FragmentWrapperActivity || activity instanceof DraftsListActivity ||activity instanceof GoalsActivity || activity instanceof ManagerDashboardDetailsActivity;
    }


    /**
     * The argument only selects the class. The menu comes from that class's static getInstance(),
     * not from the activity passed in. Returns null for other activity types.
     */
    public static FloatingActionMenu getFabMenu(Activity activity) {

        if(activity instanceof MainActivityV2) {
            return MainActivityV2.getInstance().fabMenu;
        } else if (activity instanceof FragmentWrapperActivity) {
            return FragmentWrapperActivity.getInstance().fabMenu;
        } else{
            return null;
        }
    }
}
