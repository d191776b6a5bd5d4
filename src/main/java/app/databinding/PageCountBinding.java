/*
 * Maps the views of a layout with ids for a page count, an info icon and load-previous and
 * load-next controls, handing each to the MetricTilesBinding constructor as a typed view. Nothing
 * is bound from data, since there are no variables or observed fields. The binding keeps only a
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class PageCountBinding extends MetricTilesBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();

    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    static {
        INCLUDES = null;
        // Each id is paired with its slot in the array that mapBindings fills. Slot 0 is the root,
        // so these ids run from 1 to 11, matching the array size of 12 passed below.
        SPARSE_IDS.put(R.id.rl_page_count, 1);
        SPARSE_IDS.put(R.id.page_count, 2);
        SPARSE_IDS.put(R.id.info_iv, 3);
        SPARSE_IDS.put(R.id.load_previous_ll, 4);
        SPARSE_IDS.put(R.id.rl_load_previous, 5);
        SPARSE_IDS.put(R.id.load_previous, 6);
        SPARSE_IDS.put(R.id.previous_tv, 7);
        SPARSE_IDS.put(R.id.load_next_ll, 8);
        SPARSE_IDS.put(R.id.next_tv, 9);
        SPARSE_IDS.put(R.id.rl_load_next, 10);
        SPARSE_IDS.put(R.id.load_next, 11);
    }

    public PageCountBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, SPARSE_IDS));
    }

    private PageCountBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slots are passed in the parent constructor's parameter order, not numeric order: slot 3
        // (info_iv) goes first and slot 1 (rl_page_count) last. Renumbering SPARSE_IDS without
        // updating these indices would cast the wrong view.
        super(bindingComponent, root, 0, (ImageView) objects[3], (ImageView) objects[11], (LinearLayout) objects[8], (ImageView) objects[6], (LinearLayout) objects[4], (CustomTextView) objects[9], (CustomTextView) objects[2], (CustomTextView) objects[7], (RelativeLayout) objects[10], (RelativeLayout) objects[5], (RelativeLayout) objects[1]);
        // All bits set until invalidateAll() below sets the single dirty bit.
        this.dirtyFlags = -1;
        this.rootLayout = (RelativeLayout) objects[0];
        // rootLayout is kept only to clear its tag; the parent receives the child views.
        this.rootLayout.setTag(null);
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
        // Nothing to bind; a pass only clears the flags so hasPendingBindings() reports nothing pending.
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
