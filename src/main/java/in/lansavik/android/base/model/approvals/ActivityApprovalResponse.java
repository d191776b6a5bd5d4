/*
 * Groups an approval listing response: delegation data, the ActivityApprovalItems results and the
 * InputFieldType filters. Only results has a setter, so it is the one part callers can replace.
 */
package in.lansavik.android.base.model.approvals;

import in.lansavik.android.base.inputfields.InputFieldType;

import java.util.List;

public class ActivityApprovalResponse {
    private ApprovalDelegationData delegation;
    private ActivityApprovalItems results;
    private List<InputFieldType> filters;


    public ApprovalDelegationData getDelegationData() {
        return delegation;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public ActivityApprovalItems getResults() {
        return results;
    }


    public void setResults(ActivityApprovalItems results) {
        this.results = results;
    }


}
