package in.lansavik.android.core.models.approvals;

import java.util.List;

/**
 * One page of approval requests.
 */
public class ActivityApprovalItems {

    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }
}
