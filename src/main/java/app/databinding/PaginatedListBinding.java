/*
 * Binds a scrollable list screen whose container embeds two included layouts: a page count header
 * and a next/previous control. The two included bindings are registered as observed children. A
 * whole-binding change in either one sets its dirty bit through onFieldChange. Invalidation,
 * pending-binding checks, lifecycle owner and bind passes are all forwarded to both children. The
 * screen itself has no variables, so each bind pass only clears its own flags and then runs the
 * header child and the summary child in that order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class PaginatedListBinding extends ScrollableListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table has 8 slots. The container view at slot 1 includes the page count
        // header at slot 2 and the next/previous layout at slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"page_count_header", "next_previous"},
            new int[] {2, 3},
            new int[] {R.layout.page_count_header,
                R.layout.next_previous});
        sViewsWithIds = new android.util.SparseIntArray();
        // The swipe container, the nested scroll view, the recycler view and the error text have
        // no expressions, so they are found by id in slots 4 through 7.
        sViewsWithIds.put(R.id.swipeContainer, 4);
        sViewsWithIds.put(R.id.nested_scroll, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.tv_error, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PaginatedListBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PaginatedListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of locally observed fields, the two included bindings. It matches
        // the localFieldId values 0 and 1 handled in onFieldChange.
        super(bindingComponent, root, 2
            , (BasePageCountHeaderBinding) bindings[2]
            , (MetricTilesBinding) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Registering the included bindings makes their change notifications arrive at
        // onFieldChange with local ids 0 and 1.
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.summaryBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // an included binding changed as a whole (field id 0)
    private boolean onChangeHeaderBinding(BasePageCountHeaderBinding binding, int fieldId) {
        // Field id 0 means the header binding changed as a whole and sets bit 0x1. Any other field
        // id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSummaryBinding(MetricTilesBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 goes to the header and id 1 to the summary. Any other id is not tracked and
        // returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeSummaryBinding((MetricTilesBinding) object, fieldId);
        }
        return onChangeHeaderBinding((BasePageCountHeaderBinding) object, fieldId);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks the parent. The children are then invalidated as well, so that the
                // next pass rebinds the whole screen.
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        summaryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen reports pending work if its own flags or either child's bindings are pending.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (summaryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so the id and the value are ignored and true is returned.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children receive the same owner, so any lifecycle-aware observation inside them
        // follows this screen's lifecycle.
        headerBinding.setLifecycleOwner(lifecycleOwner);
        summaryBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The screen has no expressions of its own. The bind pass consists of clearing the flags
        // and then running the header and summary bindings.
        executeBindingsOn(headerBinding);
        executeBindingsOn(summaryBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): summaryBinding
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
