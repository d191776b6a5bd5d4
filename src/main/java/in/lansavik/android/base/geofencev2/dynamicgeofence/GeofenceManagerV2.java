/*
 * Keeps a single dynamic geofence registered with Play services around where the device has
 * settled, and tracks its state in GeofenceStateTable. On each location update,
 * getLocationForNewGeofence decides whether the device has moved far enough from the entered fence
 * and how long it has stayed near its new spot. If so, every entered fence is removed from the OS
 * and a new fence is added at the current location. An exit transition, delivered through the
 * receiver and job service, marks the matching state EXITED with its exit time and unregisters
 * that fence. Boot and reset paths reconcile the table's entered fences with the OS.
 */
package in.lansavik.android.base.geofencev2.dynamicgeofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.geofence.GeofenceStateV2;
import in.lansavik.android.core.models.location.LocationDbItem;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.GeofenceStateTable;
import app.database.LocationsTable;
import geo.LocationUpdateListener;
import geo.LocationUtil;
import app.detect2.GeofenceEventLogger;

public class GeofenceManagerV2 implements LocationUpdateListener {

    /**
     * Created eagerly, so the application context must be available when the class is first
     * loaded.
     */
    private static GeofenceManagerV2 instance = new GeofenceManagerV2();
    private Context context = VymoApplication.getAppContext();
    private GeofencingClient geofencingClient;
    private PendingIntent pendingIntent = null;

    private GeofenceManagerV2() {
        geofencingClient = LocationServices.getGeofencingClient(context);
    }

