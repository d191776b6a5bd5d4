/*
 * Turns push-notification payloads and their action buttons into screen launches, dialer, map or
 * browser intents, and analytics screen names. handleNotification switches on the params' activity
 * key. Most branches build one Intent that falls through to a shared analytics event and
 * launchWithParams. The fragment-based branches instead post a FragmentEntry on EventBus, or give
 * it to MainNavigationController, and return early. handleButtonAction switches on the button code
 * and delegates to small starter methods; its "view-details" code re-enters handleNotification
 * with notification id -1. Many launches pass through launch and startActivitySafely, which
 * subclasses can override. All methods share the context field, and leadFetchTask holds a pending
 * lead fetch until its callback's onTaskEnd clears it.
 */
package deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;

import com.getvymo.android.R;

import in.lansavik.android.base.action.VymoActionHandler;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.attendance.AttendanceActivity;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.calendar.syrotia.SyroTiaActivity;
import in.lansavik.android.base.detect.view.DetectPopupActivity;
import in.lansavik.android.base.goalsetting.GoalDetailsActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.lead.UpdateMeetingActivity;
import in.lansavik.android.base.lead.daisychainleadupdate.LeadUpdateActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.lead.insight.ui.InsightListFragment;
import in.lansavik.android.base.lms.ui.LMSListActivity;
import in.lansavik.android.base.main.MainActivity;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.main.MainNavigationController;
import in.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment;
import in.lansavik.android.base.phone.AtcPopupActivityV2;
import in.lansavik.android.base.phone.CallHandlingTrampolineActivity;
import in.lansavik.android.base.user360.User360DetailActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.OnboardingNextStates;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.notification.PushNotification;
import in.lansavik.android.core.models.notification.PushNotificationData;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.features.notes.ui.NotesActivity;

import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.lead.nav.DependentAttrs;
import app.leadlist.LeadListFragment;
import app.myactions.MyActionsFragment;
import app.network.tasks.CachedModelObjectTask;
import app.network2.NetworkClient;
import app.notification.NotificationUtil;
import analytics.logging.AnalyticsLogger;
import app.approval.ApproverFetcher;
import backlog.BacklogListFragment;
import cache.DataCache;
import callbacks.TaskCallback;
import events.EventBus;
import util.NameFormatter;
import launcher.ActivityLauncher;
import app.ui.model.FragmentEntry;

import java.util.Date;
import java.util.Map;

public class ActionButtonHandler {

    /**
     * Used for every launch, toast and string lookup. Several paths test whether it is a
     * MainActivityV2 or an Activity to decide between in-app navigation and starting a new screen.
     */
    protected Context context;
    /**
     * Set only when fetchLeadAndUpdate misses the lead cache and starts a CachedModelObjectTask;
     * the callback's onTaskEnd resets it to null through setFetchTask.
     */
    private JsonHttpTask<Lead> leadFetchTask;
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String tag = getClass().getSimpleName();

    public ActionButtonHandler(Context context) {
        this.context = context;
    }

    /**
     * Builds a Lead that carries only the code, pairs it with the params' phone number and saves a
     * call log entry; dialPhone calls this before opening the dialer.
     */
    private void initiateCall(ActionButtonParams params) {
        Lead lead = new Lead();
        lead.setCode(params.getCode());
        CallInfo callInfo = new CallInfo(lead, params.getPhone());
        PhoneUtil.saveCallLog(callInfo, null);
    }

    /**
     * Joins the configured base URL with the button's relative url, passes it to
     * NetworkClient.get, then cancels the notification without waiting for a response.
     */
    private void logAndDismiss(Context context, String url, int notificationId) {
        NetworkClient.get(DataController.getBaseUrl() + url);
        NotificationUtil.cancelNotification(context, notificationId);
    }

    /**
     * In this class it starts nothing, because startActivitySafely skips a null intent; the call
     * still reaches any overriding launch.
     */
    private void launchWithoutIntent() {
        launch(null, null);
    }

