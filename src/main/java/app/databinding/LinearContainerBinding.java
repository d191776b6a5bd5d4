/*
 * Concrete binding for a layout whose only bound view is its root LinearLayout, exposed as
 * container. It has no variables and no observed fields, so its dirty flag only tracks whether a
 * bind pass has run since the last invalidation. invalidateAll sets the flag to 1 and requests a
 * rebind, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LinearContainerBinding extends CommonContainerBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_IDS = null;
    private long dirtyFlags;

    public LinearContainerBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans root for one bound view, with no includes or extra ids, and the
        // resulting array holds the root LinearLayout in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, SPARSE_IDS));
    }

    private LinearContainerBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (LinearLayout) objects[0]);
        this.dirtyFlags = -1;
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
