/*
 * Concrete binding for a shimmer card: it places a ShimmerFrameLayout and three text views into
 * BaseShimmerSummaryBinding and keeps the RelativeLayout root for itself. mapBindings fills five
 * slots, with the root in 0 and the four id-mapped views in 1 to 4. The private constructor passes
 * them on in the order 2, 4, 1, 3. No variables are bound, so executeBindings only clears the
 * dirty flag set by invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ShimmerCardBinding3 extends BaseShimmerSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers the constructor relies on: shimmer_layout is 1, dp_icon_tv 2, title 3 and
        // first_button 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_layout, 1);
        sViewsWithIds.put(R.id.dp_icon_tv, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.first_button, 4);
    }

    /**
     * Used only to clear the root's tag in the constructor.
     */
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ShimmerCardBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ShimmerCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
            mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings; until it runs, hasPendingBindings reports true.
        requestRebind();
    }
}
