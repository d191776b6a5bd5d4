/*
 * Binds a chip row layout that has no data variables. The constructor maps the root and three
 * children found by id, and executeBindings only clears the pending flag. invalidateAll sets flag
 * 0x1 and schedules that pass, so hasPendingBindings is true only until the pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class ChipRowBinding extends TableLayoutFilterBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * This table maps view ids to slots in the bindings array. chip_container goes to index 1, the
     * divider to 2 and the row-items list to 3, while the root takes index 0.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.chip_container, 1);
        viewsWithIds.put(R.id.horizontal_divider, 2);
        viewsWithIds.put(R.id.recycler_view_row_items, 3);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public ChipRowBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 4 must equal the highest slot in viewsWithIds plus one (3 + 1).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ChipRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                    (LinearLayout) bindings[1],
                    (View) bindings[2],
                    (RecyclerView) bindings[3]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because the three children were located by id rather
        // than by binding tags.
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
