/*
 * Concrete binding for the graph item selector sheet. It fills the two views declared in
 * BottomSheetGraphItemBinding and keeps its own references to the NestedScrollView root and the
 * RelativeLayout inside it. mapBindings fills four slots: 0 and 1 hold the root and content
 * layouts, which have no entry in the id table, while the table puts the header in 2 and the items
 * container in 3. There are no variables, so executeBindings only clears the dirty flag that
 * invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class GraphItemSelectorBinding extends BottomSheetGraphItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_actions_header, 2);
        sViewsWithIds.put(R.id.graph_items_container, 3);
    }

    /**
     * Nothing else in this class reads this field or contentLayout; they are kept only so the
     * constructor can clear their tags.
     */
    private final androidx.core.widget.NestedScrollView rootScroll;
    private final android.widget.RelativeLayout contentLayout;
    private long mDirtyFlags = -1L;

    public GraphItemSelectorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GraphItemSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[2]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        );
        this.rootScroll = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings is true right
        // after construction.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
