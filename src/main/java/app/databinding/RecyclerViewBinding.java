/*
 * Binding for a layout whose only child of interest is a list view found by id under a
 * ConstraintLayout root. With no data variables, the constructor maps and caches the views and
 * calls invalidateAll. That sets flag 0x1 and queues a rebind, and executeBindings only clears the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.view.VymoRecyclerView;

public class RecyclerViewBinding extends RequestSentFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * recycler_view is mapped to slot 1 and the root sits at slot 0, which is why mapBindings is
     * asked for an array of 2.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recycler_view, 1);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public RecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private RecyclerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                    (VymoRecyclerView) bindings[1]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, since the list was located by its id rather than by a
        // binding tag.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId,
                               Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No bound variables; only the pending flags are cleared
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that executeBindings clears it with. The result is
        // true from construction until the first pass has run.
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
