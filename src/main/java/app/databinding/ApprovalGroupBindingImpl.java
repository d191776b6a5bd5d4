/*
 * Builds the approval-group binding from an inflated view tree: mapBindings walks the tree into a
 * six-slot array, the constructor casts the slots into the base-class fields, and the dirty-flag
 * methods drive rebinding. The layout has no variables, so a binding pass only clears the flags
 * and changes no view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getvymo.android.R;

public class ApprovalGroupBindingImpl extends ApprovalGroupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1, the root and the
        // actions container, have no entry and are found by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_actions_header, 2);
        sViewsWithIds.put(R.id.approval_group_progress_bar, 3);
        sViewsWithIds.put(R.id.approval_group_error, 4);
        sViewsWithIds.put(R.id.rv_approval_group, 5);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    private final LinearLayout actionsContainer;

    public ApprovalGroupBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the actions container, and 2 to 5 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ApprovalGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's order, not slot order: 2, 4, 3, 5. A local field
        // count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );

        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clearing the tag drops the marker the inflated layout placed on the view so mapBindings
        // could find it.
        this.coordinatorLayout.setTag(null);

        this.actionsContainer = (android.widget.LinearLayout) bindings[1];
        this.actionsContainer.setTag(null);

        // Records this binding on the root view; invalidateAll then marks the binding pending and
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only non-zero value ever assigned, and any non-zero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; every id is reported as handled and the value is
        // dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing depends on data, so a pass only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
