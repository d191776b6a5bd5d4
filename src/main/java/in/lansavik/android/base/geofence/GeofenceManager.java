/*
 * Decides when to fetch a fresh set of geofences from the server, stores the result, and picks
 * which stored fences to register near a given location. A location update, or an explicit refresh
 * from the last stored location, enters updateGeofences. That method either calls the server
 * through fetchGeofencesFromServer or skips the fetch, and both paths end in notifyListeners.
 * Registered listeners then typically call getGeofencesToFence, which filters the saved fences by
 * radius, orders meeting fences before other fences by distance, and caps the list at 100. Fetch
 * results, timestamps and locations are kept in DataController rather than in this object.
 */
package in.lansavik.android.base.geofence;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.geofence.CalendarItemGeofence;
import in.lansavik.android.core.models.geofence.Geofence;
import in.lansavik.android.core.models.geofence.Geofences;
import in.lansavik.android.core.models.geofence.VOMeetingGeofence;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import analytics.logging.AnalyticsLogger;
import analytics.logging.AnalyticsLogger.AnalyticsEvent;
import callbacks.TaskCallback;
import app.config.DataController;
import geo.LocationUpdateListener;
import geo.LocationUtil;

public class GeofenceManager implements LocationUpdateListener {

    private List<GeofenceUpdateListener> listeners;

    /**
     * Refresh interval in milliseconds, read once in the constructor; shouldFetchGeofence compares
     * it with the time since the cached timestamp.
     */
    private static long serverRefreshTime;

    /**
     * Radius from LocationUtil that getGeofencesToFence uses to decide whether a stored fence is
     * close enough to be returned.
     */
    private static int deviceGeofenceRadius;

    /**
     * Distance threshold that shouldFetchGeofence compares with the distance between the two
     * stored locations.
     */
    private static long serverRefreshDistance;

    /**
     * Callbacks for consumers of fence updates: the location callback fires after every update
     * decision, including a failed fetch, and reset fires from resetGeofences.
     */
    public interface GeofenceUpdateListener {

        void onGeofenceLocationUpdate(VymoLocation location, String source);

        void reset();

    }

    private static GeofenceManager instance;

    /**
     * The three static settings are read only here, and the lazy singleton constructs this once,
     * so later configuration changes are not seen while the instance lives.
     */
    private GeofenceManager() {
        serverRefreshTime = LocationUtil.getServerRefreshIntervalMillis();
        deviceGeofenceRadius = LocationUtil.getClientFenceRadiusMeters();
        serverRefreshDistance = LocationUtil.getServerRefreshDistanceMeters();
        this.listeners = new LinkedList<>();
        Log.e("VGDC", "serverRefreshTime: " + serverRefreshTime+",serverRefreshDistance: "+serverRefreshDistance+",deviceGeofenceRadius: "+deviceGeofenceRadius);
    }

    private void saveGeofences(Geofences geofences) {
        DataController.saveGeofences(geofences);
    }

    /**
     * Sorts fences in place by distance from currentLatLng, then appends them to fencesToFence
     * until that list holds 100 entries. For example, if 70 meeting fences are added first and 50
     * visit fences follow, only the 30 nearest visit fences get in.
     */
    private void addSortedGeofences(List<Geofence> fencesToFence, List<Geofence> fences, LatLng currentLatLng) {
        if(Util.isListEmpty(fences)) {
            return ;
        }
        if(!Util.isListEmpty(fences)) {
            Collections.sort(fences, new LatLngDistanceComparator(currentLatLng));
        }
        for(Geofence geofence: fences) {
            // The cap counts everything already in fencesToFence, so fences added by earlier calls
            // reduce the room left for this call.
            if(fencesToFence.size()==100) {
                Log.e("VGDC", "adding geofences: added max geofence");
                break;
            }
            Log.e("VGDC", "adding geofence: " + geofence.getId()+", "+geofence.getLocation());
            fencesToFence.add(geofence);
        }
        Log.e("VGDC", "adding geofences: final list after loop" + fencesToFence.size());
    }

    private void clearSavedGeofences() {
        DataController.saveGeofences(null);
    }

