package in.lansavik.android.base.approvals;

/**
 * Injects dependencies into a {@link ReviewApprovalFragment}.
 */
public interface ReviewApprovalInjector {
  /**
   * InjectableFragment calls this once per fragment and skips repeat calls.
   */
  void injectReviewFragment(ReviewApprovalFragment reviewApprovalFragment);
}
