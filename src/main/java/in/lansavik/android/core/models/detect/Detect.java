/*
 * Read-only detect result with a code, group id, name, status, type, a start and end time, nearby
 * fences, overlapping activities and a location held as JSON text.
 */
package in.lansavik.android.core.models.detect;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;

public class Detect {

    private String code;

    private String detectGroupId;

    /**
     * This is the location json string of VymoLocation class
     */
    private String detectLocation;

    private Double end;

    private String name;

    private List<NearbyFence> nearbyFences;

    private List<OverlappingActivities> overlappingActivities;

    private Double start;

    private String status;

    private String type;

    public String getCode() {
        return code;
    }

    public String getDetectGroupId() {
        return detectGroupId;
    }

    public String getDetectLocation() {
        return detectLocation;
    }

    /**
     * Parses the stored JSON through the shared Gson instance on every call, so each call builds a
     * fresh location object rather than reusing one.
     */
    public VymoLocation getDetectLocationObject() {
        return Gson.getInstance().fromJson(getDetectLocation(), VymoLocation.class);
    }

    /**
     * The end time is held as a Double and truncated toward zero, so 1500.9 gives 1500. A null end
     * throws NullPointerException on unboxing.
     */
    public Long getEnd() {
        return end.longValue();
    }

    public String getName() {
        return name;
    }

    public List<NearbyFence> getNearbyFences() {
        return nearbyFences;
    }

    public List<OverlappingActivities> getOverlappingActivities() {
        return overlappingActivities;
    }

    /**
     * The start time follows the same rule as the end time: truncation, and NullPointerException
     * when null.
     */
    public Long getStart() {
        return start.longValue();
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
