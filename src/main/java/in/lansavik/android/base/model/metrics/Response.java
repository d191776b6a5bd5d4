/*
 * Carries a metrics response on the list-response base: summary text, a list of Groups and the
 * user as a CodeName.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.metrics.Groups;

import java.util.List;

public class Response extends ListResponse {

    private String Summary;
    private List<Groups> groups;
    private CodeName user;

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
        // The field is spelled Summary with a capital S, so it differs from the parameter only by
        // case and needs no this prefix.
        Summary = summary;
    }
}
