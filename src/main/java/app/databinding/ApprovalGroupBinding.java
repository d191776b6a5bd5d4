/*
 * Exposes the four views of an approval-group screen, a header, an error text, a progress bar and
 * a list, with no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ApprovalGroupBinding extends ViewDataBinding {

    @NonNull
    public final View allActionsHeader;
    @NonNull
    public final CustomTextView approvalGroupError;
    @NonNull
    public final ProgressBar approvalGroupProgressBar;
    @NonNull
    public final RecyclerView approvalGroupList;

    /**
     * Parameter names differ from the fields they fill: approvalGroupActionsError becomes
     * approvalGroupError, approvalGroupActionsProgress becomes approvalGroupProgressBar and
     * recyclerViewApprovalGroup becomes approvalGroupList, so subclasses must match by position.
     */
    protected ApprovalGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull View allActionsHeader, @NonNull CustomTextView approvalGroupActionsError, @NonNull ProgressBar approvalGroupActionsProgress, @NonNull RecyclerView recyclerViewApprovalGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allActionsHeader = allActionsHeader;
        this.approvalGroupError = approvalGroupActionsError;
        this.approvalGroupProgressBar = approvalGroupActionsProgress;
        this.approvalGroupList = recyclerViewApprovalGroup;
    }

}
