/*
 * Turns a detected phone call into the server-side ATC flow and the screens that follow it.
 * triggerAtc is the hub: it saves or merges the call, then, depending on how many lead profiles
 * matched and on the call-handling mode and feature flags, it opens the popup or a notification,
 * or posts the call to the v1, v2 or users v2 endpoint. Each endpoint callback either hands the
 * response to CallHandlingScheduler when the notification-flow preference is set, or picks a
 * popup, edit or add screen from the module type and disposition type in the response. Screen
 * launches go through a main-looper Handler and run at once when the app is resumed, otherwise
 * after 5 seconds with a caller-supplied fallback runnable. Failed requests are queued as pending
 * items, and AtcPendingItem entries come back through retryPendingAtc into fetchLeadProfile.
 */
package in.lansavik.android.base.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import events.EventBus;

import analytics.logging.AnalyticsLogger;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.database.PhoneCallTable;
import app.disposition.DispositionAnalytics;
import app.pending.PendingItemManager;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.EditCalendarItemActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leadprofile.LeadProfiles;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.pending.AtcPendingItem;
import in.lansavik.android.core.models.pending.GenericPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.models.phone.AtcLogRequest;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.phone.UserProfile;
import in.lansavik.android.core.models.phone.UserProfiles;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.ArrayList;
import java.util.List;

import app.calls.CallHandlingScheduler;
import app.calls.PhoneUtil;
import app.calls.SingletonLists;

import callbacks.TaskCallback;
import android.provider.CallLog;

/**
 * Handles the ATC APIs for a phone call: fetches the lead profiles, posts the call
 * to the ATC APIs, logs call activities and launches the popup or the notification flow.
 */
public class AtcCallHandler {

    /**
     * Post a log call activity
     *
     * @param startCodeName     Code and name of the user called
     */
    static void postCallLogActivity(CalendarItem calendarItem, Context context, int duration, String callStatus, CodeName startCodeName, final Runnable runnable) {
        // Only forwards to schedulePostedCallLog; the runnable is the fallback that is posted when
        // the app is not resumed at scheduling time.
        schedulePostedCallLog(calendarItem, context, duration, callStatus, startCodeName, runnable);
    }

    /**
     * Launch the call detect or edit calendar item flow, right away if the app is resumed, else after a delay.
     */
    static void postEditCalendarItem(final Lead lead, final PhoneCallV2 atcPhoneCall, final Runnable runnable) {
        // Only forwards to postCallDetectOrEditLead, which decides between running at once and the
        // delayed fallback.
        postCallDetectOrEditLead(lead, atcPhoneCall, runnable);
    }


    /**
     * Launch the calendar activity flow, right away if the app is resumed, else after a delay.
     */
    static void postLaunchCalendarActivity(final Lead lead, final PhoneCallV2 atcPhoneCall, final int duration, final String callStatus, Runnable runnable) {
        // Only forwards to postLaunchByState; callStatus is the disposition type that
        // launchActivityForState switches on.
        postLaunchByState(lead, atcPhoneCall, duration, callStatus, runnable);

    }

    /**
     * Call the lead profiles API for ATC
     *
     * @param phoneCall The detected phone call
     */
    static void fetchLeadProfileForCall(final PhoneCallV2 phoneCall) {
        // A null pending item tells fetchLeadProfile this is a first attempt, so a failure queues
        // a new AtcPendingItem instead of updating an existing one.
        fetchLeadProfile(phoneCall, null);
    }

