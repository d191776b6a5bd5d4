/*
 * Implements ApprovalActionsButtonsBinding by copying ApprovalActionsButtonsData into the row:
 * three layout visibilities and the approve and decline texts. setData or setVariable stores the
 * data and sets a dirty bit, and requestRebind schedules a pass. executeBindings then snapshots
 * and clears the bits under the lock before touching any view. mDirtyFlags is the state shared by
 * the setters, hasPendingBindings and executeBindings, and every read or write of it happens
 * inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import com.getvymo.android.R;

import in.lansavik.android.core.models.approvals.ApprovalActionsButtonsData;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ApprovalActionsButtonsBindingImpl extends ApprovalActionsButtonsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 1: data changed, bit 2: rebind everything
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Only tv_review is found by id, in slot 6; the other six slots come from binding tags in
        // the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_review, 6);
    }

    public ApprovalActionsButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array indexed by the slot numbers used in the constructor
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, ApprovalActionsButtonsBindingImpl.sViewsWithIds));
    }

    private ApprovalActionsButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 0 root, 1 decline layout, 2 decline text, 3 approve layout, 4 approve
        // text, 5 review layout, 6 review text.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (LinearLayout) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[5], (CustomTextView) bindings[4], (CustomTextView) bindings[2], (CustomTextView) bindings[6]);
        this.mDirtyFlags = -1L;
        // Views found through binding tags have that tag cleared; reviewText, found by id, keeps
        // its tag.
        this.rootLayout.setTag(null);
        this.approveLayout.setTag(null);
        this.declineLayout.setTag(null);
        this.reviewLayout.setTag(null);
        this.approveText.setTag(null);
        this.declineText.setTag(null);
        this.setRootTag(root);
        // Replaces the -1 with the full-rebind bit and schedules the first pass, so the views get
        // their initial values without any setter call.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: the full-rebind bit already covers every field, so earlier
            // bits add nothing.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the id this binding routes to setData, and setData passes the same id to
        // notifyPropertyChanged; any other id is rejected with false.
        if (22 == variableId) {
            this.setData((ApprovalActionsButtonsData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable ApprovalActionsButtonsData Data) {
        // The field is written before the dirty bit, so the pass triggered by requestRebind reads
        // the new data.
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String dataBtnDeclineString = null;
        int dataBtnApproveVisibility = View.VISIBLE;
        String dataBtnApproveString = null;
        int dataBtnReviewVisibility = View.VISIBLE;
        int dataBtnDeclineVisibility = View.VISIBLE;
        // Reading and clearing in one locked step means a setter that runs during this pass sets
        // its bit again and gets its own pass, instead of its change being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ApprovalActionsButtonsData data = this.mData;
        // 3 means data changed or a full rebind. With null data the visibilities stay
        // View.VISIBLE and the texts stay null.
        if ((dirtyFlags & 3L) != 0L && (data != null)) {
            dataBtnDeclineString = data.getBtnDeclineString();
            dataBtnApproveVisibility = data.getBtnApproveVisibility();
            dataBtnApproveString = data.getBtnApproveString();
            dataBtnReviewVisibility = data.getBtnReviewVisibility();
            dataBtnDeclineVisibility = data.getBtnDeclineVisibility();
        }
        // Example: data whose getBtnReviewVisibility() returns View.GONE sets bit 1, so this block
        // hides reviewLayout and also reapplies the other two visibilities and both texts.
        if ((dirtyFlags & 3L) != 0L) {
            this.approveLayout.setVisibility(dataBtnApproveVisibility);
            this.declineLayout.setVisibility(dataBtnDeclineVisibility);
            this.reviewLayout.setVisibility(dataBtnReviewVisibility);
            TextBindingAdapter.setText(this.approveText, dataBtnApproveString);
            TextBindingAdapter.setText(this.declineText, dataBtnDeclineString);
        }
    }
}
