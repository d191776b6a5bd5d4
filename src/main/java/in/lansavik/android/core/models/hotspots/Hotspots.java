/*
 * A list response of hotspots; getResults returns null when no results were filled.
 */
package in.lansavik.android.core.models.hotspots;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class Hotspots extends ListResponse {

    private List<Hotspot> results;

    public List<Hotspot> getResults() {
        return results;
    }
}