    /**
     * Fetch the lead profile for ATC from the server. On success this also triggers the ATC flow.
     *
     * @param phoneCall   The detected phone call
     * @param pendingItem Pending item being retried, or null
     */
    private static void fetchLeadProfile(final PhoneCallV2 phoneCall, final PendingItem pendingItem) {
        // The pending_item flag in the analytics event separates first attempts from retries
        // coming through retryPendingAtc.
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "fetch_lead_profile").addString("number", phoneCall.getNumber()).addBoolean("pending_item", pendingItem != null).sendIfLoggable("atc");
        Log.e("AtcPhoneCallHandler", "number: " + phoneCall.getNumber() + " pending_item: " + (pendingItem != null));
        // POSTs PhoneUtil.buildPhoneQuery(phoneCall) to the number URL; the callback receives the
        // response parsed as LeadProfiles.
        new CachedJsonHttpTask<LeadProfiles>(LeadProfiles.class, new TaskCallback<LeadProfiles>() {
            @Override
            public Context getActivity() {
                // Returns no activity, so the callback is not bound to any screen.
                return null;
            }

            @Override
            public void onSuccess(LeadProfiles t) {
                Log.d("AtcPhoneCallHandler", "Lead profile search api was success");
                // A null result, an empty result list or a first profile without a code ends here:
                // no ATC flow starts, and a pending item being retried is left unmarked.
                if (t == null || t.getResults().isEmpty() || t.getResults().get(0).getCode() == null) {
                    return;
                }
                // The profiles are stored on the call before triggerAtc, which reads
                // getLeadProfileList to choose its branch and to build the request code from the
                // first result.
                phoneCall.setLeadProfileList(t);
                // Called with a null context, so triggerAtc skips both branches that require a
                // context (makeAtcCallV2 and makeUsersAtcCallV2); only the popup, notification and
                // v1 paths can run from here.
                triggerAtc(phoneCall, null);
                // Pending item bookkeeping happens after triggerAtc, so the ATC flow starts even
                // when the response also carries an error.
                if (null != pendingItem) {
                    if (t.getError() != null) {
                        int errorCode = t.getErrorCode();
                        // Error codes 120 and 121 mark the pending item rejected; any other error
                        // is passed to onFailure, which, because pendingItem is non-null here,
                        // marks it sync-failed.
                        if (120 == errorCode || 121 == errorCode) {
                            PendingItemManager.getInstance().markRejected(pendingItem.getId());
                        } else {
                            onFailure(t.getError());
                        }
                    } else {
                        PendingItemManager.getInstance().markSynced(pendingItem);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                Log.d("AtcPhoneCallHandler", "Lead profile search api failed " + s);
                // A first failure queues a new item; a failed retry only marks the existing item,
                // so repeated retries never add duplicates.
                if (null == pendingItem) {
                    // The body is the whole call as JSON, which retryPendingAtc later parses back
                    // into a PhoneCallV2; the description joins the call description and the
                    // normalised number, for example a label text plus a space plus the digits.
                    AtcPendingItem item = new AtcPendingItem(System.currentTimeMillis(), PhoneUtil.getCallTypeLabel(phoneCall.getType()), PhoneUtil.getCallDescription(phoneCall.getType()) + " " + phoneCall.getNormalisedNumber(), BaseUrls.getATCUrl(), Gson.getInstance().toJson(phoneCall), false);
                    PendingItemManager.getInstance().addItem(item);
                } else {
                    PendingItemManager.getInstance().markSyncFailed(pendingItem.getId());
                }
            }

            @Override
            public void onTaskEnd() {

            }

        }, JsonHttpTask.Method.POST, BaseUrls.getNumberUrl(), PhoneUtil.buildPhoneQuery(phoneCall)).execute();
    }

    /**
     * Schedule to post call log activity for logCallActivityWithCopy based on timing and app state of the user
     *
     * @param calendarItem  CalendarItem to log activity against
     * @param startCodeName Code and name of the user called
     */

    private static void schedulePostedCallLog(CalendarItem calendarItem, Context context, int duration, String callStatus, CodeName startCodeName, final Runnable runnable) {
        // The lambda captures all arguments, so the same work can run either now or after the
        // delay.
        final Runnable logRunnable = () -> logCallActivityWithCopy(calendarItem, context, duration, callStatus, startCodeName);
        // A main-looper Handler makes the activity launch run on the UI thread whichever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        if (VymoApplication.isAppResumed()) {
            handler.post(logRunnable);
        } else {
            // The ternary is evaluated now, right after the resumed check failed, not when the
            // delay ends; so the delayed post runs the fallback runnable unless the app became
            // resumed between the two checks.
            handler.postDelayed(VymoApplication.isAppResumed() ? logRunnable : runnable, 5000L);
        }
    }

    /**
     * Schedule to post call detect or edit calendar item based on timing and app state of the user
     */

    private static void postCallDetectOrEditLead(final Lead lead, final PhoneCallV2 atcPhoneCall, final Runnable runnable) {
        // Same scheduling rule as schedulePostedCallLog: immediate post when resumed, else a
        // 5-second delayed post whose runnable is chosen at posting time.
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable logRunnable = () -> startCallDetectOrEdit(lead, atcPhoneCall);
        if (VymoApplication.isAppResumed()) {
            handler.post(logRunnable);
        } else {
            // The fallback runnable supplied by the caller is what normally runs here when the app
            // is in the background.
            handler.postDelayed(VymoApplication.isAppResumed() ? logRunnable : runnable, 5000L);
        }
    }


    /**
     * Schedule to post a calendar call log activity launch based on timing and app state of the user
     *
     * @param status        Disposition type that decides the activity to launch
     */

    private static void postLaunchByState(final Lead lead, final PhoneCallV2 atcPhoneCall, final int duration, final String status, final Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable logRunnable = () -> launchActivityForState(status, lead, duration, atcPhoneCall);
        // Special tenants always get the immediate post, even when the app is not resumed, so for
        // them the fallback runnable is never used.
        if (VymoApplication.isAppResumed() || ConfigAccessor.isSpecialTenant()) {
            handler.post(logRunnable);
        } else {
            handler.postDelayed(VymoApplication.isAppResumed() ? logRunnable : runnable, 5000L);
        }
    }

    /**
     * Log the call activity with a copy of the given CodeName.
     */
    private static void logCallActivityWithCopy(CalendarItem calendarItem, Context context, int duration, String callStatus, CodeName startCodeName) {
        // startCodeName must be non-null; a new CodeName with the same code and name is passed on.
        logCallActivity(calendarItem, context, duration, callStatus, new CodeName(startCodeName.getCode(), startCodeName.getName()));
    }

    /**
     * Run the call detect flow if the feature is enabled, else launch EditCalendarItemActivity
     *
     * @param lead          Lead for the calendarItem to be edited
     * @param phoneCall     Phone call details to be added to the calendar item
     */
    private static void startCallDetectOrEdit(Lead lead, PhoneCallV2 phoneCall) {

        // With call detect enabled in the ATC features config, a calendar item is added for the
        // lead instead of opening the edit screen for the call.
        if (ConfigAccessor.getFeaturesConfig3().getAtc().isCallDetect()) {
            PhoneUtil.addCalendarItem(lead);
        } else {
            EditCalendarItemActivity.launchEditCalendarItem(lead, phoneCall);
        }
    }

