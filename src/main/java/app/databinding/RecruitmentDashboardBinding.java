/*
 * Maps a dashboard screen with a swipe container, a list container, a progress bar and an included
 * funnel_error_view header, and binds no variables of its own. Its work is keeping the included
 * header in step: invalidation, pending checks, the lifecycle owner and each bind pass are
 * forwarded to mHeader. Bit 0x1 marks a header change and 0x2 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

public class RecruitmentDashboardBinding extends RefreshListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The inner container at index 1, not the root, holds the include, whose binding lands at
        // index 2. Indices 3 to 5 come from the id map below, for six slots in total.
        sIncludes.setIncludes(1, 
            new String[] {"funnel_error_view"},
            new int[] {2},
            new int[] {R.layout.funnel_error_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeContainer, 3);
        sViewsWithIds.put(R.id.recruitment_dashboard_list_container, 4);
        sViewsWithIds.put(R.id.recruitment_dashboard_progress, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public RecruitmentDashboardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private  RecruitmentDashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives observer slot 0 to the header binding handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (TextVisibilityBinding) bindings[2]
            , (LinearLayoutCompat) bindings[4]
            , (ProgressBar) bindings[5]
            , (SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the header's container, so the two are rebound as one.
        setContainedBinding(this.mHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The header is reset too, or it would keep stale values after a full invalidation.
        mHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Every variable id is reported as handled even though nothing is stored, so a caller
        // setting any variable gets true back.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((TextVisibilityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(TextVisibilityBinding Header, int fieldId) {
        // Only a whole-object change, field id 0, sets bit 0x1. Other field ids are ignored.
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
            mDirtyFlags = 0;
        }
        // The header's pending bindings are applied on every pass, whether or not this binding's
        // own bits were set.
        executeBindingsOn(mHeader);
    }
    private long mDirtyFlags = -1L;
}
