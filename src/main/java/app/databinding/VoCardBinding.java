/*
 * Binds a card whose root ConstraintLayout includes vo_card_middle_layout as the nested
 * RecyclerBinding actionsBinding. A header view, a chips container, a progress bar and an error
 * text are found by id. The card binds no data itself: its flags track a full invalidate (bit 2)
 * and change notices from the nested binding (bit 1). Pending checks, the lifecycle owner,
 * invalidation and binding execution are all passed on to actionsBinding, so the included layout
 * stays in step with the card.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class VoCardBinding extends CoachCardViewHolderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    static {
        // Sized to the six binding slots; slot 0 includes the middle layout into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"vo_card_middle_layout"}, new int[]{2}, new int[]{R.layout.vo_card_middle_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.manager_card_header, 1);
        sViewsWithIds.put(R.id.chipsFiltersContainer, 3);
        sViewsWithIds.put(R.id.progressbar, 4);
        sViewsWithIds.put(R.id.tvError, 5);
    }

    public VoCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0, which onFieldChange treats as the
        // nested RecyclerBinding.
        super(bindingComponent, root, 1, (LinearLayout)bindings[3], (View)bindings[1], (RecyclerBinding)bindings[2], (ProgressBar)bindings[4], (CustomTextView)bindings[5]);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.actionsBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (actionsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeRecycler(RecyclerBinding recycler, int fieldId) {
        // Only field id 0 sets dirty bit 1; any other field id from the nested binding is reported
        // as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRecycler((RecyclerBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.actionsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The nested binding's pending work runs after the card's flags are cleared, so a nested
        // change with no card change still reaches the screen.
        executeBindingsOn(this.actionsBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Invalidating the nested binding too means a full refresh of the card also redraws the
        // included layout.
        this.actionsBinding.invalidateAll();
        requestRebind();
    }
}
