/*
 * Request carrying a user code and a list of locations, set through the constructor or the
 * setters.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;

public class VymoLocationRequest {
	private String user_code;
	private ArrayList<VymoLocation> locations;

	/**
	 * The code parameter is stored as user_code, the field that getUser_code and setUser_code read
	 * and write.
	 */
	public VymoLocationRequest(String code, ArrayList<VymoLocation> locations) {
		this.user_code = code;
		this.locations = locations;
	}

	public String getUser_code() {
		return user_code;
	}

	/**
	 * Accessors named VymoLocations work on the locations field.
	 */
	public ArrayList<VymoLocation> getVymoLocations() {
		return locations;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public void setVymoLocations(ArrayList<VymoLocation> locations) {
		this.locations = locations;
	}
}
