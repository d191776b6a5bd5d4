/*
 * Records one stay at a point: an id, latitude and longitude, entry and exit timestamps, and a
 * state. The three-argument constructor starts a new stay with a random id and state ENTERED. The
 * five-argument constructor rebuilds a stored one, parsing the location with
 * Gson.getInstance().fromJson and the state string with getState. getLocationString produces that
 * JSON from the point. toGeofence turns the stay into a Play Services Geofence request centered on
 * it.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Date;
import java.util.UUID;

import com.google.android.gms.location.Geofence.Builder;

public class GeofenceStateV2 {

    /***
     * Radius required for Geofence on the device.
     ***/
    public static final int DEVICE_GEOFENCE_RADIUS = 300;
    /**
     * 86400000 ms is 24 × 60 × 60 × 1000, one day; this is the expiration set on each geofence
     * that toGeofence builds.
     */
    private static final long EXPIRATION_DURATION_IN_MILLIS  = 86400000L;
    public enum STATE {NONE, ENTERED, EXITED};
    private long entryTimeStamp;
    private long exitTimeStamp;
    /**
     * New stays start as ENTERED, not NONE; the rebuilding constructor replaces this with the
     * parsed state.
     */
    private STATE state = STATE.ENTERED;
    private String id;
    private double latitude;
    private double longitude;

    public GeofenceStateV2(double latitude, double longitude, long entryTimeStamp) {
        // A fresh random id for each new stay, which toGeofence later uses as the request id.
        this.id = UUID.randomUUID().toString();
        this.latitude = latitude;
        this.longitude = longitude;
        this.entryTimeStamp = entryTimeStamp;
    }

    /**
     * Compares case-insensitively with the enum names: "exited" gives EXITED, and any unmatched
     * string gives NONE. A null argument throws NullPointerException at equalsIgnoreCase.
     */
    public static STATE getState(String state) {
        STATE matchedState = STATE.NONE;
        if (state.equalsIgnoreCase(STATE.ENTERED.toString())) {
            matchedState = STATE.ENTERED;
        } else if (state.equalsIgnoreCase(STATE.EXITED.toString())) {
            matchedState = STATE.EXITED;
        }
        return matchedState;
    }

    public long getEntryTimeStamp() {
        return entryTimeStamp;
    }

    public long getExitTimeStamp() {
        return exitTimeStamp;
    }

    public void setExitTimeStamp(long exitTimeStamp) {
        this.exitTimeStamp = exitTimeStamp;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationString() {
        // Builds a location from latitude and longitude only and serializes it through
        // Gson.getInstance(); the five-argument constructor reads this string back.
        VymoLocation location = new VymoLocation(getLatitude(),getLongitude());
        return Gson.getInstance().toJson(location);
    }

    public double getLongitude() {
        return longitude;
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    /**
     * Only EXITED counts; NONE and ENTERED both return false.
     */
    public boolean isExitedGeofenceState() {
        return STATE.EXITED.equals(getState());
    }

    public com.google.android.gms.location.Geofence toGeofence() {
        // Transition type 2 is GEOFENCE_TRANSITION_EXIT in Play Services, so only leaving the 300
        // m circle is reported, and the fence expires after one day.
        return new Builder()
                .setRequestId(getId())
                .setTransitionTypes(2)
                .setCircularRegion(getLatitude(), getLongitude(), DEVICE_GEOFENCE_RADIUS)
                .setExpirationDuration(EXPIRATION_DURATION_IN_MILLIS)
                .build();
    }

    @Override
    public String toString() {
        return "GeofenceStateV2: { " +
                "lat: " + getLatitude() +
                ", long: " + getLongitude() +
                ", start: " + getEntryTimeStamp() +
                ", end: " + getExitTimeStamp() +
                ", state: " + state.toString() +
                ", readable_start: " + new Date(getEntryTimeStamp()) +
                ", readable_end: " + (getExitTimeStamp() > 0 ? new Date(getExitTimeStamp()) : "") +
                ", id: " + id +
                " }";
    }

    /**
     * If fromJson yields null, latitude and longitude stay 0.0; a null state string makes getState
     * throw.
     */
    public GeofenceStateV2(String id, String locationString, long entryTimeStamp, long exitTimeStamp, String state) {
        VymoLocation vymoLocation = Gson.getInstance().fromJson(locationString, VymoLocation.class);
        this.id = id;
        if (null != vymoLocation) {
            this.latitude = vymoLocation.getLatitude();
            this.longitude = vymoLocation.getLongitude();
        }
        this.entryTimeStamp = entryTimeStamp;
        this.exitTimeStamp = exitTimeStamp;
        this.state = getState(state);
    }
}
