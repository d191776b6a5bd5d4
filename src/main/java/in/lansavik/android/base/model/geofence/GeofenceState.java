package in.lansavik.android.base.model.geofence;

/**
 * Tracks one Geofence's entry and exit: it wraps the fence and records entry and exit timestamps,
 * an event id, a disambiguation group id and a STATE that starts at NONE. Nothing here enforces an
 * order of transitions or ties the timestamps to the state; callers set each field separately.
 */
public class GeofenceState {
    private String eventId;
    private String disambiguationGroupId;
    private long entryTimeStamp;
    private long exitTimeStamp;
    private Geofence geofence;
    private STATE state = STATE.NONE;

    public GeofenceState(Geofence geofence) {
        this.geofence = geofence;
    }

    public String getDisambiguationGroupId() {
        return disambiguationGroupId;
    }

    public long getEntryTimeStamp() {
        return entryTimeStamp;
    }

    public String getEventId() {
        return eventId;
    }

    public long getExitTimeStamp() {
        return exitTimeStamp;
    }

    public Geofence getGeofence() {
        return geofence;
    }

    public String getGeofenceId() {
        // Delegates to the wrapped fence, so it throws a NullPointerException if the constructor
        // was given null.
        return geofence.getId();
    }

    public STATE getState() {
        return state;
    }

    public void setDisambiguationGroupId(String disambiguationGroupId) {
        this.disambiguationGroupId = disambiguationGroupId;
    }

    public void setEntryTimeStamp(long entryTimeStamp) {
        this.entryTimeStamp = entryTimeStamp;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExitTimeStamp(long exitTimeStamp) {
        this.exitTimeStamp = exitTimeStamp;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Reads latitude, longitude and accuracy from the fence's location, so both the fence and
        // its location must be non-null; unset timestamps print as 0.
        return "EntryTime: " + entryTimeStamp + ", ExitTime: " + exitTimeStamp +
                ", state: " + state.toString() + ", lat: " + geofence.getLocation().getLatitude() + ", long: "
                + geofence.getLocation().getLongitude() + ", acc: " + geofence.getLocation().getAccuracy();
    }

    public enum STATE {
        NONE, ENTERED, EXITED
    }
}
