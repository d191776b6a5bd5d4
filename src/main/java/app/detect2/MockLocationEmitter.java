/*
 * Replays a fixed sequence of location fixes and activity transitions as if they came from the
 * device, to drive the VisitDetector logic this class inherits. onLocationUpdate starts the
 * replay, which posts a repeating main-looper task every three seconds. Each tick stores one fix
 * in LocationsTable, moves the mock clock to that fix's time, stores the activity transitions due
 * within three minutes of it, marks far-away entered geofences as exited, then calls
 * shouldProcessLogs. The overridden currentTimeMillis returns that mock clock, so inherited code
 * reading it sees the replayed time. locationIndex and transitionIndex are the cursors shared
 * between ticks.
 */
package app.detect2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.geofence.GeofenceStateV2;
import in.lansavik.android.core.models.location.LocationDbItem;
import in.lansavik.android.core.models.location.VymoActivityTransition;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.ActivityTransitionDbHelper;
import app.database.GeofenceStateTable;
import app.database.LocationsTable;

import app.config.DataController;

public class MockLocationEmitter extends VisitDetector {
    public static boolean enabled = VymoApplication.isDebugBuild() && false;
    /**
     * Mock clock returned by currentTimeMillis. It holds the construction time until the first
     * tick sets it to a replayed fix's timestamp.
     */
    private long currentMillis = System.currentTimeMillis();
    /**
     * Shared instance handed out by getInstance3.
     */
    private static MockLocationEmitter instance3;

    /**
     * Index of the next fix to replay. The tick ends the replay once this equals the list size.
     */
    private int locationIndex = 0;
    /**
     * Index of the next activity transition not yet stored, consumed in list order. startMock
     * resets locationIndex but not this one, so a second run continues from where the first
     * stopped.
     */
    private int transitionIndex = 0;

    private int pendingCount = 0;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MockLocationEmitter getInstance3() {
        if(instance3 == null) {
            instance3 = new MockLocationEmitter();
        }
        return instance3;
    }

    /**
     * Parses the embedded JSON array of activity transitions through the shared Gson wrapper. The
     * TypeToken carries the generic list type, so elements come back as VymoActivityTransition
     * rather than maps. Entries come in EXIT/ENTER pairs with matching activity times.
     */
    private ArrayList<VymoActivityTransition> loadActivityTransitions() {
        String tes = "[{\"activity_received_time\":1644496585376,\"activity_time\":1644496585218,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":84526156,\"system_elapsed_realtime_millis\":84526314},{\"activity_received_time\":1644496585376,\"activity_time\":1644496585218,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"WALKING\",\"elapsed_real_time_millis\":84526156,\"system_elapsed_realtime_millis\":84526314},{\"activity_received_time\":1644496646475,\"activity_time\":1644496646352,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"WALKING\",\"elapsed_real_time_millis\":84587290,\"system_elapsed_realtime_millis\":84587413},{\"activity_received_time\":1644496646475,\"activity_time\":1644496646352,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"ON_BICYCLE\",\"elapsed_real_time_millis\":84587290,\"system_elapsed_realtime_millis\":84587413},{\"activity_received_time\":1644497008943,\"activity_time\":1644497008839,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"ON_BICYCLE\",\"elapsed_real_time_millis\":84949777,\"system_elapsed_realtime_millis\":84949881},{\"activity_received_time\":1644497008943,\"activity_time\":1644497008839,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":84949777,\"system_elapsed_realtime_millis\":84949881},{\"activity_received_time\":1644497069614,\"activity_time\":1644497069519,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":85010457,\"system_elapsed_realtime_millis\":85010552},{\"activity_received_time\":1644497069614,\"activity_time\":1644497069519,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":85010457,\"system_elapsed_realtime_millis\":85010552},{\"activity_received_time\":1644499243897,\"activity_time\":1644499243881,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":897922,\"system_elapsed_realtime_millis\":897938},{\"activity_received_time\":1644499243898,\"activity_time\":1644499243882,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":897922,\"system_elapsed_realtime_millis\":897938},{\"activity_received_time\":1644501462827,\"activity_time\":1644501462701,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":3116741,\"system_elapsed_realtime_millis\":3116867},{\"activity_received_time\":1644501462827,\"activity_time\":1644501462701,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"WALKING\",\"elapsed_real_time_millis\":3116741,\"system_elapsed_realtime_millis\":3116867},{\"activity_received_time\":1644501742114,\"activity_time\":1644501741933,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"WALKING\",\"elapsed_real_time_millis\":3395973,\"system_elapsed_realtime_millis\":3396154},{\"activity_received_time\":1644501742114,\"activity_time\":1644501741933,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":3395973,\"system_elapsed_realtime_millis\":3396154},{\"activity_received_time\":1644501803908,\"activity_time\":1644501803787,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":3457828,\"system_elapsed_realtime_millis\":3457949},{\"activity_received_time\":1644501803908,\"activity_time\":1644501803787,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":3457828,\"system_elapsed_realtime_millis\":3457949},{\"activity_received_time\":1644503344052,\"activity_time\":1644503344035,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":4998075,\"system_elapsed_realtime_millis\":4998092},{\"activity_received_time\":1644503344052,\"activity_time\":1644503344035,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":4998075,\"system_elapsed_realtime_millis\":4998092},{\"activity_received_time\":1644503646799,\"activity_time\":1644503629653,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":5283694,\"system_elapsed_realtime_millis\":5300840},{\"activity_received_time\":1644503646799,\"activity_time\":1644503629653,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":5283694,\"system_elapsed_realtime_millis\":5300840},{\"activity_received_time\":1644504812263,\"activity_time\":1644504812182,\"activity_transition_type\":\"EXIT\",\"activity_type\":\"IN_VEHICLE\",\"elapsed_real_time_millis\":6466222,\"system_elapsed_realtime_millis\":6466303},{\"activity_received_time\":1644504812263,\"activity_time\":1644504812182,\"activity_transition_type\":\"ENTER\",\"activity_type\":\"STILL\",\"elapsed_real_time_millis\":6466222,\"system_elapsed_realtime_millis\":6466303}]";
        return Gson.getInstance().fromJson(tes, new com.google.gson.reflect.TypeToken<ArrayList<VymoActivityTransition>>() {
        }.getType());
    }

