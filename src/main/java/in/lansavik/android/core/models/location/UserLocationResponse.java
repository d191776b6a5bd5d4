/*
 * Response carrying a list of locations, a last known location and an update interval; there are
 * no setters, and unset fields read as null or 0.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;

public class UserLocationResponse extends BaseResponse {
    private ArrayList<VymoLocation> locations;
    private VymoLocation last_known_location;
    private long locationUpdateInterval;

    public VymoLocation getLast_known_location() {
        return last_known_location;
    }

    public long getLocationUpdateInterval() {
        return locationUpdateInterval;
    }

    public ArrayList<VymoLocation> getLocations() {
        return locations;
    }
}
