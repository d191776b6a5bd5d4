/*
 * Locates a card, a shimmer frame and three text views and passes them to the superclass; nothing
 * is bound from data. One dirty bit is its only state: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ShimmerContainerBinding extends ShimmerCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ShimmerContainerBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root, and 1 to 5 are filled from the view ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ShimmerContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, so onFieldChange never has a change to
        // handle.
        super(bindingComponent, root, 0, (MaterialCardView) bindings[1], (ShimmerFrameLayout) bindings[2], (CustomTextView) bindings[4], (CustomTextView) bindings[5], (CustomTextView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as accepted although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No values are bound, so a pass just clears the bit.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit so hasPendingBindings reports work until the next pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps each view id to its slot; the slots match the indices cast in the private
        // constructor.
        sparseIntArray.put(R.id.shimmer_container, 1);
        sViewsWithIds.put(R.id.shimmer_main, 2);
        sViewsWithIds.put(R.id.shimmer_tv_title, 3);
        sViewsWithIds.put(R.id.shimmer_tv_description, 4);
        sViewsWithIds.put(R.id.shimmer_tv_extra, 5);
    }
}
