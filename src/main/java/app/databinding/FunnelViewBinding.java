/*
 * Binds the funnel card: a title string shown in the empty-state text, plus an included
 * funnel_error_view binding. The dirty bits are 0x1 for a change reported by the included binding,
 * 0x2 for a new title and 0x4 for a full refresh. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings all pass through to the included binding, so the two
 * rebind together and pending work in the included binding keeps this one reporting pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class FunnelViewBinding extends FunnelViewCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has seven slots. The include sits inside the view at slot 1, and its binding
        // lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"funnel_error_view"},
            new int[]{4}, new int[]{R.layout.funnel_error_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_shimmer, 3);
        sViewsWithIds.put(R.id.chip_filters_container, 5);
        sViewsWithIds.put(R.id.funnel_view_recycler, 6);
    }
    private final ConstraintLayout mboundView0;

    public FunnelViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FunnelViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observer slot, and onFieldChange treats localFieldId
        // 0 as the included error-view binding.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[5]
            , (TextVisibilityBinding) bindings[4]
            , (RecyclerView) bindings[6]
            , (LinearLayout) bindings[1]
            , (View) bindings[3]
            , (CustomTextView) bindings[2]
            );
        // Links the included binding to this one. invalidateAll(), hasPendingBindings() and setLifecycleOwner below also call
        // through to funnelView.
        this.setContainedBinding(funnelView);
        this.footerLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 alone still passes the 0x6 test in executeBindings, so the first pass writes
            // the title even if setTitle was never called.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the included binding as well, so both refresh in the same pass.
        this.funnelView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (funnelView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included layout shares this binding's lifecycle.
        funnelView.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 46 selects title. A non-String value throws ClassCastException, while null is
        // accepted and bound.
        if (46 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only localFieldId 0, the included error-view binding, is handled; any other id
                // reports no change.
                return onErrorViewChanged((TextVisibilityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onErrorViewChanged(TextVisibilityBinding ErrorView, int fieldId) {
        switch (fieldId) {
            // For fieldId 0 this records bit 0x1 and returns true, which tells the base class that
            // the change matters.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;

        // Example: setTitle("Leads") sets 0x2, 0x2 & 0x6 is nonzero, and emptyText shows "Leads".
        // A pass triggered only by the included binding (0x1) skips this step.
        if ((dirtyFlags & 0x6L) != 0) {
            adapters.TextBindingAdapter.setText(this.emptyText, title);
        }
        // The included binding's pending work runs on every pass, whatever bits this binding had
        // set.
        ViewDataBinding.executeBindingsOn(this.funnelView);
    }
}
