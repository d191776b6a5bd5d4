/*
 * Binds an approval field layout that includes a separate actions layout, and keeps the included
 * binding in step with this one. The constructor maps three slots, passes the included actions
 * binding and the field container to the superclass, and links the included binding as a child.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to that
 * child, so both bind in the same pass. Changes the child reports arrive through onFieldChange and
 * mark this binding dirty.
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
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

public class ApprovalFieldBinding extends ReviewFieldViewHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The root view (index 0) hosts one include of approval_actions_container, whose binding
        // lands in slot 1. field_container is found by id and goes into slot 2.
        sIncludes.setIncludes(0
            , new String[] {"approval_actions_container"}
            , new int[] {1}
            , new int[] {R.layout.approval_actions_container});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.field_container, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout fieldContainer;

    public ApprovalFieldBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ApprovalFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ApprovalActionsButtonsBinding) bindings[1]
            , (LinearLayout) bindings[2]
            );
        // Links the included binding to this one; it is tracked as local field 0, which is why the
        // superclass gets a field count of 1.
        setContainedBinding(this.actionContainer);
        this.fieldContainer = (ConstraintLayout) bindings[0];
        this.fieldContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }        if (actionContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit; 0x1 is kept for changes reported by the included
            // binding.
            mDirtyFlags = 0x2L;
        }
        actionContainer.invalidateAll();
        requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycle_owner) {
        super.setLifecycleOwner(lifecycle_owner);
        this.actionContainer.setLifecycleOwner(lifecycle_owner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    private boolean onActionContainerChanged(ApprovalActionsButtonsBinding binding, int fieldId) {
        // Field id 0 means the whole included binding changed rather than one property, so only
        // that case marks this binding dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onActionContainerChanged((ApprovalActionsButtonsBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work in the same pass, after this binding's flags
        // are cleared.
        ViewDataBinding.executeBindingsOn(this.actionContainer);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
