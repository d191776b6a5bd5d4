/*
 * Describes a fence near a point: its id, fence type, location, a list of VymoObject items and an
 * int distance. The constructor sets every field except code. code has no setter, so it stays null
 * unless filled from outside this class.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;

public class NearbyFence {
    private String code;
    private String id;
    private String fenceType;
    private VymoLocation location;
    /**
     * Stored by reference, so later changes to the passed list show through getVos.
     */
    private List<VymoObject> vos;
    private int distance;

    public NearbyFence(String id, String fenceType, VymoLocation location, List<VymoObject> vos, int distance) {
        this.id = id;
        this.fenceType = fenceType;
        this.location = location;
        this.vos = vos;
        this.distance = distance;
    }

    public String getCode() {
        return code;
    }

    public int getDistance() {
        return distance;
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

    public List<VymoObject> getVos() {
        return vos;
    }
}
