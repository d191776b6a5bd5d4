/*
 * Concrete binding for a progress-row layout whose title text, value text and progress bar are
 * handed up to BaseProgressRowBinding. The static table maps three view ids to slots 1 to 3 of a
 * four-slot array filled by mapBindings, with the root in slot 0. The private constructor then
 * casts those slots in the order the superclass expects. No variables are bound, so the dirty flag
 * only records whether a rebind has been requested since the last executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ActivitiesSummaryBinding2 extends BaseProgressRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index; these numbers must match the bindings[n] casts in the private
     * constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvActivitiesTitle, 1);
        sViewsWithIds.put(R.id.tvActivitiesValue, 2);
        sViewsWithIds.put(R.id.pb_activities, 3);
    }

    private long mDirtyFlags = -1L;

    public ActivitiesSummaryBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivitiesSummaryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[3]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[1]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Any nonzero value makes hasPendingBindings report true until executeBindings clears
            // it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
