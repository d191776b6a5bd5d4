/*
 * Holds one approval count; if the field is never set, it reads as zero.
 */
package in.lansavik.android.base.model.approvals;

public class ApprovalCountResponse {

    private int count;

    public int getCount() {
        return count;
    }
}
