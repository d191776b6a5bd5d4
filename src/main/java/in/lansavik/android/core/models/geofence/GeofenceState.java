/*
 * Tracks the transition status of one wrapped Geofence: a state starting at NONE that setState can
 * change to ENTERED or EXITED, entry and exit timestamps, an event id and a disambiguation group
 * id. Everything except the geofence is set through setters after construction. The timestamps
 * therefore read 0 and the ids null until callers fill them. getGeofenceId and toString read
 * through the wrapped geofence.
 */
package in.lansavik.android.core.models.geofence;

public class GeofenceState {
    private String disambiguationGroupId;
    private Geofence geofence;
    private long entryTimeStamp;
    private long exitTimeStamp;
    /**
     * Starting at NONE lets toString call state.toString() before any setState call.
     */
    private STATE state = GeofenceState.STATE.NONE;
    private String eventId;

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

    /**
     * Delegates to the wrapped geofence, so a null geofence from the constructor makes this throw
     * NullPointerException.
     */
    public String getGeofenceId() {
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
        // Reads latitude, longitude and accuracy from the geofence's location, so both the
        // geofence and its location must be non-null.
        return "EntryTime: " + entryTimeStamp + ", ExitTime: " + exitTimeStamp +
                ", state: " + state.toString() +
                ", lat: " + geofence.getLocation().getLatitude() +
                ", long: " + geofence.getLocation().getLongitude() +
                ", acc: " + geofence.getLocation().getAccuracy();
    }

    /**
     * The three statuses; NONE is the initial value and no order between them is enforced.
     */
    public enum STATE {
        NONE, ENTERED, EXITED
    }
}
