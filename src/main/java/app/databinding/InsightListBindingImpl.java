/*
 * Maps the insight list layout into a three-slot array and holds a view model, but binds nothing
 * from it: setViewModel only stores the reference and executeBindings only clears the flags. The
 * rest is the usual pending-flag cycle, started by invalidateAll at the end of the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getvymo.android.R;

import in.lansavik.android.base.lead.insight.viewmodel.InsightListViewModel;

public class InsightListBindingImpl extends InsightListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0, the root ConstraintLayout, is found by tag; the two id'd views take slots 1 and
        // 2.
        sViewsWithIds.put(R.id.swipeContainer, 1);
        sViewsWithIds.put(R.id.recycler_view_insights, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public InsightListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InsightListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, then slot 1, to match the base constructor's order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the layout's marker tag from the root before setRootTag records this binding on
        // it.
        this.rootLayout.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only non-zero value ever assigned to the flags after construction.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 75 is accepted and routed to setViewModel; any other id returns false.
        if (75 == variableId) {
            setViewModel((in.lansavik.android.base.lead.insight.viewmodel.InsightListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InsightListViewModel ViewModel) {
        // No dirty bit, change notification or rebind follows, so no view reacts to this call.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
