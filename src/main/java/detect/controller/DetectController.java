package detect.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.notification.NotificationReceiver;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.detect.DetectControllerException;
import in.lansavik.android.base.detect.util.GeoUtil;
import in.lansavik.android.base.detect.view.DetectPopupActivity;
import in.lansavik.android.base.sync.DetectBroadcastReceiver;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.VymoSchedualTask;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.detect.CalendarItemEditRequest;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.DetectEventRequest;
import in.lansavik.android.core.models.detect.DetectEventResponse;
import in.lansavik.android.core.models.detect.DetectEventStatus;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.geofence.GeofenceConfig;
import in.lansavik.android.core.models.geofence.GeofenceState;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.pending.GenericPendingItem;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import geofence.DetectEventGroup;
import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.pending.PendingItemManager;
import cache.DataCache;
import callbacks.TaskCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import android.app.AlarmManager;

/**
 * Single shared instance; the batch queue itself lives in DataController storage, so only the
 * in-flight request is held here.
 */
public class DetectController {

    private static DetectController instance;
    /**
     * Non-null from the start of a send until that task's onTaskEnd, and addEvent checks it to
     * avoid starting a second upload.
     */
    private JsonHttpTask activeRequest = null;
    private DetectController() {
    }

    /**
     * Posts the given events as one request, first cancelling any pending send alarm so the same
     * events are not sent again when it fires.
     */
    private void sendEventsToServer(List<DetectEvent> detectEventsList) {
        Log.e("DetectController", "sendEventsToServer");
        DetectEventRequest detectEventRequest = new DetectEventRequest();
        detectEventRequest.setData(detectEventsList);
        TaskCallback<DetectEventResponse> taskCallback = new TaskCallback<DetectEventResponse>() {
            @Override
            public Context getActivity() {
                return null;
            }

            // Reconciles against a fresh read of the stored bucket rather than the sent list, so
            // events added while the request was running are kept for the next send.
            @Override
            public void onSuccess(DetectEventResponse o) {
                Log.e("DetectController", "geo sendEventsToServer: success");
                if (o == null) {
                    Log.e("DetectController", "Unable to get response.");
                    return;
                }
                if (!TextUtils.isEmpty(o.getError())) {
                    Log.e("DetectController", "geo Error in detect event request: " + o.getError());
                    return;
                }
                List<DetectEvent> eventsBucket = DataController.getDetectEvents();
                Map<String, DetectEvent> eventsMap = mapEventsById(eventsBucket);
                // A status of 0 means accepted and removes the event; 1 is only logged. Any other
                // status leaves the event in the bucket for a retry.
                for (DetectEventStatus eventStatus : o.getResults()) {
                    Log.e("DetectController", "geo Event: " + eventStatus.getEventId() + " :status: " + eventStatus.getStatus());
                    if (eventStatus.getStatus() == 0) {
                        // An id missing from the current bucket maps to null in eventsMap, so no
                        // stored event is matched for that result.
                        eventsBucket.remove(eventsMap.get(eventStatus.getEventId()));
                    } else if (eventStatus.getStatus() == 1) {
                        Log.e("DetectController", " geo Error in Event: " + eventStatus.getEventId() + " : " + eventStatus.getError());
                    }
                }
                DataController.saveDetectEvents(eventsBucket);
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("DetectController", "Detect event got failed with error: " + errorMsg);
            }

            // Runs after both success and failure, so a failed send still leaves the events stored
            // and re-armed for another attempt.
            @Override
            public void onTaskEnd() {
                DetectController.this.activeRequest = null;
                List<DetectEvent> eventsBucket = DataController.getDetectEvents();
                // Events still in the bucket get a new send alarm
                scheduleSendAlarm(eventsBucket);
            }
        };

        Context context = VymoApplication.getAppContext();
        // The intent must match the one built in scheduleSendAlarm, with the same receiver and
        // request code 0, or the lookup below would not find and cancel that alarm.
        Intent intent = new Intent(context, DetectBroadcastReceiver.class);
        intent.putExtra("SEND_DETECT_EVENT_DATA", true);
        // The scheduled task is stopped and then the PendingIntent itself is cancelled, so the
        // FLAG_NO_CREATE check in scheduleSendAlarm sees no alarm afterwards.
        VymoSchedualTask.stopTask(context, PendingIntent.getBroadcast(context, 0, intent , Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
        PendingIntent.getBroadcast(context, 0, intent , Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)).cancel();

        String jsonData = Gson.getInstance().toJson(detectEventRequest);
        // Saved in the field before start so that addEvent sees the send as busy.
        activeRequest =
                new CachedJsonHttpTask<>(DetectEventResponse.class, taskCallback, JsonHttpTask.Method.POST, BaseUrls.getDetectEventUrl(), jsonData);
        activeRequest.start();
    }

    /**
     * Stores the event in its group under its event id, so adding an event with an id already in
     * the group replaces the earlier one.
     */
    private  void addEventToGroup(DetectEvent detectEvent) {
        String groupId = "url://detect-event-group/" + detectEvent.getGroupId();
        try {
            DetectEventGroup detectEventGroup = (DetectEventGroup) DataCache.getInstance().get(groupId);
            // The first event of a group creates the group object, which is cached for later
            // verification and popup lookups.
            if (detectEventGroup == null) {
                detectEventGroup = new DetectEventGroup();
                detectEventGroup.setGroupId(detectEvent.getGroupId());
            }
            detectEventGroup.getEvents().put(detectEvent.getEventId(), detectEvent);
            DataCache.getInstance().put(groupId, detectEventGroup);
        } catch (DataCacheException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("DetectController", "DataCacheException in addEventToDetectGroup");
        }
    }

    /**
     * Schedules the alarm that sends the pending events, unless such an alarm is already set.
     */

    private void scheduleSendAlarm(List<DetectEvent> existingNotSynchedEvents) {
        // Nothing to send, so no alarm is armed; an alarm that is already pending stays as it is.
        if (Util.isListEmpty(existingNotSynchedEvents)) {
            Log.e("DetectController","Not setting alarm for sending events as event list is empty");
            return;
        }
        Context context = VymoApplication.getAppContext();
        Intent intent = new Intent(context, DetectBroadcastReceiver.class);
        intent.putExtra("SEND_DETECT_EVENT_DATA", true);
        // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists, and
        // that result is used here as the test for whether a send alarm is set.
        if (PendingIntent.getBroadcast(context, 0, intent , Util.getPendingIntentFlag(PendingIntent.FLAG_NO_CREATE)) == null) {
            // With no geofence config the wait is 60000 ms, so an event added at time T is sent at
            // T plus one minute unless a full batch goes out first.
            long alarmTime = System.currentTimeMillis() + getMaxWaitTime();
            Log.e("DetectController", "Alarm is not set yet, starting timer for "  + alarmTime);
            VymoSchedualTask.startTask(context, AlarmManager.RTC, alarmTime, PendingIntent.getBroadcast(context, 0, intent , Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
        } else {
            Log.e("DetectController", "alarm is already set.");
        }
    }

    /**
     * Without geofence config the batch size is 1, so each added event triggers a send at once
     * whenever no request is running.
     */
    private int getBatchSize() {
        GeofenceConfig geofenceConfig = ConfigAccessor.getGeofenceConfig();
        if (geofenceConfig == null) {
            return 1;
        }
        return geofenceConfig.getDetectBatchSize();
    }

    /**
     * Wait in milliseconds before a queued batch is sent anyway; the fallback is 60 * 1000, one
     * minute.
     */
    private long getMaxWaitTime() {
        GeofenceConfig geofenceConfig = ConfigAccessor.getGeofenceConfig();
        if (geofenceConfig == null) {
            return 60 * 1000;
        }
        return geofenceConfig.getDetectMaxWaitTime();
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static DetectController getInstance() {
        if (DetectController.instance == null) {
            DetectController.instance = new DetectController();
        }
        return DetectController.instance;
    }

    /**
     * Caches the event in its group, appends it to the stored bucket, and then chooses between an
     * immediate send and a deferred alarm.
     */
    public void addEvent(DetectEvent detectEvent) {
        addEventToGroup(detectEvent); //Caching detect event
        Log.e("DetectController", "Adding detect event: " + detectEvent.getType());
        List<DetectEvent> detectEvents = DataController.getDetectEvents();
        // An empty or missing stored bucket is replaced by a new list, so the save below always
        // writes at least this event.
        if (Util.isListEmpty(detectEvents)) {
            Log.e("DetectController", "Event bucket is empty, creating a new bucket.");
            detectEvents = new ArrayList<>();
            detectEvents.add(detectEvent);
        } else {
            Log.e("DetectController", "adding event to existing list is successful: " + detectEvents.add(detectEvent));
        }
        DataController.saveDetectEvents(detectEvents);
        Log.e("DetectController", "Adding event: existing Events bucket size " + detectEvents.size() + ", batch size: " + getBatchSize());
        // Example: with batch size 3 and two events stored, a third event makes size 3 and
        // triggers a send if none is running. If a send is running, the event waits, and the alarm
        // is re-armed in that send's onTaskEnd.
        if (detectEvents.size() >= getBatchSize() && activeRequest == null) {
            sendEventsToServer(detectEvents);
        } else {
            scheduleSendAlarm(detectEvents);
        }
    }


    /**
     * Indexes events by id in list order; with duplicate ids the later event wins. A null or empty
     * list gives an empty map.
     */
    private  Map<String, DetectEvent> mapEventsById(List<DetectEvent> detectEventList) {
        Map<String, DetectEvent> eventsMap = new LinkedHashMap<>();
        if (Util.isListEmpty(detectEventList)) {
            return eventsMap;
        }
        for (DetectEvent detectEvent : detectEventList) {
            eventsMap.put(detectEvent.getEventId(), detectEvent);
        }
        return eventsMap;
    }



    /**
     * Sends an edit for the event's calendar item, but only for geo events whose fence type is
     * "calendar_item", compared without regard to case; all other events are ignored.
     */
    private void sendCalendarItemEdit(DetectEvent detectEvent) {
        if (detectEvent instanceof GeoDetectEvent) {
            GeoDetectEvent geoDetectEvent = (GeoDetectEvent) detectEvent;
            if (!"calendar_item".equalsIgnoreCase((geoDetectEvent).getFenceType())) {
                return;
            }
            CalendarItemEditRequest calendarItemEditRequest = new CalendarItemEditRequest();
            calendarItemEditRequest.setDetectEventId(detectEvent.getEventId());
            calendarItemEditRequest.setScheduleCode(geoDetectEvent.getScheduleCode());
            final String url = BaseUrls.getCalenderItemUpdateUrl(geoDetectEvent.getCalendarItem(), "EDIT");
            // The serialized request is wrapped by hand in a "detect_data" object; the same url
            // and body are reused if the call has to be queued for a retry.
            final String postData = "{\"detect_data\" : " + Gson.getInstance().toJson(calendarItemEditRequest) + "}";
            Log.e("DetectController", "post data for testing: " +postData );
            TaskCallback<CalendarItem> activityReceiver = new TaskCallback<CalendarItem>() {
                @Override
                public Context getActivity() {
                    return VymoApplication.getAppContext();
                }

                // A response that carries an error text is handled as a failure, so it is also
                // queued as a pending item.
                @Override
                public void onSuccess(CalendarItem calendarItem) {
                    if (!TextUtils.isEmpty(calendarItem.getError())) {
                        this.onFailure(calendarItem.getError());
                        return;
                    }
                    Log.e("DetectController", "edit calendar item is successful");
                    // The geofence state found under the event's id is replaced by a new state
                    // built from the same geofence and keyed by its geofence id, and the map is
                    // saved back.
                    Map<String, GeofenceState> activeFences = DataController.getGeofenceStates();
                    GeofenceState state = activeFences.get(geoDetectEvent.getId());
                    if (state != null) {
                        activeFences.put(state.getGeofenceId(), new GeofenceState(state.getGeofence()));
                        DataController.saveGeofenceStates(activeFences);
                    }
                }

                // The unsent edit is handed to PendingItemManager with its url and body, so it can
                // be sent again later.
                @Override
                public void onFailure(String errorMsg) {
                    Log.e("DetectController", "edit calendar item is failed: " + errorMsg);
                    // Add this pending request to the pending request manager
                    GenericPendingItem pendingItem =  new GenericPendingItem(System.currentTimeMillis(), "", "", url, postData,false);
                    PendingItemManager.getInstance().addItem(pendingItem);
                }

                @Override
                public void onTaskEnd() {

                }
            };
            new CachedJsonHttpTask<>(CalendarItem.class, activityReceiver,
                    JsonHttpTask.Method.POST, url,postData).start();
        }

    }

    /**
     * Marks the cached group as verified, sends the calendar edit for the named event and sets
     * that event to VERIFIED. The group is written back to the cache only when the event is found.
     */
    public void markEventVerified(String groupId, String eventId) throws DetectControllerException {
        String groupUrl = "url://detect-event-group/" + groupId;
        try {
            DetectEventGroup detectEventGroup = (DetectEventGroup)DataCache.getInstance().get(groupUrl);
            if (detectEventGroup != null) {
                detectEventGroup.setVerified(true);
                final DetectEvent event = detectEventGroup.getEvents().get(eventId);
                if (event != null) {
                    sendCalendarItemEdit(event);
                    event.setState(DetectEvent.DETECT_EVENT_STATE.VERIFIED);
                    DataCache.getInstance().put(groupUrl, detectEventGroup);
                }
            }
        } catch (DataCacheException e) {
            // Cache errors are wrapped in DetectControllerException for the caller to handle.
            throw new DetectControllerException(e);
        }
    }

    /**
     * Builds the notification text from the group. A single event gives its first object's name
     * and a geo status label, and several events give generic "ambiguous" strings. The analytics
     * event is sent in every case.
     */
    private void showDisambiguationNotification(DetectEventGroup detectEventGroup, String triggerSource) {
        String notificationTitle = "", notificationSubtitle = "";

        AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_popup).
                addString("disambiguation_id", detectEventGroup.getGroupId()).
                addString("display_type", "notification").
                addString("triggered_from", triggerSource).
                addString("source", "app").
                addInt("fences_count", detectEventGroup.getEvents().size());

        // With one event, the loop takes the first key and stops, because the map has no direct
        // way to get its only value.
        if(detectEventGroup.getEvents().size() == 1) {
            DetectEvent detectEvent = null;
            for (String eventId : detectEventGroup.getEvents().keySet()) {
                detectEvent = detectEventGroup.getEvents().get(eventId);
                break;
            }
            if(detectEvent != null) {
                // Only the first object of the event is used for the title, and the event is cast
                // to GeoDetectEvent to build the status label.
                VymoObject vymoObject = detectEvent.getVos().get(0);
                ModulesListItem modulesListItem =
                    Util.getModuleByStartState(vymoObject.getStartState());
                notificationTitle = StringUtils.getString(R.string.vo_visited, vymoObject.getName());

                notificationSubtitle = GeoUtil.getGeoStatusLabel((GeoDetectEvent)detectEvent, modulesListItem);

            }
        } else {
            // A group with zero events matches neither branch's content, leaving the title empty,
            // so sendNotification shows nothing, though analytics is still sent.
            notificationTitle = StringUtils.getString(R.string.ambiguous_title);
            notificationSubtitle = StringUtils.getString(R.string.ambiguous_subtitle);
        }
        analyticsEvent.sendIfTelemetryEnabled();

        sendNotification(detectEventGroup.getGroupId(),
                notificationTitle, notificationSubtitle, triggerSource);
    }


    /**
     * Builds a notification bundle for NotificationReceiver and returns without doing anything
     * when the title is empty or the id is null.
     */
    private static void sendNotification(String id, String title, String msg, String triggerSource) {
        if(TextUtils.isEmpty(title) || id == null) {
            return;
        }

        Bundle notification = new Bundle();
        // The notification id is a random number from 0 to 99, so two notifications can share an
        // id.
        notification.putString("id", String.valueOf((new SecureRandom()).nextInt(100)));
        notification.putString("type", "1");
        notification.putString("title", title);
        notification.putString("msg", msg);
        notification.putBoolean("cancelable", true);
        notification.putBoolean("always_show", false);
        // The action params carry the group id as code and the trigger source as start state, so
        // tapping the notification can reopen the same group.
        ActionButtonParams actionButtonParams = new ActionButtonParams();
        actionButtonParams.setActivity("detect_event");
        actionButtonParams.setCode(id);
        actionButtonParams.setStartState(triggerSource);
        notification.putString("params", Gson.getInstance().toJson(actionButtonParams));
        NotificationReceiver.handleReceivedNotification(VymoApplication.getAppContext(), notification);

    }
    /**
     * While the screen is locked the user is told by notification; otherwise the popup activity
     * opens straight away for the group.
     */
    public void onGroupResolved(String detectEventGroupId, String triggerSource) {
        String detectEventGroupUrl = "url://detect-event-group/" + detectEventGroupId;
        if (Util.isScreenLocked()) {
            try {
                DetectEventGroup detectEventGroup = (DetectEventGroup) DataCache.getInstance().get(detectEventGroupUrl);
                // A missing group is reported to Crashlytics and nothing is shown.
                if (detectEventGroup == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("empty detectEventGroup in detectEventGroupResolved"));
                    return;
                }
                // generate notification
                showDisambiguationNotification(detectEventGroup, triggerSource);
            } catch (DataCacheException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("DetectController", "DataCacheException in addEventToDetectGroup");
            }
        } else {
            Intent intent = new Intent(VymoApplication.getAppContext(), DetectPopupActivity.class);
            intent.putExtra(DetectPopupActivity.detectGroupIdExtra, detectEventGroupId);
            intent.putExtra(DetectPopupActivity.sourceExtra, "app");
            intent.putExtra(DetectPopupActivity.triggerSourceExtra, triggerSource);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VymoApplication.getAppContext().startActivity(intent);
        }
    }

    /**
     * Returns the cached group, or whatever the cache returns for a missing key, and wraps cache
     * errors for the caller.
     */
    public DetectEventGroup getEventGroup(String id) throws DetectControllerException{
        String detectEventGroupUrl = "url://detect-event-group/" + id;
        try {
            return (DetectEventGroup) DataCache.getInstance().get(detectEventGroupUrl);
        }
        catch (DataCacheException e) {
            throw new DetectControllerException(e);
        }
    }

    /**
     * Removes the cached group under the same key format used by addEventToGroup.
     */
    public void removeEventGroup(String id) {
        String detectEventGroupUrl = "url://detect-event-group/" + id;
        DataCache.getInstance().remove(detectEventGroupUrl);
    }

    /**
     * Sends the whole stored bucket as one request, with no batch-size check; an empty or missing
     * bucket is skipped.
     */
    public void sendPendingEvents() {
        List<DetectEvent> detectEventsList = DataController.getDetectEvents();
        if (Util.isListEmpty(detectEventsList)) {
            Log.e("DetectController", "Event list is empty when attempting to send events to server, ignoring");
            return;
        }
        sendEventsToServer(detectEventsList);
    }
}
