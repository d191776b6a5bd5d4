/*
 * Binds a chart card layout to GraphItemBinding across six view slots, with one included error
 * layout and one String variable, the title. setTitle stores the value, sets bit 0x2 and requests
 * a rebind. executeBindings then snapshots and clears the dirty bits and writes the title into
 * valueView through TextBindingAdapter when the title bit or the full-invalidate bit 0x4 is set. A
 * change reported by the included TextVisibilityBinding sets bit 0x1. headerBinding is
 * invalidated, checked and executed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.PieChart;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class RecruitmentGraphBindingImpl extends GraphItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The included layout sits inside the view in slot 0 and fills slot 3.
        sIncludes.setIncludes(0
                , new String[]{"funnel_error_view"}
                , new int[]{3}
                , new int[]{R.layout.funnel_error_view});
        // Slots 2, 4 and 5 are found by view id; slot 1 has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recruitment_graph_progress, 2);
        sViewsWithIds.put(R.id.recruitment_graph_chart, 4);
        sViewsWithIds.put(R.id.recruitment_plot_item_container, 5);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public RecruitmentGraphBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RecruitmentGraphBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the included error view, which onFieldChange handles as field
        // 0.
        super(bindingComponent, root, 1
                , (TextVisibilityBinding) bindings[3] // funnel_error_view
                , (CustomTextView) bindings[1]
                , (PieChart) bindings[4] // recruitment_graph_chart
                , (View) bindings[2] // recruitment_graph_progress
                , (LinearLayoutCompat) bindings[5] // recruitment_plot_item_container
        );
        setContainedBinding(this.headerBinding);
        this.valueView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFunnelError((TextVisibilityBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFunnelError(TextVisibilityBinding FunnelError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is accepted; any other id returns false, telling the caller nothing
        // was set. The value must be a String, or the cast throws.
        if (29 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 29, then schedules the rebind that applies the new title.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then clearing the flags under the lock means a setTitle that arrives
            // during this pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String title = this.title;
        // 0x6 combines the title bit 0x2 and the invalidate bit 0x4. After setTitle the flags are
        // 0x2, and 0x2 & 0x6 is 2, so the text is written. After only an error-view change the
        // flags are 0x1, and 0x1 & 0x6 is 0, so the text is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.valueView, title);
        }
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4, which the 0x6 mask accepts, so the first pass after construction
            // writes the title even while it is still null.
            mDirtyFlags = 0x4L;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

}
