/*
 * Binds a PerformanceUserActionData view model onto a row that shows either a container view or a
 * content view with three included action layouts, each with its own visibility, a shared click
 * listener and an icon. Setters and child-change callbacks record what changed as bits in
 * mDirtyFlags under the instance lock. executeBindings later swaps those bits to zero and pushes
 * only the affected values into the views. Bit 8 marks a new view model and bit 16 a full
 * invalidate; either one re-runs the visibility logic, while only 16 reloads the drawables.
 * Lifecycle owners, invalidation and binding passes are passed on to the three included bindings
 * as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import app.performance.ui.PerformanceUserActionData;
import app.resources.ContextDrawables;

public class CommonActionsBinding extends StatsPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 16 before any
     * binding pass reads it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public CommonActionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a six-slot array: slot 0 is the root, slots 1 and 2 are the
        // LinearLayouts, and slots 3 to 5 are the included action bindings described by sIncludes;
        // no views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.statsC.setLifecycleOwner(lifecycleOwner);
        this.statsA.setLifecycleOwner(lifecycleOwner);
        this.statsB.setLifecycleOwner(lifecycleOwner);
    }

    private CommonActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 tells the superclass there are three observable local fields, ids 0 to 2, which
        // onFieldChange dispatches to the helpers below.
        super(bindingComponent, root, 3, (LinearLayout) bindings[2], (LinearLayout) bindings[1], (BaseCollapsibleBinding) bindings[4], (BaseCollapsibleBinding) bindings[5], (BaseCollapsibleBinding) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.container.setTag((Object) null);
        this.content.setTag((Object) null);
        // Registering the included bindings as contained makes their rebind requests go through
        // this binding.
        setContainedBinding(this.statsA);
        setContainedBinding(this.statsB);
        setContainedBinding(this.statsC);
        setRootTag(root);
        // Sets the full-invalidate bit and schedules the first binding pass.
        invalidateAll();
    }

    private boolean onChangeFirstAction(BaseCollapsibleBinding firstAction, int localFieldId) {
        // Only a report with field id 0 sets bit 1 and returns true; any other field id leaves the
        // flags unchanged and returns false.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSecondAction(BaseCollapsibleBinding secondAction, int localFieldId) {
        // Same rule as above, but a report with field id 0 sets bit 2.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeThirdAction(BaseCollapsibleBinding thirdAction, int localFieldId) {
        // Same rule again, but a report with field id 0 sets bit 4.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0, 1 and 2 map to bits 1, 2 and 4; an unknown id returns false, so the
        // change does not request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFirstAction((BaseCollapsibleBinding) object, fieldId);
            case 1:
                return onChangeSecondAction((BaseCollapsibleBinding) object, fieldId);
            case 2:
                return onChangeThirdAction((BaseCollapsibleBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted; for any other id nothing is stored and false tells the
        // caller the variable does not belong to this layout.
        if (22 == variableId) {
            setViewModel((PerformanceUserActionData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PerformanceUserActionData viewModel) {
        // Stores the model and marks bit 8 so the next pass recomputes every visibility from it,
        // then notifies property 22 and schedules that pass.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PerformanceUserActionData viewModel = this.mViewModel;
        // 24 is 8 | 16, so the model-derived values are recomputed when a new view model was set
        // or after a full invalidate.
        long viewModelDirtyFlags = dirtyFlags & 24;
        boolean viewModelHideUserRow;
        int viewModelSubordinatesCount;
        View.OnClickListener onClickListener;
        boolean viewModelShouldShowNudge;
        boolean viewModelShouldShowCall;
        int containerVisibility;
        int contentVisibility;
        int statsCVisibility;
        if (viewModelDirtyFlags != 0) {
            // A null model is treated as all flags false, zero subordinates and no click listener.
            // Through the code below this hides the container, statsA, statsB and statsC, and
            // shows the content.
            if (viewModel != null) {
                viewModelHideUserRow = viewModel.isPhoneVisibleAndNudgeEnabled();
                viewModelSubordinatesCount = viewModel.getSubordinateCount();
                onClickListener = viewModel.getOnClickListener();
                viewModelShouldShowNudge = viewModel.getNudgeEnabled();
                viewModelShouldShowCall = viewModel.getPhoneVisible();
            } else {
                onClickListener = null;
                viewModelShouldShowCall = false;
                viewModelHideUserRow = false;
                viewModelSubordinatesCount = 0;
                viewModelShouldShowNudge = false;
            }
            if (viewModelDirtyFlags != 0) {
                if (viewModelHideUserRow) {
                    dirtyFlags = dirtyFlags | 64 | 65536;
                } else {
                    dirtyFlags = dirtyFlags | 32 | 32768;
                }
            }
            if ((dirtyFlags & 24) != 0) {
                dirtyFlags |= viewModelShouldShowNudge ? 262144L : 131072L;
            }
            if ((dirtyFlags & 24) != 0) {
                dirtyFlags |= viewModelShouldShowCall ? 1024L : 512L;
            }
            // When hideUserRow is true, container is shown and content hidden; when false, the
            // reverse.
            containerVisibility = viewModelHideUserRow ? View.VISIBLE : View.GONE;
            contentVisibility = viewModelHideUserRow ? View.GONE : View.VISIBLE;
            // Example: a count of 0, or any negative count, hides statsC, while a count of 3 shows
            // it.
            boolean noSubordinates = viewModelSubordinatesCount <= 0;
            if ((dirtyFlags & 24) != 0) {
                dirtyFlags |= noSubordinates ? 256L : 128L;
            }
            statsCVisibility = noSubordinates ? View.GONE : View.VISIBLE;
        } else {
            // These defaults are never applied to views, because every view write below that uses
            // them is guarded by the same mask 24.
            onClickListener = null;
            viewModelShouldShowCall = false;
            containerVisibility = View.VISIBLE;
            contentVisibility = View.VISIBLE;
            statsCVisibility = View.VISIBLE;
            viewModelHideUserRow = false;
            viewModelSubordinatesCount = 0;
            viewModelShouldShowNudge = false;
        }
        // user actions are only needed when the nudge or call action may be shown
        boolean showUserActions;
        // 263168 is 262144 | 1024, the bits set above when the nudge or the call action is
        // enabled; in that case the actions start from !hideUserRow, so a hidden user row
        // suppresses both.
        if ((dirtyFlags & 263168) != 0) {
            showUserActions = !viewModelHideUserRow;
        } else {
            showUserActions = false;
        }
        long actionsDirtyFlags = dirtyFlags & 24;
        int statsAVisibility;
        int statsBVisibility;
        if (actionsDirtyFlags != 0) {
            boolean showCall;
            // Example: shouldShowCall true, shouldShowNudge false and hideUserRow false give
            // statsA visible and statsB gone.
            if (viewModelShouldShowCall) {
                // So statsA, the call action, is visible only when the call flag is on and the
                // user row is not hidden.
                showCall = showUserActions;
            } else {
                showCall = false;
            }
            // Likewise statsB, the nudge action, needs the nudge flag on as well as a visible user
            // row.
            if (!viewModelShouldShowNudge) {
                showUserActions = false;
            }
            if (actionsDirtyFlags != 0) {
                dirtyFlags |= showCall ? 4096L : 2048L;
            }
            if ((dirtyFlags & 24) != 0) {
                dirtyFlags |= showUserActions ? 16384L : 8192L;
            }
            statsAVisibility = showCall ? View.VISIBLE : View.GONE;
            statsBVisibility = showUserActions ? View.VISIBLE : View.GONE;
        } else {
            statsAVisibility = View.VISIBLE;
            statsBVisibility = View.VISIBLE;
        }
        // The same listener from the model goes on all three actions, so a click on any of them
        // reaches one handler, and a null model clears it from all three.
        if ((dirtyFlags & 24) != 0) {
            this.container.setVisibility(containerVisibility);
            this.content.setVisibility(contentVisibility);
            this.statsA.getRoot().setOnClickListener(onClickListener);
            this.statsA.getRoot().setVisibility(statsAVisibility);
            this.statsB.getRoot().setOnClickListener(onClickListener);
            this.statsB.getRoot().setVisibility(statsBVisibility);
            this.statsC.getRoot().setOnClickListener(onClickListener);
            this.statsC.getRoot().setVisibility(statsCVisibility);
            this.statsC.setIconRes(viewModelSubordinatesCount);
        }
        // The drawables depend only on the context, so they are loaded on a full invalidate and
        // not each time the model changes.
        if ((dirtyFlags & 16) != 0) {
            this.statsA.setIconDrawable(ContextDrawables.getDrawable(getRoot().getContext(), R.drawable.call));
            this.statsB.setIconDrawable(ContextDrawables.getDrawable(getRoot().getContext(), R.drawable.nudge));
            this.statsC.setIconDrawable(ContextDrawables.getDrawable(getRoot().getContext(), R.drawable.ic_group_black_24dp));
        }
        // Each included binding then runs its own pending bindings, after this binding has pushed
        // its values into it.
        executeBindingsOn(this.statsC);
        executeBindingsOn(this.statsA);
        executeBindingsOn(this.statsB);
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has dirty bits or any of the three included
        // bindings does; the lock covers only this binding's own flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.statsC.hasPendingBindings()) {
            return true;
        }
        if (this.statsA.hasPendingBindings()) {
            return true;
        }
        if (this.statsB.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by the single full-invalidate
            // bit 16, which makes executeBindings recompute everything.
            this.mDirtyFlags = 16;
        }
        this.statsC.invalidateAll();
        this.statsA.invalidateAll();
        this.statsB.invalidateAll();
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        sIncludes = includedLayouts;
        // Slot 0, the root, hosts one included user_common_action_layout at slot 3, and slot 1
        // hosts two more at slots 4 and 5.
        includedLayouts.setIncludes(0, new String[]{"user_common_action_layout"}, new int[]{3}, new int[]{R.layout.user_common_action_layout});
        sIncludes.setIncludes(1, new String[]{"user_common_action_layout", "user_common_action_layout"}, new int[]{4, 5}, new int[]{R.layout.user_common_action_layout, R.layout.user_common_action_layout});
        sViewsWithIds = null;
    }
}
