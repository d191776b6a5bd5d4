/*
 * Records a stay at one point as a device geofence state: latitude, longitude, entry and exit
 * times, an id and a STATE. The first constructor creates a fresh state with a random UUID id. The
 * second rebuilds a stored state from its id, a JSON location string in the format
 * getLocationString produces, the timestamps and a state name. toGeofence turns the point into a
 * circular region of DEVICE_GEOFENCE_RADIUS that expires after EXPIRATION_DURATION_IN_MILLIS, with
 * this state's id as the request id, so a reported transition can be matched back to this state.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.UUID;

import me.JsonMapper;

import location.GeofenceDescriptor;

public class GeofenceStateV2 {

    private long entryTimeStamp;
    private long exitTimeStamp;
    private String id;
    private double latitude;
    private double longitude;
    /**
     * The first constructor keeps this ENTERED default; the second replaces it with the parsed
     * state, which can be NONE.
     */
    private STATE state = STATE.ENTERED;
    public static final int DEVICE_GEOFENCE_RADIUS = 300;
    /**
     * 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    private static final long EXPIRATION_DURATION_IN_MILLIS = 86400000L;

    public GeofenceStateV2(double latitude, double longitude, long entryTimeStamp) {
        this.id = UUID.randomUUID().toString();
        this.latitude = latitude;
        this.longitude = longitude;
        this.entryTimeStamp = entryTimeStamp;
    }

    public long getEntryTimeStamp() {
        return entryTimeStamp;
    }

    public long getExitTimeStamp() {
        return exitTimeStamp;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationString() {
        // Serializes only latitude and longitude; the second constructor parses this same format
        // back into the two fields.
        return JsonMapper.getInstance().toJson(new VymoLocation(getLatitude(), getLongitude()));
    }

    public double getLongitude() {
        return longitude;
    }

    public STATE getState() {
        return state;
    }

    public boolean isExitedGeofenceState() {
       // Compares with the constant first, so a null state set through setState yields false
       // instead of throwing.
       return STATE.EXITED.equals(getState());
    }

    public void setExitTimeStamp(long exitTimeStamp) {
        this.exitTimeStamp = exitTimeStamp;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public GeofenceDescriptor toGeofence() {
        // Build a new Geofence object; transition type 2 is the exit transition
        return new GeofenceDescriptor.Builder()
                .setRequestId(getId())
                .setTransitionTypes(2)
                .setCircularRegion(getLatitude(), getLongitude(), DEVICE_GEOFENCE_RADIUS)
                .setExpirationDuration(EXPIRATION_DURATION_IN_MILLIS)
                .build();
    }

    @Override
    public String toString() {
        // Only a positive exit time is formatted; 0, the value before setExitTimeStamp is called,
        // leaves readable_end empty.
        return "GeofenceStateV2: {" +
                " lat: " + getLatitude() +
                ", long: " + getLongitude() +
                ", start: " + getEntryTimeStamp() +
                ", end: " + getExitTimeStamp() +
                ", state: " + state.toString() +
                ", readable_start: " + DateUtil.dateHourStringV2(getEntryTimeStamp()) +
                ", readable_end: " + (getExitTimeStamp() > 0L ? DateUtil.dateHourStringV2(getExitTimeStamp()) : "") +
                ", id: " + id + " }";
    }

    public static STATE getState(String state) {
        // Case-insensitive match against the enum names, with NONE for anything else: "exited"
        // gives EXITED and "gone" gives NONE. A null argument throws, because equalsIgnoreCase is
        // called on it.
        STATE inferredState = STATE.NONE;
        if (state.equalsIgnoreCase(STATE.ENTERED.toString())) {
            inferredState = STATE.ENTERED;
        } else if (state.equalsIgnoreCase(STATE.EXITED.toString())) {
            inferredState = STATE.EXITED;
        }
        return inferredState;
    }

    public GeofenceStateV2(String id, String geofence,
                           long entryTimeStamp, long exitTimeStamp, String state) {
        this.id = id;
        VymoLocation location = JsonMapper.getInstance().fromJson(geofence, VymoLocation.class);
        // When the parsed location is null, latitude and longitude keep their default of 0.0 and
        // the state still loads.
        if(location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
        this.entryTimeStamp = entryTimeStamp;
        this.exitTimeStamp = exitTimeStamp;
        this.state = GeofenceStateV2.getState(state);
    }

    public enum STATE {
        NONE, ENTERED, EXITED
    }

}
