/*
 * Returns a fixed, fully qualified class-name string from a static method.
 */
package app.viewmodel.names;

public final class ReviewApprovalViewModelName {
    public static String getViewModelClassName() {
        return "in.lansavik.android.base.approvals.viewmodel.ReviewApprovalViewModel";
    }
}