    /**
     * Parses the embedded array of fourteen location fixes the same way. Every fix has an empty
     * burst list, so each tick uses the fix itself as the selected location.
     */
    private ArrayList<VymoLocation> loadLocations() {
        String tes = "[{\"accuracy\":20,\"address_string\":\"1 Sample Lane, Exampleville 000001\",\"latitude\":13.9356976,\"longitude\":75.5707565,\"timestamp\":1645585310144,\"readable_date\":\"23/02 08:31:50 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":6.432,\"address_string\":\"2 Sample Lane, Exampleville 000001\",\"latitude\":13.9362084,\"longitude\":75.5711026,\"timestamp\":1645585560000,\"readable_date\":\"23/02 08:36:00 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":64.1,\"address_string\":\"3 Sample Lane, Exampleville 000001\",\"latitude\":13.9413819,\"longitude\":75.580145,\"timestamp\":1645585963063,\"readable_date\":\"23/02 08:42:43 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":22.5,\"address_string\":\"4 Sample Lane, Exampleville 000001\",\"latitude\":13.9530855,\"longitude\":75.5782265,\"timestamp\":1645586237224,\"readable_date\":\"23/02 08:47:17 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"4 Sample Lane, Exampleville 000001\",\"latitude\":13.9530894,\"longitude\":75.5782266,\"timestamp\":1645586641652,\"readable_date\":\"23/02 08:54:01 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"4 Sample Lane, Exampleville 000001\",\"latitude\":13.9530913,\"longitude\":75.5782232,\"timestamp\":1645587102361,\"readable_date\":\"23/02 09:01:42 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":8.576,\"address_string\":\"5 Sample Lane, Exampleville 000001\",\"latitude\":13.9403568,\"longitude\":75.5747533,\"timestamp\":1645587465000,\"readable_date\":\"23/02 09:07:45 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":6.432,\"address_string\":\"6 Sample Lane, Exampleville 000001\",\"latitude\":13.9395135,\"longitude\":75.57259,\"timestamp\":1645587825000,\"readable_date\":\"23/02 09:13:45 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"1 Sample Lane, Exampleville 000001\",\"latitude\":13.9356956,\"longitude\":75.5707546,\"timestamp\":1645588182067,\"readable_date\":\"23/02 09:19:42 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20.198,\"address_string\":\"1 Sample Lane, Exampleville 000001\",\"latitude\":13.9356915,\"longitude\":75.5707564,\"timestamp\":1645588542050,\"readable_date\":\"23/02 09:25:42 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"1 Sample Lane, Exampleville 000001\",\"latitude\":13.9356962,\"longitude\":75.5707561,\"timestamp\":1645588901979,\"readable_date\":\"23/02 09:31:41 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"7 Sample Lane, Exampleville 000001\",\"latitude\":13.935668,\"longitude\":75.570739,\"timestamp\":1645589262090,\"readable_date\":\"23/02 09:37:42 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"7 Sample Lane, Exampleville 000001\",\"latitude\":13.9356576,\"longitude\":75.5707416,\"timestamp\":1645589622062,\"readable_date\":\"23/02 09:43:42 AM\",\"burst\":{\"locations\":[]}},{\"accuracy\":20,\"address_string\":\"7 Sample Lane, Exampleville 000001\",\"latitude\":13.9356676,\"longitude\":75.5707418,\"timestamp\":1645589981978,\"readable_date\":\"23/02 09:49:41 AM\",\"burst\":{\"locations\":[]}}]";
        return Gson.getInstance().fromJson(tes, new com.google.gson.reflect.TypeToken<ArrayList<VymoLocation>>() {
        }.getType());
    }