    /**
     * Launch pre defined Activities depending on the disposition type.
     *
     * @param status        Disposition type that decides the activity to launch
     * @param duration      Call Duration
     * @param phoneCall     Phone call details to be added to the calendar item
     */
    private static void launchActivityForState(String status, Lead lead, int duration, PhoneCallV2 phoneCall) {

        // Only "none" and "activity_qualification" launch anything, compared without case; any
        // other status, such as "call_outcome", does nothing here.
        if ("none".equalsIgnoreCase(status)) {
            EditCalendarItemActivity.launchEditCalendarItem(lead, phoneCall);
        } else if ("activity_qualification".equalsIgnoreCase(status)) {
            // Uses the application context, and passes status through as the kind argument of
            // launchAddCalendarItem.
            launchAddCalendarItem(lead, VymoApplication.getAppContext(), duration, status);
        }
    }

    /**
     * Launch the add calendar item page to log a call activity for a user.
     *
     * @param calendarItem CalendarItem to which the activity will be added
     * @param context      Used for fetching strings
     * @param duration     Used to populate the message text in case of a call action
     * @param startState   Disposition type of the call
     * @param codeName     Code and name of the user called
     */
    public static void logCallActivity(CalendarItem calendarItem, Context context, int duration, String startState, CodeName codeName) {
        // The header and duration texts come from string resources formatted with the called
        // user's name and the duration in seconds; the participant list sent as JSON holds exactly
        // the one codeName, and calendarItem must be non-null for its code.
        AddCalendarItemActivity.launchUserCallHandling("log_activity", "user", context.getString(R.string.you_just_called, codeName.getName()), context.getString(R.string.call_duration_v2, String.valueOf(duration)), true, startState, calendarItem.getCode(), context, Gson.getInstance().toJson(new ArrayList<>(SingletonLists.singletonList(codeName))));
    }

    /**
     * Launch the add calendar item page to log a call activity for a lead.
     */
    protected static void launchAddCalendarItem(Lead lead, Context context, int duration, String kind) {
        String activityTitle = "log_activity";
        String headerText = context.getString(R.string.you_just_called, lead.getName());
        // The lead must have a calendar item whose data and vo are non-null; the PARTNER caller
        // checks only that the calendar item is present.
        String startState = lead
                .getCalendarItem()
                .getData()
                .getVo()
                .getStartState();
        // Despite its name, this string holds the formatted call-duration text, not JSON.
        String payloadJsonString = context.getString(R.string.call_duration_v2, String.valueOf(duration));
        AddCalendarItemActivity.launchFromCallHandling(lead.getCode(), lead.getName(), lead.getFirstUpdateType(), activityTitle, headerText, startState, payloadJsonString, true, kind, lead.getCalendarItem().getCode(), context);
    }

    /**
     * Inflates the popup on screen
     *
     * @param phoneCall        Phone call to show the popup for
     * @param recheckPopUpTime if true popup will be shown only within 15 seconds of the call end. Otherwise noop.
     */
    public static void launchAtcPopup(PhoneCallV2 phoneCall, boolean recheckPopUpTime) {
        // With ATC outcome disabled, nothing happens at all, not even the analytics event.
        if (ConfigAccessor.isAtcOutcomeEnabled()) {
            boolean launchAtcPopUp = true;

            if (recheckPopUpTime) {
                // getDuration is in seconds and the call date in milliseconds; a 30-second call
                // starting at 1,000,000 ms ends at 1,030,000 ms.
                long callDuration = phoneCall.getDuration() * 1000;
                long callEndTime = phoneCall.getDateMillisecond() + callDuration;
                long timeElapsedSinceCallEnded = System.currentTimeMillis() - callEndTime;
                // Continuing the example, if now is 1,040,000 ms, 10,000 ms have elapsed and the
                // popup shows; at exactly 15,000 ms or more it is skipped, because the comparison
                // is strict.
                launchAtcPopUp = timeElapsedSinceCallEnded < 15 * 1000;
            }

            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "launch_atc").addString("number", phoneCall.getNormalisedNumber()).addBoolean("launch_atc", launchAtcPopUp).addBoolean("check_time", recheckPopUpTime).sendIfLoggable("atc");
            Log.e("AtcPhoneCallHandler", "number: " + phoneCall.getNormalisedNumber() + " launchAtcPopUp: " + launchAtcPopUp + " shouldCheckTime: " + recheckPopUpTime);
            if (launchAtcPopUp) {
                Intent callPopup = new Intent(VymoApplication.getAppContext(), AtcPopupActivityV2.class);

                // The lead-state update extra is computed from the call's lead, which may still be
                // null at this point.
                callPopup.putExtra("call_handling_lead_state_update", Util.getUpdateLeadStateStatusCallPopUp(phoneCall.getLead()));
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an Activity.
                callPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callPopup.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
                // The lead JSON is attached only when a lead was set, so the popup must cope with
                // a missing act_v2_response extra.
                if (phoneCall.getLead() != null) {
                    callPopup.putExtra("act_v2_response", Gson.getInstance().toJson(phoneCall.getLead()));
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // When the app is in the background, the launch is retried after 5 seconds through
                // startAtcIntent, which checks the resumed state again.
                if (VymoApplication.isAppResumed()) {
                    VymoApplication.getAppContext().startActivity(callPopup);
                } else {
                    handler.postDelayed(() -> startAtcIntent(callPopup, phoneCall), 5000L);
                }
            }
        }
    }

