/*
 * Request body for listing approvals, narrowed by assigned or created user, an Options object and
 * free-form key-value filters; it has only setters.
 */
package in.lansavik.android.base.model.approvals;

import java.util.Map;

public class ApprovalListRequestBody {
    private String assignedUser;
    private String createdUser;
    private Options options;
    private Map<String, String> filters;


    public void setAssignedUser(String assignedUser) {
        this.assignedUser = assignedUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    /**
     * Stores the caller's map by reference, so later changes to that map show through here.
     */
    public void setFilters(Map<String, String> filters) {
        this.filters = filters;
    }

    public void setOptions(Options options) {
        this.options = options;
    }
}
