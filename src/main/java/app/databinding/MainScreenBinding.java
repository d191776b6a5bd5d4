/*
 * Binds a screen layout to the footer button, description text and inner layout fields of
 * LeaderboardInfoBottomSheetBinding, with no data variables. mapBindings fills a five-slot array:
 * slot 0 is the CoordinatorLayout root, slot 1 a LinearLayout that this class keeps privately, and
 * slots 2 to 4 go to the superclass. dirtyFlags only marks a pending rebind, which invalidateAll
 * sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class MainScreenBinding extends LeaderboardInfoBottomSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 and 1 have no id entry here; mapBindings still fills them and they are cast in
        // the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMain, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.btn_footer, 4);
    }

    private final CoordinatorLayout coordinatorRoot;
    private final LinearLayout contentLayout;
    /**
     * -1 keeps hasPendingBindings true until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    public MainScreenBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5,
                sIncludes, sViewsWithIds));
    }

    private MainScreenBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass receives slots in its own order: the footer button (4), the description
        // (3), then llMain (2).
        super(bindingComponent, view, 0, (CustomButton) bindings[4], (CustomTextView) bindings[3], (LinearLayout) bindings[2]);

        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);

        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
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
            // Sets the single pending bit; requestRebind schedules executeBindings, which clears
            // it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
