/*
 * Switches a leaderboard screen between a data container and a placeholder according to a loading
 * flag, and hands a PerformanceUserActionData to an included stats panel binding. setLoading and
 * setActionViewModel store their values, set dirty bits 4 and 2 and request a rebind, while
 * invalidateAll sets bit 8 and also invalidates the panel. executeBindings sets both containers'
 * visibility when the loading or invalidate bit is set, and passes the action model to the panel
 * when that model or the invalidate bit is set. It then always runs the panel's own bindings. The
 * lifecycle owner and pending-work checks are forwarded to the panel too.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.performance.ui.PerformanceUserActionData;

public class PerformanceListBinding extends LeaderboardFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_BY_ID;
    /**
     * The bits are 1 for a panel change, 2 for the action model, 4 for loading and 8 for a full
     * invalidate.
     */
    private long dirtyFlags = -1;
    /**
     * This is the root from slot 0. dataContainer (slot 1) and placeholderContainer (slot 3) are
     * toggled against each other by the loading flag.
     */
    private final LinearLayout headerContainer;
    private final LinearLayout dataContainer;
    private final LinearLayout placeholderContainer;

    public PerformanceListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_BY_ID));
    }

    private PerformanceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one observable field, the included panel in slot 4, sits under local id 0.
        super(bindingComponent, root, 1, (RecyclerView) bindings[10], (LinearLayout) bindings[7], (ConstraintLayout) bindings[11], (View) bindings[9], (CustomTextView) bindings[13], (SwipeRefreshLayout) bindings[5], (LinearLayout) bindings[6], (CustomTextView) bindings[12], (CustomTextView) bindings[8], (StatsPanelBinding) bindings[4], (ConstraintLayout) bindings[2]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.headerContainer = linearLayout;
        linearLayout.setTag((Object) null);
        this.dataContainer = (LinearLayout) bindings[1];
        this.dataContainer.setTag((Object) null);
        this.placeholderContainer = (LinearLayout) bindings[3];
        this.placeholderContainer.setTag((Object) null);
        // This registers the included panel as contained by this binding.
        setContainedBinding(this.tabsView);
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Only local id 0, the included panel, is observed.
        return onChangeActionModel((StatsPanelBinding) object, fieldId);
    }

    private boolean onChangeActionModel(StatsPanelBinding StatsPanelBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.tabsView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 71 sets the action model and id 36 sets the loading flag; any other id returns false.
        if (71 == variableId) {
            setActionViewModel((PerformanceUserActionData) variable);
        } else if (36 != variableId) {
            return false;
        } else {
            setLoading((Boolean) variable);
        }
        return true;
    }

    @Override
    public void setLoading(Boolean loading) {
        this.mLoading = loading;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public void setActionViewModel(PerformanceUserActionData actionViewModel) {
        // The action model is stored in mLeaderboardData, which executeBindings reads back.
        this.mLeaderboardData = actionViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PerformanceUserActionData userActionModel2 = this.mLeaderboardData;
        Boolean loading = this.mLoading;
        // Mask 12 is the loading or invalidate bit. For example, setLoading(true) gives 4 & 12 =
        // 4, so the data container becomes GONE and the placeholder VISIBLE.
        long loadingDirtyFlags = dirtyFlags2 & 12;
        int dataContainerVisibility = View.VISIBLE;
        int placeholderContainerVisibility;
        if (loadingDirtyFlags != 0) {
            // A null loading value unboxes to false, which shows the data and hides the
            // placeholder.
            boolean unboxLoading = ViewDataBinding.safeUnbox(loading);
            if (loadingDirtyFlags != 0) {
                if (unboxLoading) {
                    dirtyFlags2 = dirtyFlags2 | 32 | 128;
                } else {
                    dirtyFlags2 = dirtyFlags2 | 16 | 64;
                }
            }
            // While loading, the data container is hidden and the placeholder is shown
            dataContainerVisibility = unboxLoading ? View.GONE : View.VISIBLE;
            placeholderContainerVisibility = unboxLoading ? View.VISIBLE : View.GONE;
        } else {
            // This default is never applied, because the same mask guards the setVisibility calls
            // below.
            placeholderContainerVisibility = View.VISIBLE;
        }
        if ((12 & dirtyFlags2) != 0) {
            this.dataContainer.setVisibility(dataContainerVisibility);
            this.placeholderContainer.setVisibility(placeholderContainerVisibility);
        }
        // Mask 10 is the action model or invalidate bit. Bit 1 from the panel is not in it, so a
        // panel change does not resend the model.
        if ((dirtyFlags2 & 10) != 0) {
            this.tabsView.setViewModel(userActionModel2);
        }
        // This runs on every pass, so pending panel changes are flushed even when none of this
        // binding's masks matched.
        ViewDataBinding.executeBindingsOn(this.tabsView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending panel work counts here even when this binding's own flags are clear.
        if (this.tabsView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        // Invalidating the panel here makes the next pass rebind it in full as well.
        this.tabsView.invalidateAll();
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        INCLUDES = includedLayouts;
        // Slot 2 hosts the performance_user_action_container include, and its binding fills slot
        // 4.
        includedLayouts.setIncludes(2, new String[]{"performance_user_action_container"}, new int[]{4}, new int[]{R.layout.performance_user_action_container});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_BY_ID = sparseIntArray;
        // Views looked up by id fill slots 5 through 13.
        sparseIntArray.put(R.id.swipeContainer, 5);
        sparseIntArray.put(R.id.topContainer, 6);
        sparseIntArray.put(R.id.chipsFiltersContainer, 7);
        sparseIntArray.put(R.id.tvHeader, 8);
        sparseIntArray.put(R.id.horizontalDivider1, 9);
        sparseIntArray.put(R.id.cardsRecyclerView, 10);
        sparseIntArray.put(R.id.errorContainer, 11);
        sparseIntArray.put(R.id.tvError, 12);
        sparseIntArray.put(R.id.loading_text, 13);
    }
}