    /**
     * Entry point for the background path in onLocationUpdate. It only schedules the replay and
     * returns false, which is passed on to onMockFinished.
     */
    private Boolean runMock() throws Exception {
        startMock();
        return false;
    }

    private static void onMockFinished(Boolean enabled) throws Exception {
    }

    /**
     * Loads both data sets fresh and schedules the first tick three seconds later. The Runnable
     * captures the two lists and reposts itself after each tick, so fixes are replayed one per
     * three seconds. The fourteen fixes take the ticks at 3 s through 42 s; the tick at 45 s finds
     * locationIndex equal to 14 and stops without reposting.
     */
    private void startMock() {
        Log.e("BBLS_MLVM", "mock called");
        // Zeroes both cached long values in DataController before the replay starts, which the
        // following log reports as time initialisation.
        DataController.setCachedLongValueEpsilon(0L);
        DataController.setCachedLongValue(0L);
        Log.e("BBLS_MLVM", "mock time initialised");
        ArrayList<VymoActivityTransition> activityTransitions = loadActivityTransitions();
        ArrayList<VymoLocation> activities = loadLocations();
        // Bound to the main looper, so every tick runs on the main thread whichever thread called
        // startMock.
        Handler handler = new Handler(Looper.getMainLooper());
        // Resetting the cursor makes a restarted replay begin again from the first fix.
        locationIndex = 0;

        Log.e("BBLS_MLVM", "mock location ready");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the self-rescheduling loop.
                if (locationIndex == activities.size()) {
                    return;
                }
                VymoLocation vymoLocation = activities.get(locationIndex);

                // The raw fix, not the burst-selected one, is serialized and stored, wrapped as a
                // one-element list.
                LocationDbItem locationDbItem = new LocationDbItem();
                locationDbItem.setLocation(Gson.getInstance().toJson(vymoLocation));
                ArrayList<LocationDbItem> locationDbItems = new ArrayList<LocationDbItem>();
                locationDbItems.add(locationDbItem);
                LocationsTable.getInstance().storeLocations(locationDbItems);

                // Prefer the latest accurate burst fix for timing and geofence checks
                VymoLocation selectedLocation = vymoLocation;
                // The scan runs only when a burst list exists and is non-empty. It walks from the
                // last entry down to the second and takes the first one with accuracy below 300;
                // if none qualifies, the fix itself stays selected.
                if(vymoLocation.getBurst() != null && !Util.isListEmpty(vymoLocation.getBurst().getLocations()))
                {
                    List<VymoLocation> burstLocations = vymoLocation.getBurst().getLocations();

                    for (int i = burstLocations.size() - 1; i > 0; i--) {
                        VymoLocation burstLocation = burstLocations.get(i);
                        Log.e("BBLS_MLVM", "burstLocation: " + burstLocation.toString());
                        if(burstLocation.getAccuracy() < 300){
                            selectedLocation = burstLocation;
                            break;
                        }
                    }
                }
                // The mock clock moves before the transition and geofence steps, so
                // shouldProcessLogs later reads this fix's time from currentTimeMillis.
                currentMillis = selectedLocation.getTimestamp();
                if (!Util.isListEmpty(activityTransitions) && transitionIndex < activityTransitions.size()) {
                    ArrayList<VymoActivityTransition> pendingTransitions = new ArrayList<>();
                    // Collects transitions in order while their activity time is before the
                    // selected timestamp plus 180000 ms (three minutes). With a fix at T, a
                    // transition at T + 120000 is stored now and one at T + 200000 waits for a
                    // later tick. A null entry stops the scan and leaves transitionIndex on it.
                    while (transitionIndex < activityTransitions.size() && activityTransitions.get(transitionIndex) != null && activityTransitions.get(transitionIndex).getActivityTime() < selectedLocation.getTimestamp() + (60000 * 3)) {
                        pendingTransitions.add(activityTransitions.get(transitionIndex));
                        Log.e("BBLS_MLVM", "mock transition stored: " + activityTransitions.get(transitionIndex).toString());
                        transitionIndex++;
                    }
                    // Nothing is written on ticks where no transition fell inside the window.
                    if (!Util.isListEmpty(pendingTransitions)) {
                        ActivityTransitionDbHelper.getInstance().storeTransitions(pendingTransitions);
                        Log.e("BBLS_MLVM", "*****mock transition stored*****");
                    }
                }


                // Only geofences currently in the entered state are checked for an exit.
                ArrayList<GeofenceStateV2> enteredGeofences = GeofenceStateTable.getInstance().getEnteredGeofences();
                if (!Util.isListEmpty(enteredGeofences)) {
                    VymoLocation prevLocation = activities.get(locationIndex - 1);
                    for (GeofenceStateV2 geofenceState : enteredGeofences) {
                        VymoLocation fecneLocation = new VymoLocation(geofenceState.getLatitude(), geofenceState.getLongitude());
                        // A fence counts as left only when both the selected fix and the previous
                        // raw fix are more than 300 from its centre as measured by
                        // Util.getDistance, so a single far fix does not exit it.
                        if (Util.getDistance(fecneLocation, selectedLocation) > 300 && Util.getDistance(fecneLocation, prevLocation) > 300) {
                            // The exit is backdated to one minute before the previous fix: a
                            // previous timestamp P gives an exit time of P - 60000.
                            geofenceState.setExitTimeStamp(prevLocation.getTimestamp() - (60 * 1000));
                            geofenceState.setState(GeofenceStateV2.STATE.EXITED);
                            Log.e("BBLS_MLVM", "updating geofence state: " + geofenceState.toString());
                        }
                    }
                    // The whole entered list is written back, including fences that were left
                    // unchanged.
                    GeofenceStateTable.getInstance().storeGeofenceStates(enteredGeofences);
                }


                Log.e("BBLS_MLVM", "MOCK_VYMO_LOCATION: " + vymoLocation.toString());


                // Runs the inherited detector step after this tick's location, transitions and
                // geofence states have been stored.
                shouldProcessLogs();
                // The cursor advances before reposting so the next tick reads the next fix.
                locationIndex++;
                handler.postDelayed(this, 3000);
            }

            ;
        }, 3000);
    }

    /**
     * Starts the replay. On the main thread, runMock is moved to an RxJava io thread and its
     * result is delivered back on the main thread. On any other thread, startMock runs directly.
     * In both cases the ticks run on the main looper.
     */
    public void onLocationUpdate() {
        Log.e("BBLS_MLVM", "mockOnLocationUpdate called");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            io.reactivex.Observable.fromCallable(() -> runMock()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((enabled) -> onMockFinished(enabled));
        } else {
            startMock();
        }
    }

    /**
     * Replaces the base class clock with the mock clock and logs each read together with the value
     * shown as a Date.
     */
    @Override
    protected long currentTimeMillis() {
        Log.e("BBLS_MLVM", "currentMillis_MOCK: " + currentMillis + " " + new Date(currentMillis).toString());
        return currentMillis;
    }
}
