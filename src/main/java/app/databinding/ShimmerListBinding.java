/*
 * Wraps a LinearLayout root that includes one shimmer_container layout, whose binding is treated
 * as the only observable field. It holds two dirty bits: 1 for a change reported by the included
 * binding and 2 for a full invalidate. Each binding pass clears both bits and runs the included
 * binding's pending work. The lifecycle owner and invalidation are passed on to the included
 * binding too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

public class ShimmerListBinding extends User360ActivityCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public ShimmerListBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root container, 1 the included binding from sIncludes, and 2 the
        // view with id main_container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the included binding after the superclass stores it.
        this.shimmerContainerLayout.setLifecycleOwner(lifecycleOwner);
    }

    private ShimmerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is the container, so no separate root field is kept; the 1 declares
        // local field 0 for the included binding.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (LinearLayout) bindings[2], (ShimmerCardBinding) bindings[1]);
        this.container.setTag((Object) null);
        // Makes the included binding send its rebind requests through this binding.
        setContainedBinding(this.shimmerContainerLayout);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeShimmerContainer(ShimmerCardBinding shimmerContainer, int localFieldId) {
        // Only field id 0 sets bit 1 and returns true; other ids return false.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShimmerContainer((ShimmerCardBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as accepted although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The included binding does all the view work, so this pass only clears the bits and
        // delegates to it.
        executeBindingsOn(this.shimmerContainerLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.shimmerContainerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces earlier bits with 2, then invalidates the included binding and schedules a
            // pass.
            this.mDirtyFlags = 2;
        }
        this.shimmerContainerLayout.invalidateAll();
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includedLayouts;
        // Root slot 0 includes shimmer_container at slot 1.
        includedLayouts.setIncludes(0, new String[]{"shimmer_container"}, new int[]{1}, new int[]{R.layout.shimmer_container});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.main_container, 2);
    }
}