    /**
     * Registers one fence with the OS. The state is stored in the table and logged only after the
     * OS confirms, and a failure is only logged.
     */
    private void addGeofenceToOS(GeofenceStateV2 toBeAddedGeofence) {
        Log.e("GCV2", "addGeofenceToOS called, toBeAddedGeofence: " + toBeAddedGeofence.toString());
        geofencingClient.addGeofences(buildGeofencingRequest(toBeAddedGeofence.toGeofence()), getGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void av) {
                        Log.e("GCV2", "addGeofenceToOS onSuccess called, toBeAddedGeofence: " + toBeAddedGeofence.toString());
                        GeofenceStateTable.getInstance().storeGeofenceState(toBeAddedGeofence);
                        GeofenceEventLogger.logVisitTransition(toBeAddedGeofence);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GCV2", "addGeofenceToOS onFailure called, toBeAddedGeofence: " + toBeAddedGeofence.toString());
                        Log.e("GCV2", "failure of adding geofences: " + e.getMessage());
                    }
                });
    }

    /**
     * Chooses an anchor location and exits early when there is none. Removal of the old fences and
     * addition of the new fence are issued one after the other without waiting for the removal
     * result.
     */
    private void addGeofences(VymoLocation currentLocation) {
        Log.e("GCV2", "addGeofences called, vymoLocation: " + currentLocation.toString());
        ArrayList<GeofenceStateV2> geofenceStateV2List = GeofenceStateTable.getInstance().getEnteredGeofences();
        VymoLocation prevLocation = getLocationForNewGeofence(geofenceStateV2List, currentLocation);
        if (prevLocation == null) {
            Log.e("GCV2", "getLocationForNewGeofence returned NULL");
            return;
        }

        // Every entered fence is removed with updateDB set to true, so their table states are
        // updated only once the OS confirms the removal.
        List<String> toBeRemovedGeofences = new ArrayList<>();
        for (GeofenceStateV2 geofenceState : geofenceStateV2List) {
            Log.e("GCV2", "toBeRemovedGeofences adding " + geofenceState.toString());
            toBeRemovedGeofences.add(geofenceState.getId());
        }
        Log.e("GCV2", "toBeRemovedGeofences count " + toBeRemovedGeofences.size() + " geofences.");
        if (!Util.isListEmpty(toBeRemovedGeofences)) {
            removeGeofences(toBeRemovedGeofences, true);
        }

        // The new fence is centred on the current coordinates but takes the anchor's timestamp,
        // which can be older than the current location.
        GeofenceStateV2 toBeAddedGeofence = new GeofenceStateV2(currentLocation.getLatitude(),
                currentLocation.getLongitude(), prevLocation.getTimestamp());
        addGeofenceToOS(toBeAddedGeofence);
    }

    /**
     * Builds the broadcast PendingIntent once, with request code 0, and reuses it, so every add
     * call targets the same receiver intent.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiverV2.class);
        pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        Util.getPendingIntentFlag(
                                PendingIntent.FLAG_UPDATE_CURRENT ));
        return pendingIntent;
    }

    private GeofencingRequest buildGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // An initial trigger of 0 requests no transition on registration, so adding a fence while
        // already inside it fires nothing.
        builder.setInitialTrigger(0).addGeofences(Collections.singletonList(geofence));
        return builder.build();
    }

    public static GeofenceManagerV2 getInstance() {
        return instance;
    }

    /**
     * Returns the location whose timestamp should start a new fence, or null when no fence should
     * be added. With no entered fence, the current location is returned. Otherwise only the first
     * entered state is compared, and the device must be more than 450 m from it. The method then
     * looks for how long the device has stayed within 300 m of the current location, counting only
     * points older than 4 minutes (240 000 ms).
     */
    private VymoLocation getLocationForNewGeofence(List<GeofenceStateV2> geofenceStateV2List, VymoLocation vymoLocation) {
        VymoLocation prevLocation = null;
        Log.e("GCV2", "getLocationForNewGeofence called");
        if (vymoLocation == null) {
            Log.e("GCV2", "vymoLocation is NULL, so we CANNOT addNewGeofence");
            return null;
        }

        if (Util.isListEmpty(geofenceStateV2List)) {
            Log.e("GCV2", "geofenceStateV2List is Empty, so we can add currentLocation");
            return vymoLocation;
        }

        Log.e("GCV2", "geofenceStateV2List is: ");
        for (GeofenceStateV2 geofenceStateV2 : geofenceStateV2List) {
            Log.e("GCV2", geofenceStateV2.toString());
        }

        GeofenceStateV2 geofenceStateV2 = geofenceStateV2List.get(0);
        VymoLocation geofenceStateV2Location = new VymoLocation(geofenceStateV2.getLatitude(), geofenceStateV2.getLongitude());

        // At 450 m or less from the entered fence, the method falls through to return null and the
        // existing fence stays.
        if (Util.getDistance(geofenceStateV2Location, vymoLocation) > 450) { // distance between currentLocation and geofenceStateV2 is greater than threshold
            Log.e("GCV2", "distance between geofenceStateV2 and currentLocation is MORE than threshold");
            long currTimestamp = System.currentTimeMillis();
            // Only locations stored at least one minute after the fence was entered are
            // considered.
            ArrayList<LocationDbItem> locationDbItems = LocationsTable.getInstance().getLocationsAfter(geofenceStateV2.getEntryTimeStamp() + 60 * 1000);
            Log.e("GCV2", "locations filtered after: " + (geofenceStateV2.getEntryTimeStamp() + 60 * 1000));
            if (Util.isListEmpty(locationDbItems)) {
                Log.e("GCV2", "locationDbItems is Empty");
            }
            // With no later history, a current location older than 4 minutes is used directly.
            if (Util.isListEmpty(locationDbItems) && currTimestamp - vymoLocation.getTimestamp() > 4 * 60 * 1000) {
                return vymoLocation;
            }
            // The current location is the starting candidate only when it is older than 4 minutes.
            // Otherwise the candidate starts as null and the walk must supply one.
            prevLocation = currTimestamp - vymoLocation.getTimestamp() > 4 * 60 * 1000 ? vymoLocation : null;
            // walk stored locations from newest to oldest
            for (int i = locationDbItems.size() - 1; i > -1; i--) {
                LocationDbItem locationDbItem = locationDbItems.get(i);

                VymoLocation location = null;
                // Rows that fail to parse are recorded in Crashlytics and skipped, so they neither
                // extend nor end the walk.
                try {
                    location = Gson.getInstance().fromJson(locationDbItem.getLocation(), VymoLocation.class);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (location != null) {

                    // Burst points are walked newest to oldest as well. Points with accuracy of
                    // 300 or more are skipped and do not end the walk.
                    if (location.getBurst() != null && !Util.isListEmpty(location.getBurst().getLocations())) {
                        Log.e("GCV2", "Got burstLocation");
                        List<VymoLocation> burstLocations = location.getBurst().getLocations();
                        for (int j = burstLocations.size() - 1; j > -1; j--) {
                            VymoLocation burstLocation = burstLocations.get(j);
                            if (burstLocation != null && burstLocation.getAccuracy() < 300) {
                                int distance = Util.getDistance(vymoLocation, burstLocation);
                                long timeago = currTimestamp - burstLocation.getTimestamp();
                                Log.e("GCV2", "burstLocation: " + burstLocation.toString() + "\n" + "distance: " + distance + " > 300; timeDiff: " + timeago + " > " + 4 * 60 * 1000);

                                // Each qualifying point pushes the candidate further back in time.
                                // The first point that is 300 m or more away, or no older than 4
                                // minutes, ends the walk with the candidate so far. For example,
                                // points 6, 8 and 10 minutes old within 300 m, followed by a
                                // 12-minute-old point 500 m away, return the 10-minute point. A
                                // newest point only 1 minute old returns the starting candidate at
                                // once.
                                if (distance < 300 && timeago > 4 * 60 * 1000) {
                                    Log.e("GCV2", "distance is within radius of currentLocation and it's older than 5 minutes");
                                    prevLocation = burstLocation;
                                } else {
                                    Log.e("GCV2", "distance is NOT within radius of currentLocation OR it's not older than 5 minutes, so we can add prevLocation");
                                    return prevLocation;
                                }
                            } else {
                                Log.e("GCV2", "Bad accuracy burst location");
                            }
                        }
                    } else {
                        int distance = Util.getDistance(vymoLocation, location);
                        long timeago = currTimestamp - location.getTimestamp();
                        Log.e("GCV2", "location: " + location.toString() + "\n" + "distance: " + distance + " < 300; timeDiff: " + timeago + " > " + 4 * 60 * 1000);
                        if (distance < 300 && timeago > 4 * 60 * 1000) {
                            Log.e("GCV2", "distance is within radius of currentLocation and it's older than 5 minutes");
                            prevLocation = location;
                        } else {
                            Log.e("GCV2", "distance is NOT within radius OR it's not older than 5 minutes, so we can add prevLocation");
                            return prevLocation;
                        }
                    }

                }
            }
            // Reached when the whole history stays near the current location, so the oldest
            // qualifying point wins.
            return prevLocation;
        }

        Log.e("GCV2", "distance is within threshold, so we CANNOT addNewGeofence");
        return null;
    }

    /**
     * Unregisters fences by request id. updateDB controls whether the table states are updated
     * after the OS confirms, and a failure is only logged.
     */
    private void removeGeofences(final List<String> toBeRemovedGeofenceIDs, final boolean updateDB) {
        Log.e("GCV2", "removeGeofences called, shouldUpdateDB: " + updateDB + " removeGeofencesList: " + toBeRemovedGeofenceIDs.size());
        geofencingClient.removeGeofences(toBeRemovedGeofenceIDs)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void av) {
                        Log.e("GCV2", "Success of removing geofences: " + toBeRemovedGeofenceIDs.size() + " shouldUpdateDB: " + updateDB);
                        if (updateDB) {
                            GeofenceStateTable.getInstance().updateGeofenceStates(toBeRemovedGeofenceIDs);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GCV2", "failure of removing geofences" + e.getMessage());
                    }
                });
    }

    /**
     * Skipped while the visit service is disabled. Otherwise every update may replace the
     * registered fence.
     */
    @Override
    public void onLocationChanged(VymoLocation vymoLocation) {
        Log.e("GCV2", "onLocationUpdate called, location: " + vymoLocation.toString());

        if (!LocationUtil.isVisitServiceEnabled()) {
            Log.e("GCV2", "Geofence is disabled");
            return;
        }

        addGeofences(vymoLocation);
    }

    /**
     * Handles only exit transitions for fences that have a stored state. Each such state gets the
     * receipt timestamp and the EXITED state and is logged.
     */
    void addTransitionEvent(long timestamp, GeofencingEvent geofencingEvent) {

        Log.e("GCV2", "addTransitionEvent called, timeStamp:" + timestamp + " readableTimestamp: " + DateUtil.dateHourStringV2(timestamp));
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        Log.e("GCV2", "transitionType: " + geofenceTransition);

        List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
        Log.e("GCV2", "triggeredGeofences count: " + (Util.isListEmpty(triggeredGeofences) ? "0" : triggeredGeofences.size()));

        ArrayList<String> triggeredGeofenceIDs = new ArrayList<>();
        // Triggering ids are used both to load the matching stored states and, below, to match
        // each trigger to its state.
        for (Geofence geofence : triggeredGeofences) {
            Log.e("GCV2", "triggeredGeofenceID: " + geofence.getRequestId());
            triggeredGeofenceIDs.add(geofence.getRequestId());
        }

        ArrayList<GeofenceStateV2> matchingGeofenceStateV2List = GeofenceStateTable.getInstance().getGeofencesByIds(triggeredGeofenceIDs);
        List<String> alreadyExitedGeofeneIDs = new ArrayList<>(); // contains transitioned/exited geofenceListIDs

        if (!Util.isListEmpty(matchingGeofenceStateV2List)) {
            Log.e("GCV2", "geofenceStates count: " + matchingGeofenceStateV2List.size());
            for (Geofence geofence : triggeredGeofences) {
                Log.e("GCV2", "Checking transition event for geofence id: " + geofence.getRequestId());
                // The transition type is the same for the whole event, so a non-exit event changes
                // no state, although all loaded states are still stored below.
                if (Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {
                    GeofenceStateV2 matchingGeofenceStateV2 = null;
                    for (GeofenceStateV2 lGeofenceStateV2 : matchingGeofenceStateV2List) {
                        if (lGeofenceStateV2.getId().equals(geofence.getRequestId())) {
                            matchingGeofenceStateV2 = lGeofenceStateV2;
                            break;
                        }
                    }
                    if (matchingGeofenceStateV2 == null) {
                        Log.e("GCV2", "ignoring this transaction as we did not find matchingGeofenceStateV2.");
                        continue;
                    }
                    Log.e("GCV2", "This is valid exit transition");
                    Log.e("GCV2", "transition matchingGeofenceStateV2 location: " + matchingGeofenceStateV2.getLocationString());
                    matchingGeofenceStateV2.setExitTimeStamp(timestamp);
                    matchingGeofenceStateV2.setState(GeofenceStateV2.STATE.EXITED);
                    alreadyExitedGeofeneIDs.add(matchingGeofenceStateV2.getId());
                    GeofenceEventLogger.logVisitTransition(matchingGeofenceStateV2);
                    Log.e("GCV2", "updated matchingGeofenceStateV2: " + matchingGeofenceStateV2.toString());
                } else {
                    Log.e("GCV2", "This is some unwanted transition: " + geofenceTransition);
                }
            }
            // All loaded states are saved back, including unchanged ones.
            GeofenceStateTable.getInstance().storeGeofenceStates(matchingGeofenceStateV2List);
            // The exited fences are removed from the OS with updateDB set to false, because their
            // EXITED state was already stored above.
            removeGeofences(alreadyExitedGeofeneIDs, false);
        } else {
            Log.e("GCV2", "Empty geofenceStates");
        }
    }

    /**
     * Re-registers only the first entered state with the OS; its state is stored again once the
     * add succeeds. The remaining entered states are updated in the table directly, without any OS
     * call.
     */
    public void onBootCompleted() {
        Log.e("GCV2", "bootCompleted called");
        if (LocationUtil.isVisitServiceEnabled()) {
            ArrayList<GeofenceStateV2> existingGeofenceStates = GeofenceStateTable.getInstance().getEnteredGeofences();
            if (Util.isListEmpty(existingGeofenceStates)) {
                Log.e("GCV2", "empty existingGeofenceStates");
                return;
            }
            // Removing index 0 leaves only the states that the loop below collects.
            GeofenceStateV2 existingGeofenceState = existingGeofenceStates.remove(0);
            addGeofenceToOS(existingGeofenceState); // geofenceState added to db within this.

            List<String> toBeRemovedGeofenceIDs = new ArrayList<>();
            for (GeofenceStateV2 toBeRemovedGeofence : existingGeofenceStates) {
                Log.e("GCV2", "toBeRemovedGeofenceID: " + toBeRemovedGeofence.getId());
                toBeRemovedGeofenceIDs.add(toBeRemovedGeofence.getId());
            }
            GeofenceStateTable.getInstance().updateGeofenceStates(toBeRemovedGeofenceIDs);
        }
    }

    /**
     * Removes every entered fence from the OS and updates their states once removal succeeds.
     * Unlike onLocationChanged and onBootCompleted, it runs even when the visit service is
     * disabled.
     */
    public void reset() {
        Log.e("GCV2", "reset called");
        ArrayList<GeofenceStateV2> existingGeofenceStates = GeofenceStateTable.getInstance().getEnteredGeofences();
        if (Util.isListEmpty(existingGeofenceStates)) {
            Log.e("GCV2", "empty existingGeofenceStates");
            return;
        }

        List<String> toBeRemovedGeofenceIDs = new ArrayList<>();
        for (GeofenceStateV2 toBeRemovedGeofence : existingGeofenceStates) {
            Log.e("GCV2", "toBeRemovedGeofenceID: " + toBeRemovedGeofence.getId());
            toBeRemovedGeofenceIDs.add(toBeRemovedGeofence.getId());
        }
        removeGeofences(toBeRemovedGeofenceIDs, true); // will update db upon positive response as well.
    }

}
