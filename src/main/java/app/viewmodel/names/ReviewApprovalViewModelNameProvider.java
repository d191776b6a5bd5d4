package app.viewmodel.names;

public final class ReviewApprovalViewModelNameProvider implements inject.ContextComponentFactory {
    /**
     * Static, so callers need no instance of this implementation.
     */
    public static String resolveViewModelClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ReviewApprovalViewModelName.getViewModelClassName());
    }
}