    /**
     * if app is in foreground launch activity immediately else show notification.
     */
    private static void startAtcIntent(Intent callPopup, PhoneCallV2 call) {
        // Second resumed check after the delay: if the user has come back, the popup opens;
        // otherwise a notification replaces it.
        if (VymoApplication.isAppResumed()) {
            VymoApplication.getAppContext().startActivity(callPopup);
        } else {
            // The notification receives the call, not the prepared intent, so the extras built in
            // launchAtcPopup are not reused on this path.
            CallHandlingScheduler.showCallHandlingNotification(VymoApplication.getAppContext(), CallHandlingNotificationType.LAUNCH_ATC_ACTIVITY, call, true);
        }
    }

    /**
     * Set the lead on the phone call and launch the popup
     *
     * @param lead lead to launch popup for
     */
    protected static void setLeadAndLaunchPopup(PhoneCallV2 phoneCall, Lead lead, boolean recheckPopUpTime) {
        if (phoneCall != null) {
            // Attaching the lead here lets launchAtcPopup put it into the act_v2_response extra.
            phoneCall.setLead(lead);
        }
        launchAtcPopup(phoneCall, recheckPopUpTime);
    }


    /**
     * Post the call to the ATC v1 API
     *
     * @param atcResponse    Phone call with the matched lead profiles
     * @param recheckPopUpTime recheckPopUpTime if true popup will be shown only within 15 seconds of the call end. Otherwise noop.
     */
    public static void makeAtcCallV1(PhoneCallV2 atcResponse, final boolean recheckPopUpTime) {
        final PhoneCallV2 atcPhoneCall = atcResponse;
        // Seconds to milliseconds; a call starting at 5,000,000 ms lasting 45 seconds gives
        // callEnd 5,045,000 ms.
        long duration = atcPhoneCall.getDuration() * 1000;
        long callEnd = atcPhoneCall.getDateMillisecond() + duration;

        final AtcLogRequest request = new AtcLogRequest();
        // Requires a lead profile list with at least one result; only the first profile's code is
        // sent even when several matched.
        request.setCode(atcPhoneCall.getLeadProfileList().getResults().get(0).getCode());
        request.setCallStart(atcPhoneCall.getDateMillisecond());
        request.setCallEnd(callEnd);
        // v1 and v2 send the call type name from PhoneUtil.getCallTypeName, while the users
        // request sends getCallTypeLabel.
        request.setCallType(PhoneUtil.getCallTypeName(atcPhoneCall.getType()));
        request.setEventId(atcPhoneCall.getEventId());
        if (null != atcPhoneCall.getSource()) {
            request.setSourceContext(atcPhoneCall.getSource());
        }

        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "make_atc").addString("code", request.getCode()).addString("event_id", request.getEventId()).sendIfLoggable("atc");
        Log.e("AtcPhoneCallHandler", "code: " + request.getCode() + " event_id: " + request.getEventId());
        // POSTs the request JSON to the ATC URL; the response is parsed as the matched Lead.
        new CachedJsonHttpTask<>(Lead.class, new TaskCallback<Lead>() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void onSuccess(final Lead t) {
                // Notify that the ATC list was updated
                EventBus.getDefault().post("atc_list_updated");
                // A server-side error is only logged and recorded; no pending item is queued and
                // no screen opens.
                if (t.getError() != null) {
                    Log.e("AtcPhoneCallHandler", "Error while getting response for ATC == " + t.getError());
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "success_error").sendIfLoggable("atc");
                } else {
                    final Runnable runnable = () -> launchCallFlow(t, atcPhoneCall, request, recheckPopUpTime);

                    // With the notification-flow preference set, the whole decision is handed to
                    // CallHandlingScheduler on the main thread and the module-based branch below
                    // is skipped.
                    if (DataController.getBooleanPref("pref_trigger_call_handling_notification_flow")) {
                        Log.d("AtcPhoneCallHandler", "V1AtcCall: CallHandling Notification Flow using ACTION_DIAL");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    } else {
                        Log.d("AtcPhoneCallHandler", "V1AtcCall: CallHandling  Old Flow using ACTION_CALL");
                        Log.d("AtcPhoneCallHandler", "Atc request was success");
                        // The module is looked up from the lead's first update type; a null result
                        // ends in the non-fatal crash branch below.
                        ModulesListItem moduleOrNull = Util.getModuleByStartState(t.getFirstUpdateType());
                        AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("code", t.getCode()).addString("event_id", request.getEventId());
                        if (moduleOrNull != null) {
                            String module = t.getFirstUpdateType();
                            String moduleType = moduleOrNull.getType();

                            analyticsEvent.addString("module", module).addBoolean("action", true);
                            // True only for a PARTNER module type (case ignored) with tasks
                            // enabled and a calendar item that has a non-empty code.
                            boolean shouldPostPartnerCall = "PARTNER"
                                    .equalsIgnoreCase(moduleType)
                                    && moduleOrNull.isTasksEnabled()
                                    && t.getCalendarItem() != null
                                    && !TextUtils.isEmpty(t.getCalendarItem().getCode());

                            // A single matched partner with tasks, and a call that was not missed, goes to the edit page
                            if (shouldPostPartnerCall && atcPhoneCall.getLeadProfileList().getResults().size() == 1 && atcPhoneCall.getType() != CallLog.Calls.MISSED_TYPE) {
                                Log.e("AtcPhoneCallHandler", "launchEditCalendarItemActivity");
                                analyticsEvent.addString("activity_name", "launchEditCalendarItemActivity").sendIfLoggable("atc");
                                // The Call Detected event is tracked before the screen is
                                // scheduled, so it is recorded even if the delayed fallback runs
                                // instead.
                                trackCallDetected(atcPhoneCall);
                                // The scheduler runnable is the fallback: if the app is not
                                // resumed, the scheduler flow runs after 5 seconds instead of the
                                // edit screen.
                                postEditCalendarItem(t, atcPhoneCall, runnable);
                            } else {
                                Log.e("AtcPhoneCallHandler", "launchAtcActivity");
                                analyticsEvent.addString("activity_name", "launchAtcActivity").sendIfLoggable("atc");
                                // Every case that is not the single partner one, including missed
                                // calls and several matches, goes to the popup with the caller's
                                // recheck flag.
                                setLeadAndLaunchPopup(atcPhoneCall, t, recheckPopUpTime);
                            }
                        } else {
                            // A missing module is recorded as a non-fatal crash and no screen or
                            // notification follows.
                            Util.recordNonFatalCrash("Module is null for lead with code while making atc call" + t.getCode());
                            Log.e("AtcPhoneCallHandler", "Module is null for lead with code while making atc call" + t.getCode());
                            analyticsEvent.addString("error", "module null").sendIfLoggable("atc");
                        }
                    }
                }
            }

