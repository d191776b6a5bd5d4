/*
 * Represents one stationary visit: start and end times, a location, a location count, the last
 * location timestamp, an added flag, nearby fences and a PENDING, CONFIRMED or SYNCED state. Both
 * constructors feed one private initialise method. The six-argument one creates a fresh visit with
 * new random event and record ids, no nearby fences and PENDING state. The nine-argument one
 * rebuilds a stored visit from its ids and a state string. After construction, setters change the
 * times, location, count, fences, flag and state independently.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.util.Util;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class VisitItem {
    /**
     * New visits start PENDING; a rebuilt visit takes whatever getState parses.
     */
    public enum STATE {PENDING, CONFIRMED, SYNCED}

    private long start;
    private long end;
    /**
     * These initial values are overwritten by initialise in both constructors.
     */
    private long lastLocationTimeStamp = 0;
    private int locationCount = 0;
    private boolean added = false;
    private VymoLocation location;
    private String eventId;
    private STATE state = STATE.PENDING;
    private List<NearbyFence> nearbyFences;
    /**
     * Final and without a setter, so getType always returns "stationary_detect".
     */
    private final String type = "stationary_detect";
    private String id;

    public VisitItem(long start, long end, int locationCount, boolean added, VymoLocation location, long lastLocationTimeStamp) {
        // The event id and record id are drawn as two independent random UUIDs.
        String eventId = UUID.randomUUID().toString();
        String id = UUID.randomUUID().toString();
        // Nearby fences start null here and can be attached later with setNearbyFences.
        initialise(eventId, id, start, end, locationCount, added, location, null, STATE.PENDING, lastLocationTimeStamp);
    }

    public VisitItem(String eventId, String id, long start, long end, int locationCount, boolean added, VymoLocation location, List<NearbyFence> nearbyFences, String state) {
        // The rebuilding path takes no last-location timestamp, so rebuilt visits start with 0 for
        // it; the state string is mapped through getState.
        initialise(eventId, id, start, end, locationCount, added, location, nearbyFences, getState(state), 0);
    }

    /**
     * The one place every field is assigned, so both constructors leave the object in the same
     * shape.
     */
    private void initialise(String eventId, String id, long start, long end, int locationCount, boolean added, VymoLocation location, List<NearbyFence> nearbyFences, STATE state, long lastLocationTimeStamp) {
        this.eventId = eventId;
        this.id = id;
        this.start = start;
        this.end = end;
        this.locationCount = locationCount;
        this.added = added;
        this.location = location;
        this.nearbyFences = nearbyFences;
        this.state = state;
        this.lastLocationTimeStamp = lastLocationTimeStamp;
    }

    /**
     * Compares case-insensitively with the enum names; unlike GeofenceStateV2.getState, an
     * unmatched string such as "unknown" falls back to SYNCED. A null argument throws at
     * equalsIgnoreCase.
     */
    public static STATE getState(String state) {
        STATE matchedState = STATE.SYNCED;
        if(state.equalsIgnoreCase(STATE.PENDING.toString())) {
            matchedState = STATE.PENDING;
        } else if(state.equalsIgnoreCase(STATE.CONFIRMED.toString())){
            matchedState = STATE.CONFIRMED;
        } else if(state.equalsIgnoreCase(STATE.SYNCED.toString())){
            matchedState = STATE.SYNCED;
        }
        return matchedState;
    }

    public long getEnd() {
        return end;
    }

    public String getEventId() {
        return eventId;
    }

    public String getId() {
        return id;
    }

    public long getLastLocationTimeStamp() {
        return lastLocationTimeStamp;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public List<NearbyFence> getNearbyFences() {
        return nearbyFences;
    }

    public long getStart() {
        return start;
    }

    public STATE getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLastLocationTimeStamp(long lastLocationTimeStamp) {
        this.lastLocationTimeStamp = lastLocationTimeStamp;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setNearbyFences(List<NearbyFence> nearbyFences) {
        this.nearbyFences = nearbyFences;
    }

    public void setStart(long start) {
        this.start = start;
    }

    /**
     * Accepts any state at any time; nothing here enforces PENDING before CONFIRMED before SYNCED.
     */
    public void setState(STATE state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Dereferences location, so it must be non-null; a 0 end or last-location timestamp prints
        // as the epoch date in the readable fields.
        return "VisitItem: { " +
                "lat: " + location.getLatitude() +
                ", long: " + location.getLongitude() +
                ", acc: " + location.getAccuracy() +
                ", start: " + start +
                ", end: " + end +
                ", lastLocationTimeStamp: " + lastLocationTimeStamp +
                ", state: " + state.toString() +
                ", locationCount: " + locationCount +
                ", added: " + added +
                ", eventId: " + eventId +
                ", readable_start: " + new Date(start) +
                ", readable_end: " + new Date(end) +
                ", readable_lastLocation: " + new Date(lastLocationTimeStamp) +
                ", id: " + id +
                ", nearbyFenceCount: " + (Util.isListEmpty(nearbyFences) ? "0" : nearbyFences.size()) +
                " }";
    }
}
