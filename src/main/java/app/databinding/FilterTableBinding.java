/*
 * Binds the filter table layout to the view fields declared by TableLayoutBinding and binds no
 * data variables. The public constructor maps the view tree into a six-slot array, slot 0 being
 * the ConstraintLayout root and slots 1 to 5 the views with ids, and the private constructor casts
 * those slots and hands them to the superclass. dirtyFlags only records whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class FilterTableBinding extends TableLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The numbers are array slots, not view ids; mapBindings puts the view with each id at its
        // slot, so they must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.table_layout_horizontal_scroll, 2);
        sViewsWithIds.put(R.id.table, 3);
        sViewsWithIds.put(R.id.container_filter_view, 4);
        sViewsWithIds.put(R.id.view_all, 5);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings run.
     */
    private long dirtyFlags = -1;

    public FilterTableBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6,
                sIncludes, sViewsWithIds));
    }

    private FilterTableBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass takes its views in its own parameter order, not slot order:
        // container_filter_view (4), table (3), the scroll view (2), tv_title (1), view_all (5).
        super(bindingComponent, view, 0, (LinearLayout) bindings[4], (TableLayout) bindings[3],
                (HorizontalScrollView) bindings[2], (TextView) bindings[1],
                (TextView) bindings[5]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {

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
            // Any nonzero value counts as dirty; requestRebind schedules executeBindings, which
            // resets it to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
