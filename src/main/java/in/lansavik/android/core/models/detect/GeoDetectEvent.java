/*
 * Visit event built from a fence. It adds an id, a fence type and a location to the base detect
 * event and sets the start and end times at construction.
 */
package in.lansavik.android.core.models.detect;

import in.lansavik.android.core.models.location.VymoLocation;

public class GeoDetectEvent extends DetectEvent {

    private String id;
    private String fenceType;
    private VymoLocation location;

    public GeoDetectEvent(String groupId, String eventId, String id, String fenceType, long start, long end, VymoLocation location) {
        // The type is always the visit enum name, "visit", whatever the caller intends.
        super(groupId, eventId, DETECT_EVENT_TYPE.visit.name());
        this.id = id;
        this.fenceType = fenceType;
        this.location = location;
        // Start and end go through the parent setters, because the base constructor takes only the
        // identity fields.
        setStart(start);
        setEnd(end);
    }

    public String getFenceType() {
        return fenceType;
    }

    public String getId() {
        return id;
    }

    public VymoLocation getLocation() {
        return location;
    }
}
