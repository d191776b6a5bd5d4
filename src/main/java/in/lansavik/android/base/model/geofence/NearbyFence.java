/*
 * Describes a fence near some point: its id, fence type, location, an integer distance and the
 * related VymoObject list, all set by the constructor and read through getters.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.List;

public class NearbyFence {

    /**
     * No constructor argument or setter assigns code, so getCode returns null for objects built
     * with the constructor.
     */
    private String code;
    private int distance;
    private String fenceType;
    private String id;
    private VymoLocation location;

    public NearbyFence(String id, String fenceType, VymoLocation location, List<VymoObject> vymoObjects, int distance) {
        this.id = id;
        this.fenceType = fenceType;
        this.location = location;
        this.vos = vymoObjects;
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

    private List<VymoObject> vos;

}
