/*
 * Request body for fetching approvals: options, assigned-user and created-user filters, and a
 * string-to-string filter map. It offers setters only, and the map reference is stored as given,
 * so later changes to that map show through in this body.
 */
package in.lansavik.android.core.models.approvals;

import java.util.Map;

public class ApprovalListRequestBody {

    private Options options;

    private String assignedUser;

    private String createdUser;

    private Map<String,String> filters;

    public void setAssignedUser(String assignedUser) {
        this.assignedUser = assignedUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public void setFilters(Map<String, String> filters) {
        this.filters = filters;
    }

    public void setOptions(Options options) {
        this.options = options;
    }
}
