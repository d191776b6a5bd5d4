/*
 * Binds a layout that is only a root linear layout, with no tracked children, no variables and no
 * observed fields. VIEW_IDS is null and the bindings array has a single slot, so only the root is
 * mapped. The remaining methods only maintain one pending-rebind bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PlainLayoutBinding extends BaseDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public PlainLayoutBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // One slot, for the tagged root. With a null id map, no views are looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1,
                INCLUDES, VIEW_IDS));
    }

    private PlainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives no views, only the component, the root and an observed-field
        // count of 0.
        super(bindingComponent, root, 0
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for any id without storing a value.
        return variableSet;
    }

    // Nothing is bound here; only the pending flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // The only bit used. executeBindings sets the flags back to zero.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
