/*
 * Request body pairing a code with a location, both set only in the constructor and never read
 * back here.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.location.VymoLocation;

public class UpdateLocationRequest {
	private String code;
	private VymoLocation location;

	public UpdateLocationRequest(String code, VymoLocation location) {
		this.code = code;
		this.location = location;
	}
}