    /**
     * The whole params object goes to UpdateLeadStateActivity as JSON "input", alongside the lead
     * code under both "input_code" and "code".
     */
    private void startUpdateLeadState(Context context, ActionButtonParams params, String title) {
        Intent intent = new Intent(context, UpdateLeadStateActivity.class);
        intent.putExtra("input", Gson.getInstance().toJson(params));
        intent.putExtra("next_state", params.getNextUpdateState());
        // fetch_lead is false only when this handler is the app.suggestion.SuggestionActionButtonHandler
        // subclass.
        intent.putExtra("fetch_lead", !(this instanceof app.suggestion.SuggestionActionButtonHandler));
        intent.putExtra("input_code", params.getCode());
        intent.putExtra("title", title);
        intent.putExtra("code", params.getCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no last update type the "read_input_value" extra is left out entirely rather than
        // set to false.
        if (params.getLastUpdateType() != null)
            intent.putExtra("read_input_value", Util.isReadingInputValueAllowed(params.getLastUpdateType()));
        // The analytics name is ignored by the base launch and is only visible to an overriding
        // subclass.
        launch(intent, "vo_update");
    }

    /**
     * UpdateMeetingActivity receives a Lead that holds only the code and last update type,
     * serialized as "input".
     */
    private void startUpdateMeeting(Context context, ActionButtonParams params) {
        Intent intent = new Intent(context, UpdateMeetingActivity.class);
        Lead lead = new Lead();
        lead.setCode(params.getCode());
        lead.setLastUpdateType(params.getLastUpdateType());
        intent.putExtra("input", Gson.getInstance().toJson(lead));
        intent.putExtra("code", params.getCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(intent, "update_meeting");
    }

    /**
     * A null intent is skipped silently. A missing target activity is caught, shown as a short
     * toast and logged, so the caller does not see the exception.
     */
    protected void startActivitySafely(Intent intent) {
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.error_no_app, Toast.LENGTH_SHORT).show();
                Log.e(tag, "No supported app found");
            }
        }
    }

    /**
     * The base version ignores params and just forwards to launch; it is the single exit point of
     * handleNotification's intent paths.
     */
    protected void launchWithParams(Intent intent, ActionButtonParams params, String analyticsName) {
        launch(intent, analyticsName);
    }

    /**
     * The base version ignores analyticsName; all launches routed here end up in
     * startActivitySafely.
     */
    protected void launch(Intent intent, String analyticsName) {
        startActivitySafely(intent);
    }

    /**
     * Callers pass the calendar item code from the params as the "notification" extra.
     */
    protected void startUpdateCalendarItem(Context context, String notification) {
        Intent intent = new Intent(context, UpdateCalendarItemActivity.class);
        intent.putExtra("notification", notification);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(intent, "activity_update");
    }

    /**
     * The notification is cancelled and the call logged before the dialer opens.
     */
    protected void dialPhone(Context context, ActionButtonParams params, int notificationId) {
        NotificationUtil.cancelNotification(context, notificationId);
        initiateCall(params);
        String phoneNo = params.getPhone();
        // Adds the scheme only when it is missing: "12345" becomes "tel:12345", while "tel:12345"
        // is kept as is.
        if (!phoneNo.startsWith("tel:")) {
            phoneNo = "tel:" + phoneNo;
        }
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNo));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(callIntent);
    }

    /**
     * Returns an analytics name: the event name on intent paths, or the code or name on the
     * early-return fragment paths. It returns null when navigation was handed to
     * MainNavigationController, or when a list's start state maps to no named module.
     */
    public String handleNotification(Context context, PushNotificationData notification, User user) {

        ActionButtonParams actionButtonParams = notification.getParams();
        int notificationId = notification.getNotificationId();
        String analyticsEventName = null;
        String analyticsScreenName = "";

        // Default target. It stays in use for "biometric", for unmatched "main" codes and for the
        // default branch when notification settings are disabled.
        Intent intent = new Intent(context, MainActivity.class);

        // A null activity key throws NullPointerException from the string switch.
        switch (actionButtonParams.getActivity()) {

            case "main":
                // Calendar opens as a CalendarFragment tagged with source "notification" rather
                // than through an Intent.
                if ("calendar".equalsIgnoreCase(actionButtonParams.getCode())) {
                    Fragment fragment = createFragment(actionButtonParams.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "notification");
                    fragment.setArguments(bundle);
                    FragmentEntry fragmentEntry = new FragmentEntry(fragment, false, true, true);

                    // Only a foregrounded app whose context is MainActivityV2 posts the fragment
                    // itself; otherwise MainNavigationController takes the entry and the method
                    // returns null instead of the code.
                    if (VymoApplication.isAppInForeground() && this.context instanceof MainActivityV2) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        // The post runs on the main thread one second later, after this method has
                        // already returned its screen name.
                        handler.postDelayed(() -> {
                            //App is in the foreground, show the calendar screen directly
                            postMainFragment(fragmentEntry);
                        }, 1000);
                        analyticsScreenName = actionButtonParams.getCode();
                    } else {
                        //App is either closed or in the background
                        MainNavigationController.redirectNotificationFragment(fragmentEntry, context);
                        analyticsScreenName = null;
                    }
                    // Runs on both branches; in this class it launches nothing.
                    launchWithoutIntent();
                    return analyticsScreenName;
                }
                else if ("settings".equalsIgnoreCase(actionButtonParams.getCode()) && ConfigAccessor.isNotificationSettingsEnabled()) {
                    // Stores the notification id so the settings screen can highlight it; when
                    // reached through "view-details" this id is -1.
                    DataController.setHighlightNotificationId(notificationId);
                    Fragment fragment = createFragment(actionButtonParams.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "notification");
                    bundle.putInt("view_type", 3);
                    fragment.setArguments(bundle);
                    FragmentEntry fragmentEntry = new FragmentEntry(fragment, false, true, true);
                    // Unlike the calendar branch, this branch checks only the foreground state,
                    // not the context type.
                    if (VymoApplication.isAppInForeground()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            //App is in the foreground, show the settings screen directly
                            postSettingsFragment(fragmentEntry);
                        }, 1000);
                        analyticsScreenName = actionButtonParams.getCode();
                    } else {
                        //App is either closed or in the background
                        MainNavigationController.redirectNotificationFragment(fragmentEntry, context);
                        analyticsScreenName = null;
                    }

                    launchWithoutIntent();
                    return analyticsScreenName;
                } else if ("my-team".equalsIgnoreCase(actionButtonParams.getCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("list_type", actionButtonParams.getCode());
                    bundle.putString("card_type", actionButtonParams.getCard());

                    if (!Util.isMapEmpty(actionButtonParams.getData())) {
                        bundle.putString("data", Gson.getInstance().toJson(actionButtonParams.getData()));
                    }

                    Fragment fragment;
                    // A "metrics" card shows KeyMetricsDetailsFragment built from the data map.
                    // Any other card shows InsightListFragment, and only then is start_state added
                    // to the bundle.
                    if ("metrics".equalsIgnoreCase(actionButtonParams.getCard())) {
                        Map<String, String> map = actionButtonParams.getData();
                        fragment = KeyMetricsDetailsFragment.Companion.create(map);
                    } else {
                        bundle.putString("start_state", actionButtonParams.getStartState());
                        fragment = InsightListFragment.newInstance(StringUtils.getString(R.string.my_team), actionButtonParams.getCard(),
                                actionButtonParams.getStartState(), actionButtonParams.getData(), null);
                    }
                    FragmentEntry fragmentEntry = new FragmentEntry(fragment, false, true, true);

                    // In the foreground with a MainActivityV2 context the entry is posted at once,
                    // with no delay, unlike the calendar and settings branches.
                    if (VymoApplication.isAppInForeground() && (this.context instanceof MainActivityV2)) {
                        EventBus.getInstance().post(fragmentEntry);
                        analyticsScreenName = actionButtonParams.getCode();
                    } else {
                        // Started directly rather than through launch, so startActivitySafely's
                        // error handling and subclass overrides do not apply.
                        Intent intentL = new Intent(context, ListWrapperActivity.class);
                        intentL.putExtras(bundle);
                        context.startActivity(intentL);
                        analyticsScreenName = null;
                    }

                    return analyticsScreenName;
                } else if ("exception_description_lead_list".equalsIgnoreCase(actionButtonParams.getCode())) {
                    Fragment fragment = createFragment(actionButtonParams.getCode());
                    Bundle bundle = new Bundle();
                    bundle.putString("list_type", actionButtonParams.getCode());
                    String data = Gson.getInstance().toJson(actionButtonParams.getSuggestionMeta());
                    if (!TextUtils.isEmpty(data)) {
                        bundle.putString("suggestion_meta", data);
                    }
                    // Lead ids and the title name go into the arguments only when present.
                    if (!Util.isListEmpty(actionButtonParams.getLeadIds()))
                        bundle.putString("lead_ids", Gson.getInstance().toJson(actionButtonParams.getLeadIds()));

                    if (!TextUtils.isEmpty(actionButtonParams.getName()))
                        bundle.putString("title_name", actionButtonParams.getName());

                    fragment.setArguments(bundle);
                    FragmentEntry fragmentEntry = new FragmentEntry(fragment, false, true, true);

                    // Same routing as my-team: post the entry when foregrounded in MainActivityV2,
                    // otherwise start ListWrapperActivity with the same bundle.
                    if (VymoApplication.isAppInForeground() && (this.context instanceof MainActivityV2)) {
                        EventBus.getInstance().post(fragmentEntry);
                        analyticsScreenName = actionButtonParams.getName();
                    } else {
                        Intent intentL = new Intent(context, ListWrapperActivity.class);
                        intentL.putExtras(bundle);
                        context.startActivity(intentL);
                        analyticsScreenName = null;
                    }

                    return analyticsScreenName;
                }
                // Reached only when no earlier "main" branch returned; these three codes replace
                // the MainActivity intent with a ListWrapperActivity list.
                if ("leads".equalsIgnoreCase(actionButtonParams.getCode()) ||
                        "task".equalsIgnoreCase(actionButtonParams.getCode()) ||
                        "backlogs".equalsIgnoreCase(actionButtonParams.getCode())) {
                    intent = new Intent(context, ListWrapperActivity.class);
                    intent.putExtra("list_type", actionButtonParams.getCode());
                    // "main_source" is added only when this handler runs inside MainActivityV2.
                    if (this.context instanceof MainActivityV2)
                        intent.putExtra("source", "main_source");
                    // A start state must resolve to a configured module with a name. If it does
                    // not, for example a start state absent from config, the method returns null
                    // before any analytics event or launch.
                    if (!TextUtils.isEmpty(actionButtonParams.getStartState())) {
                        intent.putExtra("start_state", actionButtonParams.getStartState());
                        ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(actionButtonParams.getStartState());
                        if (moduleListItem == null || TextUtils.isEmpty(moduleListItem.getName())) {
                            return null;
                        }
                        intent.putExtra("title", moduleListItem.getName());
                    }
                    // For "task" this replaces any module title set above, because putExtra
                    // overwrites the same key.
                    if ("task".equalsIgnoreCase(actionButtonParams.getCode())) {
                        intent.putExtra("title",
                                context.getString(R.string.activities));
                        intent.putExtra("origin",
                                "list");
                    }
                    if (!TextUtils.isEmpty(actionButtonParams.getMetricCta())) {
                        intent.putExtra("metric_cta", actionButtonParams.getMetricCta());
                    }
                    // Drilldown filters are skipped when the map is empty. Data below is passed
                    // whenever it is non-null, even if empty.
                    if (!Util.isMapEmpty(actionButtonParams.getDrilldownFilters())) {
                        intent.putExtra("drilldown_filters", Gson.getInstance().toJson(actionButtonParams.getDrilldownFilters()));
                    }
                    if (actionButtonParams.getData() != null) {
                        intent.putExtra("filter_values", Gson.getInstance().toJson(actionButtonParams.getData()));
                    }
                    analyticsScreenName = actionButtonParams.getCode();
                    analyticsEventName = analyticsScreenName;
                } else if ("biometric".equals(actionButtonParams.getCode())) {
                    intent.putExtra("Biometric_notification", "Biometric_notification");
                    analyticsEventName = actionButtonParams.getCode();
                } else if ("learning_management_system".equals(actionButtonParams.getCode())) {
                    intent = new Intent(context, LMSListActivity.class);
                    intent.putExtra("meta_data", Gson.getInstance().toJson(actionButtonParams.getMeta()));
                    analyticsEventName = actionButtonParams.getCode();
                }
                // setFlags replaces any earlier flags. It applies to every "main" path that
                // reaches here, including codes that matched nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                break;

            case "leads":
                // Opens lead details for the params code, passing its start state and null for the
                // third argument.
                intent = LeadDetailsActivityV2.createSimpleDetailIntent(context,
                        actionButtonParams.getCode(), null, actionButtonParams.getStartState());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                analyticsEventName = "lead_details";
                analyticsScreenName = "vo_view";
                break;

            case "calendar_item":
                intent = new Intent(context, CalendarItemDetailsActivity.class);
                intent.putExtra("notification", actionButtonParams.getCode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This branch logs its own notifications_list_item event, and the common event
                // after the switch logs another, so two are sent.
                AnalyticsLogger
                        .createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item)
                        .put("screen_name", "calendar_item")
                        .put("cta_name", "view-details")
                        .send();
                analyticsEventName = "calendar_item";
                analyticsScreenName = "calendar_item";
                break;

            case "settings":
                // Built on the application context with list_type "settings". Unlike most
                // branches, it sets no launch flags.
                intent = new Intent(VymoApplication.getAppContext(), MenuFragmentWrapperActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("list_type", "settings");
                intent.putExtras(bundle);
                analyticsScreenName = "settings";
                analyticsEventName = analyticsScreenName;
                break;

            case "user_profile":
                intent = createProfileIntent(context);
                analyticsScreenName = "user_profile";
                analyticsEventName = analyticsScreenName;
                break;

            case "browser":
                // The URL opens immediately. The MainActivity intent created above is still handed
                // to launchWithParams afterwards.
                openUrl(actionButtonParams.getUrl());
                analyticsEventName = "open_browser";
                break;

            case "call_handling":
                intent = new Intent(context, CallHandlingTrampolineActivity.class);
                // The params category is passed as the call version, and the phone call is
                // serialized as the call status.
                intent.putExtra("atc_call_version", actionButtonParams.getCategory());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("call_status", (Gson.getInstance().toJson(actionButtonParams.getPhoneCall())));
                analyticsEventName = "call_handling_trampoline";
                analyticsScreenName = analyticsEventName;
                break;

            case "atc_multiple_lead":
                intent = new Intent(context, AtcPopupActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("call_status", (Gson.getInstance().toJson(actionButtonParams.getPhoneCall())));
                analyticsEventName = "atc_popup";
                break;

            case "detect_event":
                intent = new Intent(context, DetectPopupActivity.class);
                // The params code serves as the detect group id and the start state as the trigger
                // source.
                intent.putExtra(DetectPopupActivity.detectGroupIdExtra, actionButtonParams.getCode());
                intent.putExtra(DetectPopupActivity.triggerSourceExtra, actionButtonParams.getStartState());
                intent.putExtra(DetectPopupActivity.sourceExtra, "notification");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                analyticsEventName = "detect_popup";
                break;

            case "note-direct":
                Map<String, String> data = actionButtonParams.getData();
                // Without data or a "vo_id" key, the intent stays on MainActivity and the event
                // name stays null.
                if (data != null && data.containsKey("vo_id")) {
                    String moduleCode = data.get("module_code");
                    String voName = data.get("vo_name");
                    String vo_id = data.get("vo_id");
                    ModulesListItem moduleListItem = ConfigAccessor.getModuleByCode(moduleCode);
                    // A known module with a name formats the name; a missing name falls back to
                    // "notes_list"; an unknown module keeps the raw name.
                    if (moduleListItem != null && voName != null) {
                        voName = NameFormatter.INSTANCE.formatName(voName, moduleListItem.getName());
                    } else if (voName == null) {
                        voName = "notes_list";
                    }
                    CodeName codeName = new CodeName(vo_id, voName);
                    Intent notesIntent = NotesActivity.Companion.createIntent(VymoApplication.getAppContext(), codeName, null, false, null);
                    // The MainActivity intent and null event name remain if NotesActivity returns
                    // no intent.
                    if (notesIntent != null) {
                        notesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = notesIntent;
                        analyticsEventName = "notes_list";
                    }
                }
                break;

            case "call_logs":
                // Unlike the "main" list branch, "main_source" is always set here, whatever the
                // context type.
                intent = new Intent(context, ListWrapperActivity.class);
                intent.putExtra("list_type", actionButtonParams.getCode());
                intent.putExtra("source", "main_source");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                analyticsScreenName = actionButtonParams.getCode();
                analyticsEventName = analyticsScreenName;
                break;

            case "goal_list":
                // This branch always uses the signed-in user and ignores the user argument.
                User goalsUser = DataController.getUser();
                intent = new Intent(VymoApplication.getAppContext(), GoalsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundleNew = new Bundle();
                intent.putExtra("source", "notification");
                intent.putExtra("goals_user_code", goalsUser.getCode());
                intent.putExtras(bundleNew);
                analyticsEventName = "goals_list";
                analyticsScreenName = "goal_list";
                break;

            case "goal_user_list":
                // Uses the passed user when there is one, else the signed-in user; the params code
                // becomes the assignee id.
                goalsUser = user == null ? DataController.getUser() : user;
                intent = new Intent(VymoApplication.getAppContext(), GoalsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundleNew = new Bundle();
                intent.putExtra("source", "notification");
                intent.putExtra("is_user_list", true);
                intent.putExtra("goals_user_code", goalsUser.getCode());
                intent.putExtra("goals_assignee_id", actionButtonParams.getCode());
                intent.putExtras(bundleNew);
                analyticsEventName = "goal_user_list_screen";
                analyticsScreenName = "goal_user_list";
                break;

            case "goal_details":
                // The end date is compared with the current epoch milliseconds, so a goal ending
                // exactly now also counts as expired. The toast is posted to the main thread, and
                // the null intent is then skipped by startActivitySafely.
                if (actionButtonParams.getEndDate() <= new Date().getTime()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> showGoalExpired(context));
                    intent = null;
                    break;
                }
                // No event name is set in this branch, so the common event carries a null screen
                // name and the method returns null.
                goalsUser = user == null ? DataController.getUser() : user;
                intent = GoalDetailsActivity.createNotificationIntent(VymoApplication.getAppContext(), goalsUser, actionButtonParams.getCode());
                analyticsScreenName = "goal_details";
                break;

            default:
                // Any unknown activity key leads to the settings screen when notification settings
                // are enabled. It returns "settings" only when foregrounded and null once handed
                // to MainNavigationController.
                if (ConfigAccessor.isNotificationSettingsEnabled()) {
                    DataController.setHighlightNotificationId(notificationId);
                    Fragment fragment = createFragment("settings");
                    Bundle arguments = new Bundle();
                    arguments.putString("source", "notification");
                    arguments.putInt("view_type", 3);
                    fragment.setArguments(arguments);
                    FragmentEntry fragmentEntry = new FragmentEntry(fragment, false, true, true);
                    analyticsEventName = "settings";
                    if (VymoApplication.isAppInForeground()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            //App is in the foreground, show the settings screen directly
                            postDefaultFragment(fragmentEntry);
                        }, 1000);
                    } else {
                        //App is either closed or in the background
                        MainNavigationController.redirectNotificationFragment(fragmentEntry, context);
                        analyticsEventName = null;
                    }
                    launchWithoutIntent();
                    return analyticsEventName;
                } else {
                    // With settings disabled, an unknown key just reopens MainActivity in a new
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
        }

        // Every branch that breaks out of the switch sends this event; early-return branches never
        // reach it.
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item).put("screen_name", analyticsEventName).put("cta_name", "view-details").send();
        launchWithParams(intent, actionButtonParams, analyticsScreenName);
        return analyticsEventName;
    }

    /**
     * Hands the entry to EventBus subscribers. postSettingsFragment and postDefaultFragment below
     * do the same for their own branches.
     */
    private static void postMainFragment(FragmentEntry fragmentEntry) {
        EventBus.getInstance().post(fragmentEntry);
    }

    private static void postSettingsFragment(FragmentEntry fragmentEntry) {
        EventBus.getInstance().post(fragmentEntry);
    }

    /**
     * Posted through a main-looper Handler by the goal_details branch, so the toast is shown on
     * the main thread.
     */
    private static void showGoalExpired(Context context) {
        Toast.makeText(context, context.getString(R.string.the_goal_has_expired), Toast.LENGTH_SHORT).show();
    }

    private static void postDefaultFragment(FragmentEntry fragmentEntry) {
        EventBus.getInstance().post(fragmentEntry);
    }

    /**
     * Goes straight to startActivitySafely, so an overridden launch does not see this intent.
     */
    private void startBiometric(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("Biometric_notification", "Biometric_notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(intent);
    }

    private void startAttendance(Context context) {

        Intent intent = new Intent(context, AttendanceActivity.class);
        Bundle bundle = new Bundle();
        // Approval is enabled only when an attendance config exists and allows it; a missing
        // config gives false.
        bundle.putBoolean("enable_approval", ConfigAccessor.getAttendanceConfig() != null && ConfigAccessor.getAttendanceConfig().isEnableApproval());
        intent.putExtras(bundle);
        // Launched through ActivityLauncher instead of launch or startActivitySafely.
        ActivityLauncher.getInstance().launch(context, intent);
    }

    private void openWebView(ActionButtons actionButtons) {
        ActionButtonParams actionButtonParams = actionButtons.getParams();
        // Does nothing unless the params carry a URL and the context is an Activity, because
        // DependentAttrs needs an Activity.
        if (actionButtonParams != null && actionButtonParams.getUrl() != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // The button text, URL, options and payload become an onboarding state; the second
            // argument is null.
            OnboardingNextStates onboardingNextStates = new OnboardingNextStates(actionButtons.getText(), null, actionButtonParams.getUrl(), actionButtonParams.getOptions(), actionButtonParams.getPayLoad());
            // A blank Lead is supplied because no lead is tied to the button here.
            DependentAttrs item = new DependentAttrs(activity, new Lead(), null);
            VymoActionHandler vymoActionHandler = new VymoActionHandler(item);
            vymoActionHandler.openOnboardingWebview(onboardingNextStates);
        }
    }

    /**
     * Creates the tab fragment that matches the given key.
     */
    protected Fragment createFragment(String aClass) {
        // Keys with no case, such as "leads" or "exception_description_lead_list", fall to
        // LeadListFragment; a null key throws from the string switch.
        Fragment fragment;
        switch (aClass) {
            case "settings":
                fragment = new MyActionsFragment();
                break;
            case "task":
                fragment = new CalendarItemListFragment();
                break;
            case "calendar":
                fragment = new CalendarFragment();
                break;
            case "backlogs":
                fragment = new BacklogListFragment();
                break;
            default:
                fragment = new LeadListFragment();
                break;
        }
        return fragment;
    }

    /**
     * Builds a geo URI with a query of the same point. For example, "12.9" and "77.6" give
     * "geo:12.9,77.6?q=12.9%2C77.6" after Uri.encode turns the comma into %2C.
     */
    protected void openMap(ActionButtonParams actionButtonParams) {
        String lat = actionButtonParams.getLatitude();
        String lng = actionButtonParams.getLongitude();
        String uri = "geo:" + lat + "," + lng;
        uri = uri + "?q=" + Uri.encode(lat + "," + lng);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started directly, so a device with no map handler throws ActivityNotFoundException here
        // instead of showing the toast.
        context.startActivity(intent);
    }

    /**
     * Always passes directlyLaunchAction as false, so lead updates go through
     * startUpdateLeadState.
     */
    public String handleButton(ActionButtons actionButtons, int notificationId, User user) {
        return handleButtonAction(actionButtons, notificationId, user, false);
    }

    /**
     * Returns an analytics name for the action, or null for calls, maps, acknowledgements,
     * reminders, attendance and unknown codes.
     */
    public String handleButtonAction(ActionButtons actionButtons, int notificationId, User user, boolean directlyLaunchAction) {
        String code = actionButtons.getCode();
        String text = actionButtons.getText();
        ActionButtonParams actionButtonParams = actionButtons.getParams();
        // A null button code throws NullPointerException from the string switch.
        switch (code) {
            case "view-details":
                // Reuses the notification routing with id -1, which the settings branches store as
                // the highlight id.
                return handleNotification(context, new PushNotificationData(actionButtonParams, -1), user);
            case "mark-attendance":
                startAttendance(context);
                return null;
            case "biometric":
                startBiometric(context);
                return "biometric";
            case "update-state":
                // A calendar item is updated through UpdateCalendarItemActivity; any other
                // activity key goes through the lead fetch.
                if (actionButtonParams.getActivity() != null && actionButtonParams.getActivity().equals("calendar_item")) {
                    startUpdateCalendarItem(context, actionButtonParams.getCode());
                    return "update_calendar_item";
                }
                // The fetch may finish later, but "update_lead_state" is returned at once,
                // whatever the fetch's outcome.
                fetchLeadAndUpdate(actionButtonParams, text, directlyLaunchAction);
                return "update_lead_state";
            case "reschedule":
                if (actionButtonParams.getActivity() != null && actionButtonParams.getActivity().equals("calendar_item")) {
                    startUpdateCalendarItem(context, actionButtonParams.getCode());
                    return "update_calendar_item";
                }
                startUpdateMeeting(context, actionButtonParams);
                return "update_meeting";
            case "vo-call":
            case "call":
                dialPhone(context, actionButtonParams, notificationId);
                return null;
            case "call_reminder":
                startAtcPopup(context, actionButtonParams, notificationId);
                return "atc_popup";
            case "log_activity":
            case "vo-schedule-activity":
            case "schedule_activity":
            case "schedule-activity":
                // The button code is passed on as the task code, so each of the four aliases
                // reaches AddCalendarItemActivity unchanged.
                startAddActivity(context, actionButtonParams, notificationId, code);
                return "activity_add";
            case "vo-navigate":
            case "navigate":
            case "directions":
                openMap(actionButtonParams);
                return null;
            case "ack":
                // Launches nothing in this class; the notification is not cancelled here.
                launchWithoutIntent();
                return null;
            case "outcome":
                startCallOutcomePopup(context, actionButtonParams, notificationId);
                return "atc_popup";
            case "remind":
                logAndDismiss(context, actionButtonParams.getUrl(), notificationId);
                return null;
            case "browser":
                // A web-view button can open nothing when the context is not an Activity, yet
                // "open_browser" is still returned.
                if (actionButtonParams.isWebView()) {
                    openWebView(actionButtons);
                } else {
                    openUrl(actionButtonParams.getUrl());
                }
                return "open_browser";
            case "learning_management_system":
                Bundle bundle = new Bundle();
                bundle.putString("meta_data", Gson.getInstance().toJson(actionButtonParams.getMeta()));
                // LMSListActivity gets the serialized meta and true as its third argument.
                LMSListActivity.launch(context, bundle, true);
                return code;
            default:
                return null;
        }
    }

    /**
     * Handles only "update-state" and "action_activity_details_cta"; other codes do nothing, and
     * every path returns null.
     */
    public String handleNotificationButton(ActionButtons button, PushNotification notification) {
        String code = button.getCode();
        ActionButtonParams actionButtonParams = button.getParams();
        String text = button.getText();
        CalendarItem calendarItem = null;
        switch (code) {
            case "update-state":
                Intent intent = new Intent(context, LeadUpdateActivity.class);
                // LeadUpdateActivity receives both the full notification and the tapped button as
                // JSON.
                intent.putExtra("activity_details_notification", Gson.getInstance().toJson(notification));
                intent.putExtra("action_buttons", Gson.getInstance().toJson(button));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                break;
            case "action_activity_details_cta":
                // The code is read from the notification's first button, not from the tapped one;
                // a notification with no buttons throws here.
                String calendarItemCode = notification.getButtons()[0].getParams().getCalendarItemCode();
                if (!TextUtils.isEmpty(calendarItemCode)) {
                    try {
                        String key;
                        // The cache key is derived from the CalendarItem class and the code, then
                        // used to read the item.
                        key = DataCache.getInstance().getKey(CalendarItem.class, calendarItemCode);
                        calendarItem = DataCache
                                .getInstance().get(key);
                    } catch (DataCacheException e) {
                        Log.e(tag, "exception while getting calendar item from cache " + e.getMessage());
                    }
                }
                // SyroTiaActivity opens only for an item found in DataCache. A cache miss, an
                // empty code or a DataCacheException opens nothing.
                if (calendarItem != null) {
                    intent = new Intent(context, SyroTiaActivity.class);
                    intent.putExtra("activity_details_notification", Gson.getInstance().toJson(notification));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
                break;
        }
        return null;
    }

    /**
     * The lead comes from the lead cache when present; otherwise a network task fetches it, and
     * the same callback handles both cases.
     */
    protected void fetchLeadAndUpdate(final ActionButtonParams actionButtonParams, final String actionName, final boolean directlyLaunchAction) {

        TaskCallback<Lead> callback = new TaskCallback<Lead>() {
            @Override
            public void onSuccess(Lead lead) {
                // A lead with no next states cannot change state, so it gets the toast below
                // instead of an update screen.
                if (lead != null && !Util.isListEmpty(lead.getNextStates())) {
                    // The direct launch builds its extras from the fetched lead and always sets
                    // fetch_lead to true. The other route uses the params and lets
                    // startUpdateLeadState choose fetch_lead.
                    if (directlyLaunchAction) {
                        Intent launchIntent = new Intent(ActionButtonHandler.this.context, UpdateLeadStateActivity.class);
                        launchIntent.putExtra("input_code", lead.getCode());
                        launchIntent.putExtra("fetch_lead", true);
                        launchIntent.putExtra("code", lead.getCode());
                        launchIntent.putExtra("read_input_value", Util.isReadingInputValueAllowed(lead.getLastUpdateType()));
                        launchIntent.putExtra("title", actionName);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActionButtonHandler.this.context.startActivity(launchIntent);
                    } else {
                        updateLeadStateFrom(ActionButtonHandler.this, ActionButtonHandler.this.context, actionButtonParams, actionName);
                    }
                } else {
                    Toast.makeText(ActionButtonHandler.this.context, ActionButtonHandler.this.context.getString(R.string.action_cannot_be_performed), Toast.LENGTH_LONG)
                            .show();

                }
            }

            @Override
            public Context getActivity() {
                return ActionButtonHandler.this.context;
            }

            @Override
            public void onFailure(String errorMessage) {
                // Shown as a long toast with the raw error message and also logged.
                Toast.makeText(ActionButtonHandler.this.context, "Error fetching - " + errorMessage, Toast.LENGTH_LONG)
                        .show();
                Log.e(tag, "onFailure: Error fetching the API in Update Lead's fetchLead method - " + errorMessage);
            }

            @Override
            public void onTaskEnd() {

                setFetchTask(ActionButtonHandler.this, null);
            }
        };

        // On a cache hit, onSuccess runs synchronously on the caller's thread and no task is
        // created.
        Lead lead = LeadUtil.getCachedLead(actionButtonParams.getCode());
        if (lead == null) {
            // The final false and the cache-or-server policy are handed to CachedModelObjectTask;
            // the task is kept in leadFetchTask until onTaskEnd.
            leadFetchTask = new CachedModelObjectTask<>(
                    Lead.class, callback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                    actionButtonParams.getCode(), false);
            leadFetchTask.start();
        } else {
            callback.onSuccess(lead);
        }
    }

    /**
     * Routes the callback to the private startUpdateLeadState on the given handler.
     */
    static void updateLeadStateFrom(ActionButtonHandler actionButtonHandler, Context context, ActionButtonParams actionButtonParams, String title) {
        actionButtonHandler.startUpdateLeadState(context, actionButtonParams, title);
    }

    /**
     * Cancels the notification, sets the params' code name as the outcome on the phone call, then
     * opens the call popup with that call and its state.
     */
    protected void startCallOutcomePopup(Context context, ActionButtonParams params, int notificationId) {
        NotificationUtil.cancelNotification(context, notificationId);
        PhoneCallV2 phoneCall = params.getPhoneCall();
        phoneCall.setOutcome(params.getCodeName());
        Intent outcomeIntent = new Intent(VymoApplication.getAppContext(), AtcPopupActivityV2.class);
        outcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        outcomeIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
        outcomeIntent.putExtra("activity_state", params.getPhoneCallState());
        startActivitySafely(outcomeIntent);
    }

    /**
     * Same popup as startCallOutcomePopup, but without setting an outcome.
     */
    private void startAtcPopup(Context context, ActionButtonParams params, int notificationId) {
        NotificationUtil.cancelNotification(context, notificationId);
        Intent atcIntent = new Intent(VymoApplication.getAppContext(), AtcPopupActivityV2.class);
        atcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        atcIntent.putExtra("call_status", (Gson.getInstance().toJson(params.getPhoneCall())));
        atcIntent.putExtra("activity_state", params.getPhoneCallState());
        startActivitySafely(atcIntent);
    }

    protected void startAddActivity(Context context, ActionButtonParams params, int notificationId, String type) {
        PhoneCallV2 phoneCall = params.getPhoneCall();
        // Reads the first lead profile of the call's results; an empty result list throws here.
        LeadProfile leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
        ModulesListItem moduleListItem = Util.getModuleByCode(leadProfile.getModule().getCode());
        Intent addActivityIntent = new Intent(context, AddCalendarItemActivity.class);
        addActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addActivityIntent.putExtra("task_code", type);
        // The module's start state fills last_update_type, start_state and selected_module alike.
        addActivityIntent.putExtra("last_update_type", moduleListItem.getStartState());
        addActivityIntent.putExtra("start_state", moduleListItem.getStartState());
        addActivityIntent.putExtra("code", leadProfile.getCode());
        addActivityIntent.putExtra("lead_name", leadProfile.getName());
        addActivityIntent.putExtra("title", params.getCodeName().getName());
        addActivityIntent.putExtra("selected_module", moduleListItem.getStartState());
        launch(addActivityIntent, "activity_add");

    }

    /**
     * Unlike startActivitySafely, it does not catch ActivityNotFoundException, so a URL no app can
     * open throws to the caller.
     */
    public void openUrl(String url) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    /**
     * Builds the signed-in user's own profile screen. The first manager returned by
     * ApproverFetcher, if any, is stored as the card context's manager.
     */
    public Intent createProfileIntent(Context context) {

        CardContext cardContext = new CardContext();
        cardContext.setUser(DataController.getUser());
        Users managerWrapper = ApproverFetcher.getUsers(CATEGORY.CATEGORY_MANAGERS, null);

        if (managerWrapper != null && !Util.isListEmpty(managerWrapper.getResults())) {
            User manager = managerWrapper.getResults().get(0);
            cardContext.setManager(new CodeName(manager.getCode(), manager.getName()));
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", Gson.getInstance().toJson(cardContext));
        bundle.putBoolean("is_self_profile", true);
        Intent intent = new Intent(context, User360DetailActivity.getTargetClass());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Static setter called from the fetch callback's onTaskEnd, passing null to clear the stored
     * task.
     */
    static void setFetchTask(ActionButtonHandler actionButtonHandler, JsonHttpTask jsonHttpTask) {
        actionButtonHandler.leadFetchTask = jsonHttpTask;
    }
}
