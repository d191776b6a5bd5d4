/*
 * Wraps a loading-placeholder layout whose views have no binding expressions: four views are found
 * by id and handed to the superclass, and the root LinearLayout is kept privately. It declares no
 * variables and observes nothing. Its binding cycle is therefore only invalidateAll setting bit
 * 0x1, hasPendingBindings reporting that bit, and executeBindings clearing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ShimmerDividerBinding extends ShimmerSectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vertical_divider, 1);
        sViewsWithIds.put(R.id.shimmer_layout, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.first_button, 4);
    }

    @NonNull
    private final android.widget.LinearLayout container;
    private long mDirtyFlags = -1L;

    public ShimmerDividerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots: the root in slot 0 and the four id-mapped views in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShimmerDividerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 0, since nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
                , (android.view.View) bindings[1]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the root's tag is free for other
        // use.
        this.container.setTag(null);
        setRootTag(root);
        // Leaves one pending bit, so the first executeBindings pass runs and clears it.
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
            // True from construction until the first executeBindings clears the flag, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
                // Nothing is bound; clearing the flag is all the pass does, and it makes
                // hasPendingBindings return false afterwards.
                mDirtyFlags = 0x0L;
        }
    }
}
