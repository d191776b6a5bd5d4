/*
 * Carries a single integer count, which stays 0 unless assigned.
 */
package in.lansavik.android.core.models.approvals;

public class ApprovalCountResponse {

    private int count;

    public int getCount() {
        return count;
    }
}