            private void launchCallFlow(Lead t, PhoneCallV2 atcPhoneCall, AtcLogRequest request, boolean recheckPopUpTime) {
                // Schedules with the V1 notification type, the caller's recheck flag and no
                // context.
                CallHandlingScheduler.scheduleForLead(t, atcPhoneCall, request, CallHandlingNotificationType.V1_ATC_CALL, recheckPopUpTime, null);
            }

            @Override
            public void onFailure(final String s) {
                // Notify that the ATC list was updated
                EventBus.getDefault().post("atc_list_updated");
                Log.d("AtcPhoneCallHandler", "Atc api failed");
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "failure_error").addString("error_string", s).sendIfLoggable("atc");
                // Queued as a GenericPendingItem with empty title and description, holding the
                // request JSON and the ATC URL; retryPendingAtc returns false for it because it is
                // not an AtcPendingItem.
                GenericPendingItem item = new GenericPendingItem(
                        System.currentTimeMillis(),
                        "", "",
                        BaseUrls.getATCUrl(),
                        Gson.getInstance().toJson(request),
                        false);

                PendingItemManager.getInstance().addItem(item);
            }

            @Override
            public void onTaskEnd() {
                Log.d("AtcPhoneCallHandler", "Atc api Ended");
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getATCUrl(), Gson.getInstance().toJson(request)).execute();
    }

    /**
     * Post the call to the ATC v2 API and launch the flow for the disposition type of the response.
     */
    private static void makeAtcCallV2(PhoneCallV2 atcResponse, Context context) {
        long duration;
        long callEnd;
        // When atcResponse is null the request stays empty but is still logged and posted.
        PhoneCallV2 atcPhoneCall = atcResponse;
        AtcLogRequest request = new AtcLogRequest();

        if (null != atcPhoneCall) {
            duration = atcPhoneCall.getDuration() * 1000;
            callEnd = atcPhoneCall.getDateMillisecond() + duration;
            // Requires at least one lead profile; only the first result's code is sent.
            request.setCode(atcPhoneCall.getLeadProfileList().getResults().get(0).getCode());
            request.setCallStart(atcPhoneCall.getDateMillisecond());
            request.setCallEnd(callEnd);
            request.setCallType(PhoneUtil.getCallTypeName(atcPhoneCall.getType()));
            request.setEventId(atcPhoneCall.getEventId());
            if (null != atcPhoneCall.getSource()) {
                request.setSourceContext(atcPhoneCall.getSource());
            }
        }
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "make_atc").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).sendIfLoggable("atc");
        Log.d("AtcPhoneCallHandler", "code: " + request.getCode() + " event_id: " + request.getEventId());
        new CachedJsonHttpTask<>(Lead.class, new TaskCallback<Lead>() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void onSuccess(final Lead t) {
                // A server-side error is only logged and recorded; unlike the failure path,
                // nothing is queued and no toast is shown.
                if (t.getError() != null) {
                    Log.e("AtcPhoneCallHandler", "Error while getting response for ATC V2 == " + t.getError());
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "success_error").sendIfLoggable("atc");
                } else {
                    final Runnable runnable = () -> launchCallFlow(t, atcPhoneCall, request);
                    // Stays 0 in the notification branch; the old flow fills it with the call
                    // duration in seconds.
                    int callDuration = 0;

                    if (DataController.getBooleanPref(("pref_trigger_call_handling_notification_flow"))) {
                        Log.d("AtcPhoneCallHandler", "V2AtcCall: CallHandling Notification Flow using ACTION_DIAL");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    } else {
                        Log.d("AtcPhoneCallHandler", "V2AtcCall: CallHandling Old Flow using ACTION_CALL");
                        if (null != atcPhoneCall) {
                            callDuration = atcPhoneCall.getDuration();
                        }
                        Log.d("AtcPhoneCallHandler", "Atc request was success");
                        AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("version", "v2").addString("code", t.getCode()).addString("event_id", request.getEventId());

                        // Each link of the chain is null-checked, so a missing calendar item,
                        // data, task, attributes or disposition type yields an empty string.
                        String startState = t.getCalendarItem() != null && t.getCalendarItem().getData() != null && t.getCalendarItem().getData().getTask() != null && t.getCalendarItem().getData().getTask().getAttributes() != null && t.getCalendarItem().getData().getTask().getAttributes().getDispositionType() != null ? t.getCalendarItem().getData().getTask().getAttributes().getDispositionType() : "";

                        final ModulesListItem module = ConfigAccessor.getModuleByStartState(t.getFirstUpdateType());

                        // All three must be present; otherwise only an error event is sent and no
                        // screen is launched.
                        if (module != null && module.getType() != null && atcPhoneCall != null) {
                            String moduleType = module.getType();

                            analyticsEvent.addString("module", t.getFirstUpdateType()).addString("dispositionType", startState);
                            if (!TextUtils.isEmpty(moduleType)) {
                                analyticsEvent.addString("moduleType", moduleType);
                            }

                            // For LEAD modules the popup opens only for "none" or "call_outcome",
                            // without the 15-second recheck; other disposition types launch
                            // nothing.
                            if ("LEAD".equalsIgnoreCase(moduleType)) {
                                if ("none".equalsIgnoreCase(startState) || "call_outcome".equalsIgnoreCase(startState)) {
                                    analyticsEvent.addString("activity_name", "launchAtcActivityFlow");
                                    setLeadAndLaunchPopup(atcPhoneCall, t, false);
                                }
                            } else if ("PARTNER".equalsIgnoreCase(moduleType)) {
                                // For PARTNER modules any disposition type is scheduled when a
                                // calendar item exists, but launchActivityForState acts only on
                                // "none" and "activity_qualification".
                                if (t.getCalendarItem() != null) {
                                    if ("activity_qualification".equalsIgnoreCase(startState)) {
                                        analyticsEvent.addString("activity_name", "launchAddCalendarItemActivityFlow");
                                    } else if ("none".equalsIgnoreCase(startState)) {
                                        analyticsEvent.addString("activity_name", "launchEditCalendarItemActivity");
                                    }
                                    postLaunchCalendarActivity(t, atcPhoneCall, callDuration, startState, runnable);
                                }
                            }
                            // Analytics and the system disposition are recorded for every module
                            // type reaching this branch, whether or not a screen was launched.
                            analyticsEvent.sendIfLoggable("atc");
                            DispositionAnalytics.INSTANCE.trackSystemDisposition(startState, moduleType, request.getCallType());
                        } else {
                            Log.e("AtcPhoneCallHandler", "Module, moduleType or atcPhoneCall is null for lead with code while making atc call" + t.getCode());
                            analyticsEvent.addString("error", "Module, moduleType or atcPhoneCall null").sendIfLoggable("atc");
                        }
                    }
                }
            }

            private void launchCallFlow(Lead t, PhoneCallV2 atcPhoneCall, AtcLogRequest request) {
                // Schedules with the V2 notification type, no recheck and the application context.
                CallHandlingScheduler.scheduleForLead(t, atcPhoneCall, request, CallHandlingNotificationType.V2_ATC_CALL, false, VymoApplication.getAppContext());
            }

            @Override
            public void onFailure(final String s) {
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "atc_response").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "failure_error").addString("error_string", s).sendIfLoggable("atc");

                // Without network the request is queued against the v2 URL for later sending; with
                // network the failure is reported to the user through a long toast instead.
                if (!NetworkUtil.isConnected(context)) {
                    GenericPendingItem item = new GenericPendingItem(System.currentTimeMillis(), "", "", BaseUrls.getV2ATCUrl(), Gson.getInstance().toJson(request), false);
                    PendingItemManager.getInstance().addItem(item);
                } else {
                    Toast.makeText(context, CommonUtils.INSTANCE.getConfigString(R.string.something_went_wrong_refresh), Toast.LENGTH_LONG).show();
                    Log.e("AtcPhoneCallHandler", "Something is wrong while fetching ATC V2");
                }
            }

            @Override
            public void onTaskEnd() {
                Log.d("AtcPhoneCallHandler", "V2 Atc api Ended");
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getV2ATCUrl(), Gson.getInstance().toJson(request)).execute();
    }

    /**
     * Post a call with matched users to the users ATC v2 API and launch the flow for the disposition type of the response.
     */
    private static void makeUsersAtcCallV2(final PhoneCallV2 atcPhoneCall, final Context context) {
        // The request for users carries participants and the phone number instead of a lead code.
        final AtcLogRequest request = new AtcLogRequest();
        long callEnd;
        long duration;

        if (null != atcPhoneCall) {
            // The timestamp is the time the request is built, separate from the call start and
            // end.
            request.setTimestamp(System.currentTimeMillis());
            // Same seconds-to-milliseconds conversion as the lead requests, using a long literal.
            duration = atcPhoneCall.getDuration() * 1000L;
            callEnd = atcPhoneCall.getDateMillisecond() + duration;
            request.setCallStart(atcPhoneCall.getDateMillisecond());
            request.setCallEnd(callEnd);
            request.setCallType(PhoneUtil.getCallTypeLabel(atcPhoneCall.getType()));
            request.setPhoneNumber(atcPhoneCall.getNumber());
            request.setCallType(PhoneUtil.getCallTypeLabel(atcPhoneCall.getType()));
            request.setEventId(atcPhoneCall.getEventId());
            if (null != atcPhoneCall.getSource()) {
                request.setSourceContext(atcPhoneCall.getSource());
            }
            List<String> participants = new ArrayList<>();
            // getUserProfileList must be non-null; triggerAtc calls this only after checking that
            // the list has results.
            UserProfiles userProfiles = atcPhoneCall.getUserProfileList();

            // Every matched user's code becomes a participant; with no results the list stays
            // empty.
            if (!Util.isListEmpty(userProfiles.getResults())) {
                for (UserProfile user : userProfiles.getResults()) {
                    participants.add(user.getCode());
                }
            }
            request.setParticipants(participants);

        }
        // This method sets no code on the request, so the code read here is whatever AtcLogRequest
        // holds by default.
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "make_users_atc").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).sendIfLoggable("atc");
        Log.d("AtcPhoneCallHandler", "code: " + request.getCode() + " event_id: " + request.getEventId());

        // The wait toast is shown before the request starts, so a context that can show toasts is
        // required.
        final Toast toast = Toast.makeText(context, R.string.please_wait, Toast.LENGTH_SHORT);
        toast.show();

        new CachedJsonHttpTask<>(CalendarItem.class, new TaskCallback<CalendarItem>() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void onSuccess(final CalendarItem t) {
                // A null response is treated as a failure, so it is queued when offline or
                // answered with the error toast when online.
                if (t == null) {
                    onFailure("Empty calendar item for v2 users API");
                    return;
                }
                // A server-side error is only logged and recorded; nothing is queued.
                if (t.getError() != null) {
                    Log.e("AtcPhoneCallHandler", "Error while getting response for User ATC V2 == " + t.getError());
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "users_atc_response").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "success_error").sendIfLoggable("atc");
                } else {
                    final Runnable runnable = () -> launchCallFlow(t, atcPhoneCall, request, context);
                    int callDuration = 0;

                    // With the notification-flow preference set, the response goes to
                    // CallHandlingScheduler and the disposition branch below is skipped.
                    if (DataController.getBooleanPref(("pref_trigger_call_handling_notification_flow"))) {
                        Log.d("AtcPhoneCallHandler", "UsersAtcCall: CallHandling Notification Flow using ACTION_DIAL");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    } else {
                        Log.d("AtcPhoneCallHandler", "UsersAtcCall: CallHandling  Old Flow using ACTION_CALL");
                        if (null != atcPhoneCall) {
                            callDuration = atcPhoneCall.getDuration();
                        }
                        Log.d("AtcPhoneCallHandler", "User Atc request was success");
                        AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "users_atc_response").addString("version", "v2").addString("code", t.getCode()).addString("event_id", request.getEventId());

                        // Read from the returned calendar item; any missing link yields an empty
                        // string, which leads to the error branch.
                        String dispositionType = t.getData() != null && t.getData().getTask() != null
                                && t.getData().getTask().getAttributes() != null
                                && t.getData().getTask().getAttributes().getDispositionType() != null
                                ? t.getData().getTask().getAttributes().getDispositionType() : "";

                        if (!TextUtils.isEmpty(dispositionType)) {
                            if ("activity_qualification".equalsIgnoreCase(dispositionType)) {
                                analyticsEvent.addString("activity_name", "launchAddCalendarItemActivityFlow");
                                String code = "";
                                String name = "";
                                // The first matched user supplies the code and name; when no user
                                // is available both stay empty strings.
                                if (atcPhoneCall != null && atcPhoneCall.getUserProfileList() != null && !Util.isListEmpty(atcPhoneCall.getUserProfileList().getResults())) {
                                    UserProfiles users = atcPhoneCall.getUserProfileList();

                                    name = users.getResults().get(0).getName();
                                    code = users.getResults().get(0).getCode();
                                }
                                // The scheduler runnable is the fallback used when the app is not
                                // resumed at scheduling time.
                                postCallLogActivity(t, context, callDuration, dispositionType, new CodeName(code, name), runnable);
                            } else if ("none".equalsIgnoreCase(dispositionType)) {
                                analyticsEvent.addString("activity_name", "launchEditCalendarItemActivity");
                            }
                            analyticsEvent.sendIfLoggable("atc");
                        } else {
                            // An empty disposition type sends an error event and launches nothing.
                            Log.e("AtcPhoneCallHandler", "Module, moduleType or atcPhoneCall is null for user with code while making atc call" + t.getCode());
                            analyticsEvent.addString("error", "Module, moduleType or atcPhoneCall null").sendIfLoggable("atc");
                        }
                    }
                }
            }

            private void launchCallFlow(CalendarItem t, PhoneCallV2 atcPhoneCall, AtcLogRequest request, Context context) {
                // Uses scheduleForCalendarItem, since the users response is a calendar item rather
                // than a lead.
                CallHandlingScheduler.scheduleForCalendarItem(t, atcPhoneCall, request, CallHandlingNotificationType.MAKE_V2_USERS_PHONE_CALL, false, context);
            }

            @Override
            public void onFailure(final String s) {
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "users_atc_response").addString("version", "v2").addString("code", request.getCode()).addString("event_id", request.getEventId()).addString("error", "failure_error").addString("error_string", s).sendIfLoggable("atc");

                // Offline failures are queued against the users v2 URL; online failures show the
                // error toast.
                if (!NetworkUtil.isConnected(context)) {
                    GenericPendingItem item = new GenericPendingItem(System.currentTimeMillis(), "", "", BaseUrls.getV2UserATCUrl(), Gson.getInstance().toJson(request), false);
                    PendingItemManager.getInstance().addItem(item);
                } else {
                    Toast.makeText(context, CommonUtils.INSTANCE.getConfigString(R.string.something_went_wrong_refresh), Toast.LENGTH_LONG).show();
                    Log.e("AtcPhoneCallHandler", "Something is wrong while fetching User ATC V2");
                }
            }

            @Override
            public void onTaskEnd() {
                Log.d("AtcPhoneCallHandler", "v2 User Atc API Ended");
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getV2UserATCUrl(), Gson.getInstance().toJson(request)).execute();
    }

    /**
     * Track the "Call Detected" event with the module type of the call.
     */
    public static void trackCallDetected(PhoneCallV2 atcPhoneCall) {
        Properties properties = new Properties();
        // The screen property is fixed to the popup value whichever flow reports the detection.
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "atc_popup");
        // A first module type comes from the popup helper; it is replaced below when the first
        // lead profile carries its own module type, since put overwrites the same key.
        properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), AtcPopupActivityV2.AtcPopupFragment.getModuleType(atcPhoneCall));
        // The checks guard against a null call, a null profile list and an empty result list
        // before reading the first result.
        if (null != atcPhoneCall && null != atcPhoneCall.getLeadProfileList() && !atcPhoneCall.getLeadProfileList().getResults().isEmpty()) {
            LeadProfile leadProfile = atcPhoneCall.getLeadProfileList().getResults().get(0);
            if (null != leadProfile && null != leadProfile.getModule() && null != leadProfile.getModule().getType()) {
                properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), leadProfile.getModule().getType());
            }
        }
        InstrumentationManager.trackEvent("Call Detected", properties);
    }

    /**
     * Retry a pending ATC item
     *
     * @param pendingItem The pending item
     * @return True if the item was handled here
     */
    static boolean retryPendingAtc(PendingItem pendingItem) {
        // Only AtcPendingItem bodies hold a serialised PhoneCallV2, written by the failure path of
        // fetchLeadProfile; other item types are left to other handlers.
        if (pendingItem instanceof AtcPendingItem) {
            // Passing the item makes fetchLeadProfile mark it synced, rejected or failed instead
            // of queuing a new one.
            fetchLeadProfile(Gson.getInstance().fromJson(pendingItem.getBody(), PhoneCallV2.class), pendingItem);
            return true;
        }
        return false;
    }

    /**
     * Trigger the ATC flow for a call based on its matched lead or user profiles.
     *
     * @param atcResponse Phone call with the matched profiles
     */
    public static void triggerAtc(PhoneCallV2 atcResponse, Context context) {
        AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "trigger_atc");
        // Lead profiles take priority; user profiles are considered only when there is no
        // non-empty lead profile list.
        if (null != atcResponse.getLeadProfileList() && null != atcResponse.getLeadProfileList().getResults() && !atcResponse.getLeadProfileList().getResults().isEmpty()) {
            // The call is replaced by the stored or merged record, and every later step uses that
            // returned object.
            atcResponse = PhoneCallTable.saveOrMerge(atcResponse);
            analyticsEvent.addBoolean("profile_list_empty", false).addInt("profile_list_count", atcResponse.getLeadProfileList().getResults().size()).sendIfLoggable("atc");
            // Several matches without call handling V2 skip the server call and let the user
            // choose, via notification or popup, both with the 15-second recheck.
            if (atcResponse.getLeadProfileList().getResults().size() > 1 && !Util.isCallHandlingV2Enabled()) {
                if (DataController.getBooleanPref(("pref_trigger_call_handling_notification_flow"))) {
                    Log.d("AtcPhoneCallHandler", "launchAtcActivity: CallHandling Notification Flow using ACTION_DIAL");
                    CallHandlingScheduler.showCallHandlingNotification(context, CallHandlingNotificationType.LAUNCH_ATC_ACTIVITY, atcResponse, true);
                } else {
                    Log.d("AtcPhoneCallHandler", "launchAtcActivity: CallHandling  Old Flow using ACTION_CALL");
                    launchAtcPopup(atcResponse, true);
                }
            } else if (Util.isCallHandlingV2Enabled()) {
                if (context != null) {
                    makeAtcCallV2(atcResponse, context);
                }
            } else if (ConfigAccessor.isAtcEnabled()) {
                makeAtcCallV1(atcResponse, false);
            } else {
                analyticsEvent.addBoolean("is_atc_disabled", true).sendIfLoggable("atc");
            }
        } else if (null != atcResponse.getUserProfileList() && !Util.isListEmpty(atcResponse.getUserProfileList().getResults())) {
            analyticsEvent.addBoolean("user_profile_list_empty", false).addInt("user_profile_list_count", atcResponse.getUserProfileList().getResults().size()).sendIfLoggable("atc");
            // The users v2 request needs both call handling V2 and a non-null context; otherwise
            // only the analytics event is sent.
            if (Util.isCallHandlingV2Enabled() && context != null) {
                makeUsersAtcCallV2(atcResponse, context);
            }
        } else {
            // Neither lead nor user profiles matched, so only the empty-list event is recorded.
            analyticsEvent.addBoolean("profile_list_empty", true).sendIfLoggable("atc");
        }
    }

}
