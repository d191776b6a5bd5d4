/*
 * Declares the views of an approve, decline and review button row, each layout paired with a text
 * view, and the ApprovalActionsButtonsData it shows. The concrete subclass supplies setData and
 * turns the data into visibilities and texts. getData returns whatever was last set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.approvals.ApprovalActionsButtonsData;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ApprovalActionsButtonsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout approveLayout;
    @NonNull
    public final CustomTextView approveText;
    @NonNull
    public final LinearLayout declineLayout;
    @NonNull
    public final CustomTextView declineText;
    @NonNull
    public final LinearLayout reviewLayout;
    @NonNull
    public final CustomTextView reviewText;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Null until setData runs; only the subclass writes it.
     */
    protected ApprovalActionsButtonsData mData;

    /**
     * Arguments arrive in a different order from the field declarations, so a subclass must pass
     * views in this parameter order.
     */
    protected ApprovalActionsButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, LinearLayout approveLayout, LinearLayout declineLayout, LinearLayout reviewLayout, CustomTextView approveText, CustomTextView declineText, CustomTextView reviewText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.approveLayout = approveLayout;
        this.declineLayout = declineLayout;
        this.reviewLayout = reviewLayout;
        this.approveText = approveText;
        this.declineText = declineText;
        this.reviewText = reviewText;
    }

    public abstract void setData(@Nullable ApprovalActionsButtonsData data);

    @Nullable
    public ApprovalActionsButtonsData getData() {
        return mData;
    }
}
