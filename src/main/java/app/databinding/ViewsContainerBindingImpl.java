/*
 * Binds a two-slot layout to CommonTabBinding: a NestedScrollView in slot 0 and the LinearLayout
 * with id views_container in slot 1. There are no variables or observed fields, so mDirtyFlags is
 * the only state. invalidateAll sets it and asks for a rebind, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ViewsContainerBindingImpl extends CommonTabBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1 with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.views_container, 1);
    }

    public ViewsContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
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

    private ViewsContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange, which ignores every report.
        super(bindingComponent, root, 0, (NestedScrollView) bindings[0], (LinearLayout) bindings[1]);
        // Clears the mapping tag on the scroll view once its reference is held; the constructor
        // then ends with invalidateAll to schedule the first pass.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
