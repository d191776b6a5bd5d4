/*
 * Wraps the mapping card layout, whose only binding work lives in an included shimmer layout. The
 * constructor maps the root, the card container and the included binding, and registers that
 * binding as a child. Invalidation, pending checks, the lifecycle owner and each binding pass are
 * forwarded to it. This class's own flags carry no expressions, so executeBindings just clears
 * them and runs the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

public class MappingCardBinding extends BaseMappingCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViews;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The included layout sits inside root slot 0 and its binding lands in slot 1; the card
        // container is found by id in slot 2, three slots in all.
        sIncludes.setIncludes(0, new String[]{"shimmer_container"}, new int[]{1}, new int[]{R.layout.shimmer_container});
        sViews = new SparseIntArray();
        sViews.put(R.id.content_main, 2);
    }

    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRoot;

    public MappingCardBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViews));
    }

    private MappingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared so the included binding can be observed as field 0, which
        // onFieldChange routes to onShimmerContainerChanged.
        super(bindingComponent, root, 1
            , (LinearLayoutCompat) bindings[2]
            , (ShimmerCardBinding) bindings[1]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Registering the child makes its rebind requests go through this binding.
        setContainedBinding(this.shimmerContainerLayout);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind of the card also redoes the shimmer
        // layout.
        shimmerContainerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shimmerContainerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every id is reported as handled although no value is kept.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        shimmerContainerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShimmerContainerChanged((ShimmerCardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onShimmerContainerChanged(ShimmerCardBinding shimmerContainer_1, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(shimmerContainerLayout);
    }

}
