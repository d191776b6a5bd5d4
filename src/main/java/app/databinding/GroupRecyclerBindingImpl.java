/*
 * A concrete ReviewApprovalBinding that binds no variables. It finds the container LinearLayout,
 * the recycler and a root ConstraintLayout, and its executeBindings only clears its single dirty
 * flag. The views are reached through the inherited containerLayout and recyclerView fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class GroupRecyclerBindingImpl extends ReviewApprovalBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler is found by id and placed in slot 2; slots 0 and 1 hold the tagged root and
        // container.
        sViewsWithIds.put(R.id.group_recycler_view, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // we initialize to -1, which ensures the viewModel is refreshed, even if constructor does not finish
    private long dirtyFlags = -1;

    public GroupRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, covering indices 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GroupRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 local fields because nothing here is observed. bindings[1] becomes
        // containerLayout and bindings[2] becomes recyclerView.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RecyclerView) bindings[2]);
        this.containerLayout.setTag(null);
        // The root ConstraintLayout is kept private; the superclass exposes only the container and
        // the recycler.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, 0x1, marks the pass that is needed.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true, and the value is dropped without being stored.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, so hasPendingBindings is false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    /* flag mapping
            flag 0 (0x1L): null
        flag mapping end*/
}
