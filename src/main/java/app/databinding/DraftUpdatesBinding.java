/*
 * Binds a card layout holding a view, a linear container and an expandable list that does not
 * scroll on its own. No variables or observed fields are bound. After the constructor maps the
 * four views, the class only tracks whether a rebind is pending, through one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.NonScrollExpandableListView;

public class DraftUpdatesBinding extends HistoryCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The two untagged views are looked up by id into slots 2 and 3. Slot 1 is the tagged
        // container and slot 0 the root.
        VIEW_IDS.put(R.id.draft_item, 2);
        VIEW_IDS.put(R.id.updates, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public DraftUpdatesBinding(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                INCLUDES, VIEW_IDS));
    }

    private DraftUpdatesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order: slot 2, then 1,
        // then 3.
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (LinearLayout) bindings[1]
                , (NonScrollExpandableListView) bindings[3]
        );
        this.cardContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and any id is reported as handled.
        boolean variableSet = true;
        return variableSet;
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
            // 0x1 is the only bit this class uses. executeBindings resets the flags to zero, and
            // hasPendingBindings reports that.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
