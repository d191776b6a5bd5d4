package app.viewmodel.names;

public final class ReviewApprovalViewModelNameProvider implements pu.a_2 {
    /**
     * Static, so callers need no instance of this pu.a_2 implementation.
     */
    public static String resolveViewModelClassName() {
        return cg.b_2.d(ReviewApprovalViewModelName.getViewModelClassName());
    }
}
