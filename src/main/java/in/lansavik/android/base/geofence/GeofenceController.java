/*
 * Keeps a persisted map of geofence states and a matching set of circular fences registered with
 * Google Play services, and turns finished visits into detect events. Each location update asks
 * GeofenceManager for nearby geofences and diffs them against the saved map. Fences in the NONE
 * state that are no longer wanted are removed, and new ones are registered. Transition broadcasts
 * move each fence from NONE to ENTERED to EXITED. Valid exits are stamped with the current
 * disambiguation group and sent to DetectController. Reconciliation then either waits on an alarm
 * or closes the group with a new UUID. The group id and waitingSince are saved through
 * DataController alongside the states, so they survive process restarts.
 */
package in.lansavik.android.base.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.detect.DetectControllerException;
import in.lansavik.android.base.sync.ReconcileBroadcastReceiver;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.VymoSchedualTask;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.geofence.CalendarItemGeofence;
import in.lansavik.android.core.models.geofence.DisambiguationGroupState;
import in.lansavik.android.core.models.geofence.Geofence;
import in.lansavik.android.core.models.geofence.GeofenceState;
import in.lansavik.android.core.models.geofence.VOLocationGeofence;
import in.lansavik.android.core.models.geofence.VOMeetingGeofence;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import analytics.logging.AnalyticsLogger;
import app.config.DataController;
import app.config.ConfigAccessor;
import detect.controller.DetectController;
import geo.LocationUtil;
import android.app.AlarmManager;

/**
 * Single shared controller that also receives location updates and reset calls as a
 * GeofenceManager listener. All state changes go through DataController, and every public entry
 * point reloads the state map, so no copy of the map is held in memory.
 */
public class GeofenceController implements GeofenceManager.GeofenceUpdateListener {

    private Context context;
    /**
     * Every valid exit is stamped with this id. When a group is resolved, the id is handed to
     * DetectController.onGroupResolved and replaced with a fresh UUID, so later exits start a new
     * group.
     */
    private String disambiguationGroupId;
    /**
     * Time at which reconcile first saw entries for the current group. Zero means the wait has not
     * started, and it is set back to zero whenever the group is resolved.
     */
    private long waitingSince = 0;
    /**
     * Cached so every addGeofences call reuses the same broadcast target. Both cached intents use
     * request code 0, but they point at different receiver classes, so Android keeps them as
     * distinct PendingIntents.
     */
    private PendingIntent geofencePendingIntent = null;
    private PendingIntent reconcilePendingIntent = null;
    private GeofencingClient geofencingClient;
    /**
     * Created eagerly during class initialization. The constructor therefore reads the application
     * context and persisted group state the first time the class is touched.
     */
    private static GeofenceController instance = new GeofenceController();
    /**
     * Makes the first location update in this process reconcile the states restored from storage
     * before any new fences are processed.
     */
    private boolean initialReconcilePending = true;

    /**
     * Restores the persisted group id and wait start. If nothing is stored, it starts a new group
     * with no wait and saves it at once, so the constructor always leaves a stored group behind.
     */
    private GeofenceController() {
        context = VymoApplication.getAppContext();
        geofencingClient = LocationServices.getGeofencingClient(context);
        DisambiguationGroupState disambiguationGroupState = DataController.getDisambiguationState();
        if (disambiguationGroupState == null) {
            disambiguationGroupId = UUID.randomUUID().toString();
            waitingSince = 0;
            saveDisambiguationGroupState();
        } else {
            disambiguationGroupId = disambiguationGroupState.getDisambiguationGroupId();
            waitingSince = disambiguationGroupState.getWaitingSince();
        }
    }

