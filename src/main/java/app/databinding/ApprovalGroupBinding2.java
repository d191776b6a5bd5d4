/*
 * Binds one NextApprovers value onto an approval-group row. setNextApprovers stores the value,
 * marks bit 0x1 and queues a rebind. executeBindings then writes the name into the title text and
 * passes the status to the icon adapter. It also hides the whole group container when the value is
 * null. mDirtyFlags is the only state shared between the setter and the binding pass, and both
 * touch it under the object's lock. The constructor ends with invalidateAll, so a fresh binding
 * has a full pass queued before any value is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ApprovalGroupBinding2 extends ApprovalGroupRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.iv_approval_group_single_item_divider, 3);
    }

    /**
     * Bit 0x1 means nextApprovers changed; bit 0x2 means a full rebind requested by invalidateAll(). The
     * constructor's invalidateAll() replaces this starting value.
     */
    private long mDirtyFlags = -1L;

    public ApprovalGroupBinding2(DataBindingComponent bindingComponent,
        View root) {
        // Four slots are mapped: the RelativeLayout at 0, the text view at 1, the image view at 2
        // and the divider, found by id, at 3. The casts in the private constructor rely on these
        // indexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViews));
    }

    private ApprovalGroupBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (CustomTextView) bindings[1]
            );
        this.icon.setTag(null);
        this.groupContainer.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. 0x2 alone is enough for executeBindings() to refresh everything,
            // since its masks test 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted; any other id returns false to tell the caller it was not
        // handled. A value of the wrong type fails the cast.
        if (8 == variableId) {
            setNextApprovers((NextApprovers) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setNextApprovers(NextApprovers NextApprovers) {
        // The field is written outside the lock and only the dirty bit is guarded.
        // notifyPropertyChanged(8) reaches observers before the rebind is queued.
        this.mNextApprovers = NextApprovers;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing the flags under the lock means a setter running during this
            // pass marks a new bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NextApprovers nextApprovers = this.mNextApprovers;
        String nextApproversName = null;
        int nextApproversNameGroupContainerAndroidVisibility = View.VISIBLE;
        String nextApproversStatus = null;

        // Example: setNextApprovers(null) leaves flags 0x1, so name and status stay null, the
        // container becomes GONE and the icon adapter receives a null status.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean nextApproversIsNotNull = (nextApprovers) != (null);
            if(nextApproversIsNotNull) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }

            if (nextApprovers != null) {
                nextApproversName = nextApprovers.getName();
                nextApproversStatus = nextApprovers.getStatus();
            }

            nextApproversNameGroupContainerAndroidVisibility = ((nextApproversIsNotNull) ? (View.VISIBLE):(View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapterUtils.imageViewBottomSheetApprovalsGroupStatusSrc(this.icon, nextApproversStatus);

            this.groupContainer.setVisibility(nextApproversNameGroupContainerAndroidVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, nextApproversName);
        }
    }
}
