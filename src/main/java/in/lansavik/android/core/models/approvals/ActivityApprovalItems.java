package in.lansavik.android.core.models.approvals;

import java.util.List;

/**
 * One page of approval requests.
 */
public class ActivityApprovalItems {

    private List<Results> results;
    /** Number of requests on every page together. */
    private int total;

    public List<Results> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
