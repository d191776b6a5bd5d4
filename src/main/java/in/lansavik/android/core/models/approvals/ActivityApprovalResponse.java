package in.lansavik.android.core.models.approvals;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;

/**
 * Response for an approvals listing that groups the result items, a list of filter input fields
 * and delegation data.
 */
public class ActivityApprovalResponse {

    private ActivityApprovalItems results;

    private List<InputFieldType> filters;

    private ApprovalDelegationData delegation;

    public ApprovalDelegationData getDelegationData() {
        return delegation;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public ActivityApprovalItems getResults() {
        return results;
    }

    /**
     * Results are the only replaceable part; filters and delegation keep the values they were
     * built with.
     */
    public void setResults(ActivityApprovalItems results) {
        this.results = results;
    }
}
