/*
 * Binds a coordinator layout whose content is a linear layout, plus one more linear layout found
 * by id. It declares no variables and no observed fields. Once the constructor has mapped the
 * views, its only state is one dirty bit that invalidateAll sets before asking the library for a
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class CoordinatorMainBinding extends MappingCardBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps the id of a view that has no binding tag to its slot in the bindings array; slot 2
     * becomes the layout handed to the superclass.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.llMain, 2);
    }

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    private final LinearLayout contentLayout;

    /**
     * Starts with every bit set; invalidateAll in the constructor then replaces it with the single
     * full-rebind bit 0x1.
     */
    private long dirtyFlags = -1L;

    public CoordinatorMainBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // Three slots: 0 is the root coordinator, 1 the tagged content layout and 2 the layout
        // found through VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                INCLUDES, VIEW_IDS));
    }

    private CoordinatorMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
        );
        this.rootView = (CoordinatorLayout) bindings[0];
        // Clearing the tags removes the markers the library used to find these views, now that the
        // fields hold them.
        this.rootView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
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
            // Only invalidateAll and the field initializer set bits, so this is true from
            // invalidateAll until the next executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
