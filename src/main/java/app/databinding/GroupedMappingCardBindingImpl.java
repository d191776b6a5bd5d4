/*
 * Connects the grouped mapping card's single view to its binding: the one-slot array from
 * mapBindings holds the root, which becomes groupMappingContainer. With no variables and no
 * observed fields, the dirty flag only records that a pass is pending, and executeBindings clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class GroupedMappingCardBindingImpl extends GroupedMappingCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No includes and no id'd children, so mapBindings finds only the root through its tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public GroupedMappingCardBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One slot: index 0, the root, which is also groupMappingContainer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private GroupedMappingCardBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero observed fields; the cast requires the layout's root to be a LinearLayoutCompat and
        // throws ClassCastException otherwise.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[0]
        );
        // Drops the plain tag the layout used to mark the root; setRootTag then records this
        // binding on it.
        this.groupMappingContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value here makes hasPendingBindings return true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout has no variables; every id is reported as handled and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on data, so a pass only resets the flag.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
