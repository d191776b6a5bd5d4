/*
 * Binds the performance snapshot card layout by mapping its root and seven views found by id into
 * slots and handing them to the superclass. The only state is one dirty flag, which invalidateAll
 * sets, hasPendingBindings reports and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * There are no variables or expressions: executeBindings() only clears the flag, and every view except root slot
 * 0 is located by id.
 */
public class PerformanceSnapshotBinding extends PerfSnapshotCardBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.horizontal_title_divider, 1);
        sViews.put(R.id.perf_tab_snapshot_header_container, 2);
        sViews.put(R.id.card_heading, 3);
        sViews.put(R.id.count, 4);
        sViews.put(R.id.recycler_view, 5);
        sViews.put(R.id.error_container, 6);
        // Slot numbers here must match the indexes the constructor reads, and mapBindings needs a
        // count of 8 to cover slot 7.
        sViews.put(R.id.error, 7);
    }

    private long mDirtyFlags = -1L;

    public PerformanceSnapshotBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViews));
    }

    private PerformanceSnapshotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the heading in slot 3
        // comes first and the root layout in slot 0 comes sixth.
        super(bindingComponent, root, 0
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (View) bindings[1]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[5]
            );
        this.statsRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag; hasPendingBindings() reports pending work until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any id is reported as handled and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are declared, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