    /**
     * Unregisters every tracked fence id from the OS and replaces the stored map with an empty
     * one. A null or empty map returns early, so nothing is written in that case.
     */
    private void removeStates(Map<String, GeofenceState> currGeofenceStates) {
        if (Util.isMapEmpty(currGeofenceStates)) return;
        List<String> removedGeofenceIds = new ArrayList<>();
        for (Map.Entry<String, GeofenceState> geofenceStateEntry : currGeofenceStates.entrySet()) {
            removedGeofenceIds.add(geofenceStateEntry.getKey());
        }
        removeGeofences(removedGeofenceIds);
        DataController.saveGeofenceStates(new HashMap<>());
    }

    /**
     * Diffs the wanted geofences against the tracked map. trackedStates ends up holding only
     * fences that are tracked but no longer wanted, and of those, only the NONE ones are dropped.
     * For example, tracked {A:ENTERED, B:NONE, C:EXITED} with wanted [A, D] gives: D is added, A
     * matches, B is removed, and C is kept. The result is {A, C, D}. Keeping entered and exited
     * fences lets their pending exit or group resolution still arrive.
     */
    private void addNewGeofences(List<Geofence> newGeofences, final String sourceType) {
        if (LocationUtil.isVisitServiceEnabled()) return;
        Log.e("geofenceController", "Checking new geofences to be added to google: " + newGeofences.size());
        Map<String, GeofenceState> trackedStates = DataController.getGeofenceStates();
        // A missing map is treated as "nothing tracked", so every wanted geofence becomes a new
        // fence.
        if (Util.isMapEmpty(trackedStates)) trackedStates = new HashMap<>();
        // Copied before the loop removes matched ids from trackedStates. updatedStates must keep
        // the matched fences, while trackedStates must lose them.
        final Map<String, GeofenceState> updatedStates = new HashMap<>(trackedStates);
        List<Geofence> addedGeofences = new ArrayList<>();
        final List<String> removedGeofenceIds = new ArrayList<>();
        for (Geofence newGeofence : newGeofences) {
            if (!trackedStates.containsKey(newGeofence.getId())) {
                addedGeofences.add(newGeofence);
                updatedStates.put(newGeofence.getId(), new GeofenceState(newGeofence));
            } else {
                trackedStates.remove(newGeofence.getId());
            }
        }
        for (Map.Entry<String, GeofenceState> remainingTracked : trackedStates.entrySet()) {
            GeofenceState trackedState = remainingTracked.getValue();
            if (trackedState.getState() == GeofenceState.STATE.NONE) {
                updatedStates.remove(remainingTracked.getKey());
                removedGeofenceIds.add(remainingTracked.getKey());
            }
        }
        // Converted only when there is something to add. Otherwise it stays null and is never
        // used, because of the early return below.
        List<com.google.android.gms.location.Geofence> finalAddedGeofences = null;
        if (!Util.isListEmpty(addedGeofences))
            finalAddedGeofences = buildOsGeofences(addedGeofences);
        // Removal is sent on its own asynchronous call and does not wait for, or depend on, the
        // add succeeding.
        if (!Util.isListEmpty(removedGeofenceIds)) {
            Log.e("geofenceController", "Removing " + removedGeofenceIds.size() + " geofences.");
            removeGeofences(removedGeofenceIds);
        }
        // With nothing to register there is no callback to wait for, so the pruned map is saved
        // right away.
        if (Util.isListEmpty(addedGeofences)) {
            Log.e("geofenceController", "There are no new geofences to be added.");
            DataController.saveGeofenceStates(updatedStates);
            return;
        }
        final AnalyticsLogger.AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_changed);
        analyticsEvent.addInt("fences_added", addedGeofences.size());
        analyticsEvent.addInt("fences_deleted", removedGeofenceIds.size());
        if (!TextUtils.isEmpty(sourceType)) {
            analyticsEvent.addString("source", sourceType);
        }
        // Final alias so the anonymous success listener can capture the list.
        final List<com.google.android.gms.location.Geofence> addedGeofenceRequests = finalAddedGeofences;
        // The new states are saved only in the success callback. If the add fails, the new ids
        // never reach storage, so the next location update sees them as new again and retries. The
        // NONE entries that were just removed also stay stored until then.
        geofencingClient.addGeofences(buildGeofencingRequest(finalAddedGeofences), getGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("geofenceController", "Success of adding geofences: " + addedGeofenceRequests.size());
                        // The geofence_changed event is sent only after a successful add. A failed
                        // add sends no analytics.
                        analyticsEvent.addInt("fences_count", addedGeofenceRequests.size()).sendIfTelemetryEnabled();
                        DataController.saveGeofenceStates(updatedStates);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("geofenceController", "failure of adding geofences: " + e.getMessage());
            }
        });
    }

    /**
     * Resets fences that belong to an older group back to a fresh NONE state. Because && binds
     * tighter than ||, an EXITED state is always reset, while an ENTERED state is reset only after
     * the expiry window. For example, with a one-hour expiry, a fence entered two hours ago
     * resets, and one entered ten minutes ago stays ENTERED. The map is changed in place, and the
     * caller saves it.
     */
    private void resetExpiredStates(Map<String, GeofenceState> geofenceStateMap, long currentTimestamp) {
        if (LocationUtil.isVisitServiceEnabled()) return;
        Log.e("geofenceController", "checkAndResetExpiredStates: start");
        for (String geofenceId : geofenceStateMap.keySet()) {
            GeofenceState currState = geofenceStateMap.get(geofenceId);
            // Exits stamped with the live group id are kept. Once resolveAmbiguity has replaced
            // the id, exits of the just-closed group no longer match and are cleared.
            if (disambiguationGroupId.equals(currState.getDisambiguationGroupId()))
                continue; //states of the current group are not reset
            if (currState.getState().equals(GeofenceState.STATE.EXITED)
                    || currState.getState().equals(GeofenceState.STATE.ENTERED)
                        && currentTimestamp - currState.getEntryTimeStamp() > LocationUtil.getGeofenceExpiryMillis()){
                Log.e("geofenceController", "checkAndResetExpiredStates for: " + geofenceId);
                geofenceStateMap.put(geofenceId, new GeofenceState(currState.getGeofence()));
            }
        }
    }

    /**
     * Closes the current group only if it holds at least one exit. It notifies DetectController
     * with the old id, then starts a new group with no wait and saves it. With only entries, the
     * group and waitingSince are left as they are, but stale states of earlier groups are still
     * reset.
     */
    private void resolveAmbiguity(Map<String, GeofenceState> geofenceStateMap, List<GeofenceState> entryEvents, List<GeofenceState> exitEvents, long currentTimeStamp, String analyticsEventType) {
        if (entryEvents.size() == exitEvents.size())
            Log.e("geofenceController", "Entry and exit events has same data, resolving ambiguity if possible");
        else
            Log.e("geofenceController", "Entry event has more data waited for timeout; changing disambiguationGroupId");
        if (exitEvents.size() > 0) {
            DetectController.getInstance().onGroupResolved(disambiguationGroupId, analyticsEventType);
            disambiguationGroupId = UUID.randomUUID().toString();
            waitingSince = 0;
            saveDisambiguationGroupState();
        }
        resetExpiredStates(geofenceStateMap, currentTimeStamp);
    }

    /**
     * Built once and reused. The flag passes through Util.getPendingIntentFlag before use.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        return geofencePendingIntent;
    }

    private GeofencingRequest buildGeofencingRequest(List<com.google.android.gms.location.Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // With an enter initial trigger, the OS fires an enter transition at once for any fence
        // the device is already inside when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        builder.addGeofences(geofences);

        return builder.build();
    }

    public static GeofenceController getInstance() {
        return instance;
    }

    /**
     * Broadcast used as the alarm target when reconciliation must wait. It is cached so stopTask
     * can cancel the same intent that startTask scheduled.
     */
    private PendingIntent getReconcilePendingIntent() {
        if (reconcilePendingIntent != null) {
            return reconcilePendingIntent;
        }
        Intent intent = new Intent(context, ReconcileBroadcastReceiver.class);
        // Marks the broadcast so ReconcileBroadcastReceiver can tell a geofence reconcile apart
        // from its other work.
        intent.putExtra("RECONCILE_GEOFENCE_STATES", true);
        reconcilePendingIntent = PendingIntent.getBroadcast(context, 0, intent, Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        return reconcilePendingIntent;
    }

    // Exited states are collected as entries as well as exits
    private void collectEntryAndExitStates(List<GeofenceState> entryStates, List<GeofenceState> exitStates, Map<String, GeofenceState> geofenceStateMap) {
        if (Util.isMapEmpty(geofenceStateMap)) return;
        for (Map.Entry<String, GeofenceState> geofenceStateEntry : geofenceStateMap.entrySet()) {
            GeofenceState geofenceState = geofenceStateEntry.getValue();
            if (geofenceState.getState() == GeofenceState.STATE.ENTERED) {
                entryStates.add(geofenceState);
            } else if (geofenceState.getState() == GeofenceState.STATE.EXITED) {
                entryStates.add(geofenceState);
                exitStates.add(geofenceState);
            }
        }
    }

    /**
     * Converts app geofences into OS fence requests. The request id is the app geofence id, so
     * each transition maps back to its key in the state map. All fences share the configured
     * radius and expiry and listen for both enter and exit.
     */
    private List<com.google.android.gms.location.Geofence> buildOsGeofences(List<Geofence> addedGeofences) {
        List<com.google.android.gms.location.Geofence> osGeofences = new ArrayList<>();
        Log.e("geofenceController", "OS geofence size: " + LocationUtil.getOsFenceRadiusMeters());
        for (Geofence addedGeofence : addedGeofences) {
            osGeofences.add(new com.google.android.gms.location.Geofence.Builder()
                            .setRequestId(addedGeofence.getId())
                            .setCircularRegion(addedGeofence.getLocation().getLatitude(),
                            addedGeofence.getLocation().getLongitude(),
                                    LocationUtil.getOsFenceRadiusMeters())
                            .setExpirationDuration(LocationUtil.getGeofenceExpiryMillis())
                            .setTransitionTypes(com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
                                    | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build()
            );
        }
        return osGeofences;
    }

    /**
     * Decides whether the current group can be resolved now. Exited states are counted in both
     * lists, so entries are always at least as many as exits. The counts are equal only when every
     * entered fence has also exited. A null or empty stored map gives zero entries and returns
     * before anything is saved.
     */
    private void reconcileGeofences(Map<String, AnalyticsLogger.AnalyticsEvent> analyticsMap) {
        Log.e("geofenceController", "Reconcile starts:");
        Map<String, GeofenceState> currGeofenceStates = DataController.getGeofenceStates();
        List<GeofenceState> entryEvents = new ArrayList<>();
        List<GeofenceState> exitEvents = new ArrayList<>();
        collectEntryAndExitStates(entryEvents, exitEvents, currGeofenceStates);
        if(entryEvents.size() == 0){
            Log.e("geofenceController", "There are no entry events");
            return;
        }
        long currentTimeStamp = System.currentTimeMillis();
        // Starts the wait clock the first time this group has any entry and saves it, so the wait
        // survives restarts.
        if (waitingSince == 0) {
            Log.e("geofenceController", "Reconcile initializing waitingSince");
            waitingSince = currentTimeStamp;
            saveDisambiguationGroupState();
        }
        // Cancels any pending retry alarm before deciding, so at most one reconcile alarm is
        // scheduled at a time.
        VymoSchedualTask.stopTask(context, getReconcilePendingIntent());
        // A single fence that has both entered and exited is unambiguous. Its event is marked
        // verified and the group is closed at once. A failure to verify is only recorded, and
        // resolution still goes ahead.
        if (entryEvents.size() == 1 && exitEvents.size() == 1
                && entryEvents.get(0).getGeofenceId().equalsIgnoreCase(exitEvents.get(0).getGeofenceId())) {
            GeofenceState geofenceState = exitEvents.get(0);
            Log.e("geofenceController", "Only 1 event available");
            try {
                DetectController.getInstance().markEventVerified(geofenceState.getDisambiguationGroupId(), geofenceState.getEventId());
            } catch (DetectControllerException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("geofenceController", "DetectControllerException in reconcileGeofences");
            }
            sendReconcileAnalytics(analyticsMap, entryEvents.size(), exitEvents.size(), "show_popup");
            resolveAmbiguity(currGeofenceStates, entryEvents, exitEvents, currentTimeStamp, "exit");
        } else {
            // Entries still outnumber exits, meaning some fence is still entered. If the
            // disambiguation wait has not run out, reconcile is retried later. For example, with 3
            // entries, 1 exit, a 2-minute elapsed wait and a 10-minute limit, it waits. The same
            // counts at 12 minutes resolve the group.
            if (entryEvents.size() != exitEvents.size() && currentTimeStamp - waitingSince < LocationUtil.getDisambiguationWaitTime()) {
                Log.e("geofenceController", "Entry event has more data and not equal to exit and wait time is not expired: " + entryEvents.size() + ", " + exitEvents.size() + ", " + (currentTimeStamp - waitingSince));
                // Retries after the detect-log wait using an RTC alarm, which does not wake the
                // device.
                VymoSchedualTask.startTask(context, AlarmManager.RTC, System.currentTimeMillis() + LocationUtil.getDetectLogWaitMillis(), getReconcilePendingIntent());
                sendReconcileAnalytics(analyticsMap, entryEvents.size(), exitEvents.size(), "wait");
            } else { //entry and exit counts match or the wait time has expired.
                sendReconcileAnalytics(analyticsMap, entryEvents.size(), exitEvents.size(), "show_popup");
                resolveAmbiguity(currGeofenceStates, entryEvents, exitEvents, currentTimeStamp, "exit");
            }
        }
        // Saves the resets made by resolveAmbiguity. In the wait branch, the map is written back
        // unchanged.
        DataController.saveGeofenceStates(currGeofenceStates);
    }

    /**
     * Registers fences for the geofences GeofenceManager selects for this location. It does
     * nothing while the visit service is enabled, which also skips the same check inside
     * addNewGeofences.
     */
    private void processLocation(VymoLocation location, final String source) {
        if (LocationUtil.isVisitServiceEnabled()) return;
        List<Geofence> filteredGeofences = GeofenceManager.getInstance().getGeofencesToFence(location);
        addNewGeofences(filteredGeofences, source);
    }

    /**
     * Asynchronous OS removal. The outcome is only logged, and the stored state map is not touched
     * here.
     */
    private void removeGeofences(final List<String> removedGeofences) {
        geofencingClient.removeGeofences(removedGeofences)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("geofenceController", "Success of removing geofences: " + removedGeofences.size());
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("geofenceController", "failure of removing geofences" + e.getMessage());
            }
        });
    }

    /**
     * Writes the group id and wait start together, so both are always restored as a pair.
     */
    private void saveDisambiguationGroupState() {
        DataController.saveDisambiguationState(new DisambiguationGroupState(disambiguationGroupId, waitingSince));
    }

    /**
     * While the visit service is enabled, the initial reconcile stays pending, and it runs on the
     * first update after the service is disabled. That reconcile gets an empty analytics map, so
     * it sends no reconcile analytics.
     */
    @Override
    public void onGeofenceLocationUpdate(VymoLocation location, final String source) {
        if (LocationUtil.isVisitServiceEnabled()) return;
        if (initialReconcilePending) {
            // Runs before processLocation, so stale entered or exited states restored from storage
            // are resolved before the new fence diff is made.
            reconcileGeofences(new HashMap<>());
            initialReconcilePending = false;
        }
        processLocation(location, source);
    }

    /**
     * Gathers the objects tied to a geofence for entry analytics. Calendar items prefer their
     * object list and fall back to a single object. Any geofence that is neither a calendar item
     * nor a meeting is cast to VOLocationGeofence.
     */
    private void addVosFromGeofence(Geofence geofence, ArrayList<VymoObject> vos) {
        if (geofence instanceof CalendarItemGeofence) {
            Log.e("geofenceController", "This transition is for calendar item.");
            CalendarItemGeofence calendarItemGeofence =
                    (CalendarItemGeofence) geofence;
            if (calendarItemGeofence.getData() != null) {
                if (!Util.isListEmpty(calendarItemGeofence.getData().getVos())) {
                    vos.addAll(calendarItemGeofence.getData().getVos());
                } else if (calendarItemGeofence.getData().getVo() != null) {
                    vos.add(calendarItemGeofence.getData().getVo());
                }
            }
        } else if (geofence instanceof VOMeetingGeofence) {
            Log.e("geofenceController", "This transition is for voMeeting.");
            VOMeetingGeofence voMeetingGeofence = (VOMeetingGeofence) geofence;
            if (voMeetingGeofence.getVo() != null) {
                vos.add(voMeetingGeofence.getVo());
            }
        } else {
            Log.e("geofenceController", "This transition is for voLocation.");
            VOLocationGeofence voLocationGeofence = (VOLocationGeofence) geofence;
            if (voLocationGeofence.getVo() != null) {
                vos.add(voLocationGeofence.getVo());
            }
        }
    }

    /**
     * Completes and sends each pending transition event with the entry and exit counts and the
     * reconcile decision. An empty map sends nothing.
     */
    private void sendReconcileAnalytics(Map<String, AnalyticsLogger.AnalyticsEvent> analyticsMap, int entryEventCount, int exitEventCount, String nextAction) {
        for (String requestId : analyticsMap.keySet()) {
            analyticsMap.get(requestId).addInt("entered_fences", entryEventCount)
                    .addInt("exited_fences", exitEventCount)
                    .addString("next_action", nextAction)
                    .sendIfTelemetryEnabled();
        }
    }

    /**
     * Applies one OS transition to every triggering fence that is tracked, then saves the map and
     * reconciles. Only NONE with ENTER and ENTERED with EXIT are valid moves. Other combinations
     * and short stays send their analytics at once and are skipped. Events for valid moves are
     * gathered in analyticsMap and sent later by sendReconcileAnalytics.
     */
    void handleTransitionEvent(long triggerTime, GeofencingEvent geofencingEvent) {
        int transition = geofencingEvent.getGeofenceTransition();
        List<com.google.android.gms.location.Geofence> requests = geofencingEvent.getTriggeringGeofences();
        Map<String, GeofenceState> geofenceStateMap = DataController.getGeofenceStates();
        Map<String, AnalyticsLogger.AnalyticsEvent> analyticsMap = new HashMap<>();
        AnalyticsLogger.AnalyticsEvent analyticsEvent;
        // With no stored map, nothing is processed, saved or reconciled.
        if (geofenceStateMap != null) {
            for (com.google.android.gms.location.Geofence gr : requests) {
                Log.e("geofenceController", "Checking transition event for geofence id: " + gr.getRequestId());
                // Ids that are not in the map are ignored, for example fences already pruned from
                // storage.
                if (geofenceStateMap.containsKey(gr.getRequestId())) {
                    GeofenceState state = geofenceStateMap.get(gr.getRequestId());
                    analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_transition)
                            .addInt("triggered_fences", requests.size())
                            .addString("fence_id", state.getGeofenceId())
                            .addInt("fence_radius", LocationUtil.getClientFenceRadiusMeters())
                            .addString("fence_type", state.getGeofence().getType())
                            .addLong("event_time", triggerTime);
                    Log.e("geofenceController", "transition latLng: " + state.getGeofence().getLocation());
                    ArrayList<VymoObject> vos = new ArrayList<>();
                    if (state.getState() == GeofenceState.STATE.NONE
                            && com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER == transition) {
                        Log.e("geofenceController", "This is entry transition");
                        // The state object comes straight from the map, so these setters update
                        // the map that is saved at the end. Each entry gets a new event id, and
                        // the later exit reuses it for the detect event.
                        state.setEntryTimeStamp(triggerTime);
                        state.setEventId(UUID.randomUUID().toString());
                        state.setState(GeofenceState.STATE.ENTERED);
                        addVosFromGeofence(state.getGeofence(), vos);
                        analyticsEvent.addString("transition_type", "entry");
                    } else if (state.getState() == GeofenceState.STATE.ENTERED
                            && com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT == transition) {
                        Log.e("geofenceController", "This is exit transition: dwell time in config is " + LocationUtil.getMinDwellMillis());
                        analyticsEvent.addString("transition_type", "exit");
                        analyticsEvent.addLong("time_spent", triggerTime - state.getEntryTimeStamp());
                        // Short stays are thrown away. For example, entering at 10:00 and exiting
                        // at 10:03 with a five-minute minimum dwell gives 180000 < 300000, so the
                        // fence goes back to a fresh NONE state and no event is raised.
                        if (triggerTime - state.getEntryTimeStamp() < LocationUtil.getMinDwellMillis()) {
                            Log.e("geofenceController", "User has not stayed long enough in geofence so ignoring this exit and resetting it to none state.");
                            geofenceStateMap.put(state.getGeofenceId(), new GeofenceState(state.getGeofence()));
                            analyticsEvent.addBoolean("below_dwell_time", true).sendIfTelemetryEnabled();
                            continue;
                        }
                        Log.e("geofenceController", "This is valid exit transition");
                        state.setExitTimeStamp(triggerTime);
                        state.setState(GeofenceState.STATE.EXITED);
                        // Stamps the live group id so resetExpiredStates leaves this exit alone
                        // until the group is resolved.
                        state.setDisambiguationGroupId(disambiguationGroupId);
                        DetectController detectController = DetectController.getInstance();
                        Geofence geofence = state.getGeofence();
                        // The detect event carries the group id, the event id from the entry, the
                        // fence id and type, the entry and exit times, and the location. The
                        // branches below attach the related objects by geofence type.
                        DetectEvent event = new GeoDetectEvent(state.getDisambiguationGroupId(),
                                state.getEventId(), geofence.getId(), geofence.getType(),
                                state.getEntryTimeStamp(), state.getExitTimeStamp(), geofence.getLocation());
                        if (geofence instanceof CalendarItemGeofence) {
                            Log.e("geofenceController", "This transition is for calendar item.");
                            CalendarItemGeofence calendarItemGeofence =
                                    (CalendarItemGeofence) geofence;
                            if (calendarItemGeofence.getData() != null) {
                                if (!Util.isListEmpty(calendarItemGeofence.getData().getVos())) {
                                    event.setVos(calendarItemGeofence.getData().getVos());
                                } else if (calendarItemGeofence.getData().getVo() != null) {
                                    ArrayList<VymoObject> voList = new ArrayList<>();
                                    voList.add(calendarItemGeofence.getData().getVo());
                                    event.setVos(voList);
                                }
                                // For calendar items, the calendar item, schedule code and task
                                // code are attached only when the item has data.
                                event.setCalendarItem(calendarItemGeofence.getCalendarItem());
                                event.setScheduleCode(calendarItemGeofence.getScheduleCode());
                                event.setTask(calendarItemGeofence.getData().getTask().getCode());
                            }
                        } else if (geofence instanceof VOMeetingGeofence) {
                            Log.e("geofenceController", "This transition is for voMeeting.");
                            VOMeetingGeofence voMeetingGeofence = (VOMeetingGeofence) geofence;
                            if (voMeetingGeofence.getVo() != null) {
                                ArrayList<VymoObject> voList = new ArrayList<>();
                                voList.add(voMeetingGeofence.getVo());
                                event.setVos(voList);
                            }
                        } else {
                            Log.e("geofenceController", "This transition is for voLocation.");
                            VOLocationGeofence voLocationGeofence = (VOLocationGeofence) geofence;
                            if (voLocationGeofence.getVo() != null) {
                                ArrayList<VymoObject> voList = new ArrayList<>();
                                voList.add(voLocationGeofence.getVo());
                                event.setVos(voList);
                            }
                        }
                        Log.e("geofenceController", "Adding event for geofence: " + gr.getRequestId());
                        detectController.addEvent(event);
                        // The attached objects are also collected so the module lookup below can
                        // classify the transition.
                        vos.addAll(event.getVos());
                    } else {
                        Log.e("geofenceController", "This is some unwanted transition: " + state.getState() + ", " + state.getGeofenceId());
                        if (com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL == transition) {
                            analyticsEvent.addString("transition_type", "entry");
                        } else if (com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT == transition) {
                            analyticsEvent.addString("transition_type", "exit");
                        }
                        analyticsEvent.addString("fence_saved_state", state.getState().toString()).addBoolean("invalid_transition", true).sendIfTelemetryEnabled();
                        continue;
                    }
                    // The module is looked up from the start state of the first related object. If
                    // there is no object or no matching module, the module fields are simply left
                    // out.
                    if (!vos.isEmpty() && vos.get(0) != null) {
                        ModulesListItem moduleConfig = ConfigAccessor.getModuleByStartState(vos.get(0).getStartState());
                        if (moduleConfig != null) {
                            analyticsEvent.addString("fence_module_code", moduleConfig.getCode());
                            analyticsEvent.addString("fence_module_type", moduleConfig.getType());
                        }
                    }
                    // Only valid entries and exits reach here. Their analytics are held until
                    // reconcile adds the counts and the next action.
                    analyticsMap.put(gr.getRequestId(), analyticsEvent);
                } else {
                    Log.e("geofenceController", "ignoring this transaction as we are not tracking it.");
                }
            }
            // Saved before reconciling, because reconcileGeofences reloads the states from storage
            // instead of using this map.
            DataController.saveGeofenceStates(geofenceStateMap);
            reconcileGeofences(analyticsMap);
        }
    }

    /**
     * Forces resolution without checking the wait time, using "timer" as the reason. The group is
     * closed only if it holds an exit, and with no entries at all nothing is changed.
     */
    public void onDisambiguationTimeout() {
        long currentTimeStamp = System.currentTimeMillis();
        Log.e("geofenceController", "Disambiguation timeout triggered at " + currentTimeStamp + ", waitingSince = " + waitingSince + " : checking disambiguationAndResetGroup ");
        Map<String, GeofenceState> currGeofenceStates = DataController.getGeofenceStates();
        ArrayList<GeofenceState> entryEvents = new ArrayList<>();
        ArrayList<GeofenceState> exitEvents = new ArrayList<>();
        collectEntryAndExitStates(entryEvents, exitEvents, currGeofenceStates);
        if(entryEvents.size() == 0){
            Log.e("geofenceController", "There are no entry events: ERROR scenario in case of timeout");
            return;
        }
        resolveAmbiguity(currGeofenceStates, entryEvents, exitEvents, currentTimeStamp, "timer");
        DataController.saveGeofenceStates(currGeofenceStates);
    }

    @Override
    public void reset() {
        Map<String, GeofenceState> geofenceStateMap = DataController.getGeofenceStates();
        removeStates(geofenceStateMap);
    }
}
