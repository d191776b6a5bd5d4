/*
 * Binds an action-sheet layout to a ButtonBarBinding. The public constructor has mapBindings walk
 * the inflated view tree into a seven-slot array. The private constructor hands the id'd views to
 * the superclass and keeps the root and content layout itself. No variables or observable fields
 * are bound, so a rebind pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ActionSheetBinding extends ButtonBarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here, so
     * those views are not looked up by id.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.all_actions_header, 2);
        viewsWithIds.put(R.id.input_fields, 3);
        viewsWithIds.put(R.id.empty_view, 4);
        viewsWithIds.put(R.id.btn_cancel, 5);
        viewsWithIds.put(R.id.btn_continue, 6);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;
    private final android.widget.LinearLayout contentLayout;

    public ActionSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 6 is the highest index in viewsWithIds, and slots 0 and 1 hold the root
        // CoordinatorLayout and the content LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ActionSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (in.lansavik.android.base.util.ui.CustomButton) bindings[5]
            , (in.lansavik.android.base.util.ui.CustomButton) bindings[6]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag the view carried during mapping; the content layout gets the same
        // treatment below.
        this.rootView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
