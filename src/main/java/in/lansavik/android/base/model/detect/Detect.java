/*
 * Read-only detection record: code, type, name, group id, status, start and end times, related
 * overlapping activities and nearby fences, and a location kept as a JSON string. The class has no
 * setters, so it never assigns these fields itself.
 */
package in.lansavik.android.base.model.detect;

import in.lansavik.android.base.model.geofence.NearbyFence;
import in.lansavik.android.core.models.detect.OverlappingActivities;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;

import json.JsonMapper;

public class Detect {
    private String code;
    private String type;
    private String name;
    private String detectLocation;
    private String detectGroupId;
    private List<OverlappingActivities> overlappingActivities;
    private List<NearbyFence> nearbyFences;
    private String status;
    /**
     * Kept as Double but returned as Long: getStart and getEnd drop the fraction, so 1234.9 comes
     * back as 1234. Calling either getter while its field is null throws NullPointerException on
     * unboxing.
     */
    private Double start;
    private Double end;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getDetectGroupId() {
        return detectGroupId;
    }

    public String getName() {
        return name;
    }

    public List<OverlappingActivities> getOverlappingActivities() {
        return overlappingActivities;
    }

    public String getStatus() {
        return status;
    }

    public Long getStart() {
        return start.longValue();
    }

    public Long getEnd() {
        return end.longValue();
    }

    public String getDetectLocation() {
        return detectLocation;
    }

    /**
     * Parses the stored detectLocation JSON string into a VymoLocation through the JsonMapper
     * singleton on every call; the result is not cached.
     */
    public VymoLocation getDetectLocationObject() {
        return JsonMapper.getInstance().fromJson(getDetectLocation(), VymoLocation.class);
    }

    public List<NearbyFence> getNearbyFences() {
        return nearbyFences;
    }
}