    private void requestGeofences(VymoLocation location, final AnalyticsEvent analyticsEvent) {
        fetchGeofencesFromServer(location, analyticsEvent);
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static GeofenceManager getInstance() {
        if (instance == null) {
            instance = new GeofenceManager();
        }
        return instance;
    }

    /**
     * Requests fences around the location's coordinates and, whether the request succeeds or
     * fails, ends by notifying listeners with the same location and the "source" value recorded on
     * the analytics event.
     */
    private void fetchGeofencesFromServer(final VymoLocation location, final AnalyticsEvent analyticsEvent) {
        new CachedJsonHttpTask<>(Geofences.class, new TaskCallback<Geofences>() {

            @Override
            public Context getActivity() {
                return null;
            }

            @Override
            public void onFailure(String message) {
                // On failure the stored fences are left unchanged, and listeners are still
                // notified so they can work from the previous set.
                Log.e("VGDC", "Geofences got failed with error: " + message);
                String fenceSource = analyticsEvent.getString("source");
                GeofenceManager.this.notifyListeners(location, fenceSource);
            }

            @Override
            public void onSuccess(Geofences geofences) {
                // A null response or a non-empty error string is handled exactly like a transport
                // failure.
                if (geofences == null) {
                    Log.e("VGDC", "Unable to get response.");
                    onFailure("No geofences received");
                } else if (!TextUtils.isEmpty(geofences.getError())) {
                    Log.e("VGDC", "Error in geofence fetch: " + geofences.getError());
                    onFailure(geofences.getError());
                } else {
                    List<Geofence> finalGeofences = new ArrayList<>();
                    if (!Util.isListEmpty(geofences.getResults())) {
                        for (Geofence geofence: geofences.getResults()) {
                            // Drops any fence missing an id, a type or a location, and records
                            // each drop as a non-fatal crash.
                            if (TextUtils.isEmpty(geofence.getId()) || TextUtils.isEmpty(geofence.getType()) || geofence.getLocation() == null) {
                                String error = "Not adding geofence because some mandatory data is not available for " + geofence.getId();
                                Log.e("VGDC", error);
                                Util.recordNonFatalCrash(error);
                            } else {
                                finalGeofences.add(geofence);
                            }
                        }
                        // Results are replaced with the filtered list only when the server
                        // returned some; with no results, the count sent below is 0.
                        geofences.setResults(finalGeofences);
                    }
                    analyticsEvent.addInt("fences_count", finalGeofences.size()).sendIfTelemetryEnabled();
                    // The fences, the fetch timestamp and the location are all stored before
                    // listeners are notified, so a listener reading DataController during the
                    // callback sees this fetch.
                    GeofenceManager.this.saveGeofences(geofences);
                    DataController.setCachedTimestampAlt(System.currentTimeMillis());
                    DataController.saveLocation(location);
                    String fenceSource = analyticsEvent.getString("source");
                    GeofenceManager.this.notifyListeners(location, fenceSource);
                }
            }

            @Override
            public void onTaskEnd() {

            }
        }, BaseUrls.getGeofenceUrl(location.getLatitude(), location.getLongitude())).start();
    }

    /**
     * A null location produces no callbacks. A listener added twice is called twice.
     */
    private void notifyListeners(VymoLocation location, String source) {
        if(location != null) {
            for (GeofenceUpdateListener listener: this.listeners) {
                Log.e("VGDC", "notifying listeners for updating geofence from local: " + location);
                listener.onGeofenceLocationUpdate(location, source);
            }
        }
    }

    private void resetListeners() {
        for (GeofenceUpdateListener listener: this.listeners) {
            listener.reset();
        }
    }

    /**
     * Returns true when a fetch is due and records why under "source". Checks run in this order:
     * no last location means no fetch; no stored fence location means fetch; otherwise the elapsed
     * time is checked, then the distance. For example, with a 3 600 000 ms interval and a cached
     * time 4 000 000 ms ago, the source becomes "server_refresh_time".
     */
    private boolean shouldFetchGeofence(AnalyticsEvent analyticsEvent){
        Log.e("VGDC", "shouldFetchGeofence");
        if(DataController.getVymoLocationAlt() == null) {
            Log.e("VGDC", "shouldFetchGeofence last known location is null");
            return false;
        }
        if (DataController.getVymoLocation()==null) {
            analyticsEvent.addString("source", "last_fence_null");
            Log.e("VGDC", "shouldFetchGeofence refresh location is null");
            return true;
        }
        Log.e("VGDC", "shouldFetchGeofence checking time");
        long currentTime = System.currentTimeMillis();
        long cachedTime = DataController.getCachedLongValueLambda();
        long diff = (currentTime-cachedTime);
        // Both comparisons are strictly greater, so a value exactly equal to its threshold does
        // not trigger a fetch.
        if(diff > serverRefreshTime) {
            analyticsEvent.addString("source", "server_refresh_time");
            return true;
        }
        if(LocationUtil.distanceBetween(DataController.getVymoLocation(), DataController.getVymoLocationAlt()) > serverRefreshDistance) {
            analyticsEvent.addString("source", "server_refresh_distance");
            return true;
        }
        return false;
    }

    /**
     * Does nothing while geofencing is disabled. Otherwise it builds one geofence_fetched event
     * that carries time_diff and, when both stored locations exist, distance_diff. A forced call
     * skips shouldFetchGeofence, so no check-based source is added, and "source" is set to
     * "force".
     */
    private void updateGeofences(VymoLocation forceLocation, boolean forceChange) {
        if (LocationUtil.isGeofenceDisabled()) {
            Log.e("VGDC", "Geofence is disabled");
            return;
        }
        AnalyticsEvent analyticsEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_fetched);
        analyticsEvent.addString("time_diff",String.valueOf(System.currentTimeMillis()-DataController.getCachedLongValueLambda()));
        if(DataController.getVymoLocation() != null && DataController.getVymoLocationAlt() != null) {
            analyticsEvent.addString("distance_diff", String.valueOf(LocationUtil.distanceBetween(DataController.getVymoLocation(), DataController.getVymoLocationAlt())));
        }

        if( forceChange || shouldFetchGeofence(analyticsEvent) ) {
            Log.e("VGDC", "Fetching new geofences from server and isItForceful: " + forceChange );
            if(forceChange) {
                analyticsEvent.addString("source", "force");
            }
            requestGeofences(forceLocation, analyticsEvent);
        } else {
            // When no fetch is due, "source" may never have been set, so listeners can receive
            // whatever the event returns for a missing key.
            String fenceSource = analyticsEvent.getString("source");
            notifyListeners(forceLocation, fenceSource);
        }

    }

