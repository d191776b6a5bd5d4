/*
 * Wraps a list of Geofence results on BaseResponse; the getter and setter pass the list reference
 * through unchanged.
 */
package in.lansavik.android.core.models.geofence;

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
