/*
 * Records one visit of type stationary_detect: start and end times, a location, a location count,
 * the time of the last location, nearby fences and a STATE of PENDING, CONFIRMED or SYNCED. The
 * first constructor starts a new visit with two fresh random UUIDs and PENDING state. The second
 * restores a saved visit from its ids, fences and a state name. Both route through initialise, so
 * every field except the constant type is assigned in one place.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;
import java.util.UUID;

public class VisitItem {

    public enum STATE {
        PENDING, CONFIRMED, SYNCED
    }
    private long start;
    private long end;
    /**
     * Final and initialized here, so every VisitItem reports the same type and nothing can change
     * it.
     */
    private final String type = "stationary_detect";
    private VymoLocation location;
    private List<NearbyFence> nearbyFences;
    private long lastLocationTimeStamp = 0L;
    private STATE state;
    private int locationCount = 0;
    private boolean added = false;
    private String eventId;
    private String id;

    public VisitItem(long startTimestamp, long endTimestamp, int count,
                     boolean added, VymoLocation loc, long lastLocationTimeStamp) {
        // initialise receives this same PENDING value and sets it again; the new visit has no
        // nearby fences, and eventId and id get two separate random UUIDs.
        state = STATE.PENDING;
        initialise(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                startTimestamp, endTimestamp, count, added, loc, null, state, lastLocationTimeStamp);
    }

    /**
     * Shared by both constructors and writes every field except type, so any new field must be
     * added here and passed from both callers.
     */
    private void initialise(String eventId, String id, long startTimestamp, long endTimestamp, int count,
                    boolean added, VymoLocation loc, List<NearbyFence> nearbyFences, STATE state, long lastLocationTimeStamp) {
        this.eventId = eventId;
        this.id = id;
        this.start = startTimestamp;
        this.end = endTimestamp;
        this.locationCount = count;
        this.added = added;
        this.location = loc;
        this.nearbyFences = nearbyFences;
        this.state = state;
        this.lastLocationTimeStamp = lastLocationTimeStamp;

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

    public void setState(STATE state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Reads location and state directly, so both must be non-null. The nearby fence count
        // prints 0 when Util.isListEmpty reports the list empty, so size is never called in that
        // case. Unlike GeofenceStateV2, end is formatted even when it is 0.
        return "VisitItem: {" +
                " lat: " + location.getLatitude() +
                ", long: " + location.getLongitude() +
                ", acc: " + location.getAccuracy() +
                ", start: " + start +
                ", end: " + end +
                ", lastLocationTimeStamp: " + lastLocationTimeStamp +
                ", state: " + state.toString() +
                ", locationCount: " + locationCount +
                ", added: " + added +
                ", eventId: " + eventId +
                ", readable_start: " + DateUtil.dateHourStringV2(start) +
                ", readable_end: " + DateUtil.dateHourStringV2(end) +
                ", readable_lastLocation: " + DateUtil.dateHourStringV2(lastLocationTimeStamp) +
                ", id: " + id +
                ", nearbyFenceCount: " + (Util.isListEmpty(nearbyFences) ? "0" : nearbyFences.size()) +
                " }";
    }

    public static STATE getState(String state) {
        // Case-insensitive match on the state names, falling back to SYNCED for unmatched input:
        // "confirmed" gives CONFIRMED and "unknown" gives SYNCED. A null argument throws, because
        // equalsIgnoreCase is called on it.
        STATE inferredState = STATE.SYNCED;
        if (state.equalsIgnoreCase(STATE.PENDING.toString())) {
            inferredState = STATE.PENDING;
        } else if (state.equalsIgnoreCase(STATE.CONFIRMED.toString())) {
            inferredState = STATE.CONFIRMED;
        } else if (state.equalsIgnoreCase(STATE.SYNCED.toString())) {
            inferredState = STATE.SYNCED;
        }
        return inferredState;
    }

    public VisitItem(String eventId, String id,
                     long startTimestamp, long endTimestamp, int count,
                     boolean added, VymoLocation loc, List<NearbyFence> nearbyFences, String stateString) {
        // The PENDING assignment is always overwritten by initialise with the parsed state;
        // lastLocationTimeStamp is set to 0 because it is not among this constructor's parameters.
        this.state = STATE.PENDING;
        initialise(eventId, id,
                startTimestamp, endTimestamp, count,
                added, loc, nearbyFences, getState(stateString), 0L);
    }
}
