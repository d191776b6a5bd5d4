/*
 * Binds a layout with no variables of its own and one included scroll-view layout, so its work is
 * bookkeeping: locating views, tracking dirty state and passing rebinding on to the included
 * binding. The constructor maps five binding slots, clears the container's tag, registers the
 * include and calls invalidateAll. executeBindings then only clears the flags and runs the
 * included binding. Bit 0x1 records changes reported by the include, and 0x2 marks a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class RecruitmentListBinding extends RecruitmentGraphCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 5 matches the slot count given to mapBindings; the single include sits in slot 1
        // and becomes the SimpleFrameBinding passed to the superclass.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"recycler_custom_scroll_view"},
            new int[] {1},
            new int[] {R.layout.recycler_custom_scroll_view});
        sViewsWithIds = new SparseIntArray();
        // The list, progress bar and error text are found by view id into slots 2 to 4, so they
        // carry no binding tag to clear.
        sViewsWithIds.put(R.id.recruitment_view_recycler, 2);
        sViewsWithIds.put(R.id.progressbar, 3);
        sViewsWithIds.put(R.id.tv_error, 4);
    }

    private long mDirtyFlags = -1L;
    public RecruitmentListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecruitmentListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 1 gives onFieldChange one slot, id 0, which it routes to
        // onScrollViewChanged.
        super(bindingComponent, root, 1
                , (ProgressBar) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[2]
                , (SimpleFrameBinding) bindings[1]
                , (CustomTextView) bindings[4]
        );
        this.graphContainer.setTag(null);
        // Makes the included binding a child of this one, so its rebind requests pass through
        // here.
        setContainedBinding(this.graphView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh marker; executeBindings never tests it and only clears
                // it.
                mDirtyFlags = 0x2L;
        }
        graphView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so code that waits on
        // hasPendingBindings also waits for the include.
        if (graphView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The include gets the same lifecycle owner, so any LiveData it observes follows the same
        // lifecycle.
        this.graphView.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onScrollViewChanged((SimpleFrameBinding) object, fieldId);
        }
        return false;
    }
    private boolean onScrollViewChanged(SimpleFrameBinding ScrollView, int fieldId) {
        // Any fieldId other than 0 is ignored and reported as not handled.
        if (fieldId == 0) {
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
                // No expression reads the flags, so they are reset and then the include is bound.
                mDirtyFlags = 0x0L;
        }
        executeBindingsOn(graphView);
    }
}
