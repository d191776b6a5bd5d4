/*
 * List response of lead profiles. Results start as an empty list, but setResults can replace it
 * with null.
 */
package in.lansavik.android.core.models.leadprofile;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class LeadProfiles extends ListResponse {
    private List<LeadProfile> results = new ArrayList();

    public List<LeadProfile> getResults() {
        return this.results;
    }

    public void setResults(List<LeadProfile> results) {
        this.results = results;
    }
}
