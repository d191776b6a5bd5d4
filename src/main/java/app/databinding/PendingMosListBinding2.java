/*
 * Binds a pending-list screen that has a dismissible suggestion banner, an error text and a
 * swipe-to-refresh list. setVariable accepts a view model under id 75, but executeBindings writes
 * nothing to the views, so the model is only kept in the inherited field. A rebind only resets the
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import in.lansavik.android.base.pendingexternalsync.viewmodel.PendingMosListViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class PendingMosListBinding2 extends PendingMosListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The root in slot 0 is the only tagged view; the six ids here fill slots 1 to 6.
        VIEW_IDS.put(R.id.suggestion_container, 1);
        VIEW_IDS.put(R.id.tv_no_of_days, 2);
        VIEW_IDS.put(R.id.close_suggestion, 3);
        VIEW_IDS.put(R.id.tv_error, 4);
        VIEW_IDS.put(R.id.swipe_refresh_layout, 5);
        VIEW_IDS.put(R.id.syroTiaRecyclerView, 6);
    }

    /**
     * Starts with all bits set; invalidateAll in the constructor replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public PendingMosListBinding2(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                INCLUDES, VIEW_IDS));
    }

    private PendingMosListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's order, so slots arrive out of sequence. Slot 0 is both
        // the root and the inherited content layout whose tag is cleared next.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[3]
                , (RecyclerView) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[1]
                , (SwipeRefreshLayout) bindings[5]
                , (TextView) bindings[4]
                , (CustomTextView) bindings[2]
        );
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (75 == variableId) {
            setViewModel((PendingMosListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the model. It sets no dirty bit, sends no property notification and requests no
     * rebind, so this call does not refresh any view.
     */
    @Override
    public void setViewModel(@Nullable PendingMosListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    // Nothing is bound here; only the pending flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            // No other code in this class sets a bit, so hasPendingBindings is true only between
            // this call and the next executeBindings.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
