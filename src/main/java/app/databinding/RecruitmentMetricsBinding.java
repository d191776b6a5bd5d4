/*
 * Wraps the recruitment key metrics layout, whose only binding work is in an included scroll
 * section. The constructor maps the root, the included binding and three views found by id, and
 * registers the included binding as a child. Invalidation, pending checks, the lifecycle owner and
 * each binding pass are forwarded to that child. executeBindings clears this class's flags and
 * then runs the child's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class RecruitmentMetricsBinding extends BaseRecruitmentMetricsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViews;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"recycler_custom_scroll_view"}, new int[]{1}, new int[]{R.layout.recycler_custom_scroll_view});
        sViews = new SparseIntArray();
        sViews.put(R.id.chipsFiltersContainer, 2);
        sViews.put(R.id.recyclerView, 3);
        // The included section is slot 1 inside root slot 0, and the three ids fill slots 2 to 4,
        // five slots in all.
        sViews.put(R.id.errorContainer, 4);
    }

    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRoot;

    public RecruitmentMetricsBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViews));
    }

    private RecruitmentMetricsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the superclass parameter order, the view with id chipsFiltersContainer becomes
        // metricsContainer and the one with id errorContainer becomes contentLayout.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (SimpleFrameBinding) bindings[1]
            , (RecyclerView) bindings[3]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Registering the child lets its rebind requests be handled through this binding.
        setContainedBinding(this.recyclerCustomScroll);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        recyclerCustomScroll.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work in either this binding or the included one counts, so a caller waiting
            // on hasPendingBindings also waits for the child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (recyclerCustomScroll.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        recyclerCustomScroll.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onScrollSectionChanged((SimpleFrameBinding) object, fieldId);
        }
        return false;
    }
    private boolean onScrollSectionChanged(SimpleFrameBinding scrollSection_1, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    // Field id 0 from the included binding sets bit 0x1 and returns true, which
                    // makes the framework rebind this binding.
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
        ViewDataBinding.executeBindingsOn(recyclerCustomScroll);
    }

}
