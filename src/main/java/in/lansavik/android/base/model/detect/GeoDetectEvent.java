/*
 * Detection event for a fence visit that adds an id, a fence type and a location to the
 * DetectEvent base.
 */
package in.lansavik.android.base.model.detect;

import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.location.VymoLocation;

public class GeoDetectEvent extends DetectEvent {

    private String id;
    private String fenceType;
    private VymoLocation location;

    public GeoDetectEvent(String code, String detectGroupId, String id, String fenceType, long start, long end, VymoLocation location) {
        // The type is always the name of the visit constant, so callers cannot pick another type;
        // start and end are applied through the inherited setters after the base constructor
        // returns.
        super(code,detectGroupId, DETECT_EVENT_TYPE.visit.name());
        this.id = id;
        this.fenceType = fenceType;
        this.location = location;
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
