/*
 * List response carrying the user as a CodeName, a summary text and the metric groups, at the top
 * of the Groups, Sections and MetricsItem chain.
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class Response extends ListResponse {
    private CodeName user;
    /**
     * Capitalized field name, so default Gson field naming reads the JSON key Summary.
     */
    private String Summary;
    private List<Groups> groups;

    public List<Groups> getGroups() {
        return groups;
    }

    public String getSummary() {
        return Summary;
    }

    public CodeName getUser() {
        return user;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }
}
