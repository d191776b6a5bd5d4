/*
 * Network response carrying a list of Geofence results alongside the base response fields; the
 * list can be read and replaced.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class Geofences extends BaseResponse {
	private List<Geofence> results;

	public List<Geofence> getResults() {
		return results;
	}

	public void setResults(List<Geofence> results) {
		this.results = results;
	}
}
