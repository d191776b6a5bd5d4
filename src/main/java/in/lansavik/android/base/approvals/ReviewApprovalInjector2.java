/*
 * Declares the single call used to inject a ReviewApprovalActivity.
 */
package in.lansavik.android.base.approvals;

public interface ReviewApprovalInjector2 {
    void injectActivity(ReviewApprovalActivity reviewApprovalActivity);
}
