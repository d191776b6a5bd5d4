/*
 * Binds a two-slot layout to TextViewBinding: a root LinearLayout in slot 0 and the view with id
 * tv_heading in slot 1, passed on as a CustomTextView. It has no variables or observed fields, so
 * mDirtyFlags is its only state. invalidateAll sets the flags and asks for a rebind, and
 * executeBindings only clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class HeadingBindingImpl extends TextViewBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1 with every bit set, so hasPendingBindings reports true until the first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // Slot 1 in the array that mapBindings fills; the size 2 passed below must cover it.
        sViewsWithIds.put(R.id.tv_heading, 1);
    }

    public HeadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private HeadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, which matches onFieldChange ignoring every report.
        super(bindingComponent, root, 0, (CustomTextView) bindings[1]);
        mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag used to find this view during mapping, now that its reference is held.
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