    @Override
    public void onLocationChanged(VymoLocation latestVymoLocation) {
        updateGeofences(latestVymoLocation, false);
    }

    public void addListener(GeofenceUpdateListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Returns an empty list when nothing is stored or when currentLocation is null, because the
     * radius check below then rejects every fence.
     */
    public List<Geofence> getGeofencesToFence(VymoLocation currentLocation) {
        Log.e("VGDC", "getGeofencesToFence from local: " + currentLocation);
        Geofences geofencesHolder = DataController.getGeofences();
        if(geofencesHolder== null || Util.isListEmpty(geofencesHolder.getResults())) {
            return  Collections.emptyList();
        }
        Log.e("VGDC", "total geofences: " + geofencesHolder.getResults().size());
        List<Geofence> fences = geofencesHolder.getResults();
        List<Geofence> fencesToFence = new ArrayList<>();
        List<Geofence> meetingFences = new ArrayList<>();
        List<Geofence> visitFences = new ArrayList<>();
        for(int i = 0; i < fences.size();i++) {
            Geofence fence = fences.get(i);
            if(fence!=null && fence.getLocation() != null) {
                // A fence passes when the distanceMeters result multiplied by 1000 is at most
                // deviceGeofenceRadius. Null fences and fences without a location are skipped.
                if(   currentLocation != null
                        && LocationUtil.distanceMeters(
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        fence.getLocation().toLatLng()) * 1000 <= deviceGeofenceRadius) {
                    // Both meeting-type and calendar-item fences go in the first group. Every
                    // other subtype is treated as a visit fence.
                    if(fence instanceof VOMeetingGeofence) {
                        meetingFences.add(fence);
                    } else if(fence instanceof CalendarItemGeofence) {
                        meetingFences.add(fence);
                    } else {
                        visitFences.add(fence);
                    }
                }
            }
        }
        Log.e("VGDC", "meeting geofences: " + meetingFences.size());
        Log.e("VGDC", "vo geofences: " + visitFences.size());
        //sorting
        addSortedGeofences(fencesToFence, meetingFences, currentLocation == null ? null : currentLocation.toLatLng());
        addSortedGeofences(fencesToFence, visitFences, currentLocation == null ? null : currentLocation.toLatLng());

        Log.e("VGDC", "results geofences: " + fencesToFence.size());
        return fencesToFence;
    }

    /**
     * Resets listeners before clearing the stored fences. While geofencing is disabled it does
     * neither.
     */
    public void resetGeofences() {
        if (LocationUtil.isGeofenceDisabled()) {
            return;
        }
        resetListeners();
        clearSavedGeofences();
    }

    /**
     * Uses the stored last location as both the check location and the fetch location. It does
     * nothing when there is none.
     */
    public void refreshGeofences(boolean isItForceful) {
        VymoLocation lastLocation = DataController.getVymoLocationAlt();
        if (lastLocation == null) {
            return;
        }
        updateGeofences(lastLocation,isItForceful);
    }

    public void forceRefreshGeofences() {
        refreshGeofences(true);
    }

    /**
     * Orders fences by ascending distanceMeters from the given point, and equal distances compare
     * as 0.
     */
    private static class LatLngDistanceComparator implements Comparator<Geofence> {
        LatLng latLng;

        LatLngDistanceComparator(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public int compare(Geofence first, Geofence second) {
            long firstDistance = LocationUtil.distanceMeters(latLng, first.getLocation().toLatLng());
            long secondDistance = LocationUtil.distanceMeters(latLng, second.getLocation().toLatLng());
            return firstDistance < secondDistance ? -1 : firstDistance > secondDistance ? 1 : 0;
        }
    }

}
