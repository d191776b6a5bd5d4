/*
 * Response adding a last known location, an update interval and a location list to BaseResponse.
 * No setters or constructor are declared here, so each getter returns null or 0 for any field left
 * unfilled.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;

public class UserLocationResponse extends BaseResponse {
	private VymoLocation last_known_location;
	private long locationUpdateInterval;
	private ArrayList<VymoLocation> locations;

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
