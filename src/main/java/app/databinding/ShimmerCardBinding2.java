/*
 * Binds a static placeholder card made of a CardView root and four id-mapped children, a
 * ShimmerFrameLayout and three text views, handed to the base class. No variables exist.
 * invalidateAll sets bit 0x1 and executeBindings only clears it, so binding never changes a view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShimmerCardBinding2 extends ShimmerPlaceholderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Created at declaration and filled in the static block below, before any instance can use it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.getvymo.android.R.id.shimmer_layout, 1);
        sViewsWithIds.put(com.getvymo.android.R.id.dp_icon_tv, 2);
        sViewsWithIds.put(com.getvymo.android.R.id.title, 3);
        sViewsWithIds.put(com.getvymo.android.R.id.first_button, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardRoot;

    public ShimmerCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 5 views: the root CardView at index 0 and the four id-mapped children at
        // indexes 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShimmerCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor's parameters, not the index order, which
        // gives indexes 2, 4, 1 and 3.
        super(bindingComponent, root, 0
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and ignores the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
