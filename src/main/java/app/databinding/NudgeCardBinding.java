/*
 * Binds a CardView that includes nudge_card_layout, passing a NudgeViewModel down to the included
 * ActionCardBinding2 held in content. setNudge stores the model, sets dirty bit 0x2 and requests a
 * rebind; executeBindings then hands the model to content when bit 0x2 or 0x4 is set and always
 * runs the included binding's own pending work. invalidateAll, setLifecycleOwner and
 * hasPendingBindings forward to content as well, so the outer and inner bindings stay in step.
 * Changes reported by the included binding set bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import app.card.NudgeViewModel;

public class NudgeCardBinding extends MyActionsNudgeCardBinding {

    /**
     * Two slots: 0 is the CardView root and 1 the included layout's binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);

    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the root (slot 0) includes nudge_card_layout, whose binding mapBindings
        // places in slot 1.
        sIncludes.setIncludes(
                0, new String[]{"nudge_card_layout"}, new int[]{1}, new int[]{R.layout.nudge_card_layout});
        // No id-to-slot entries are needed, since both slots come from the root and the include.
        sViewsWithIds = null;
    }

    private final CardView cardView;
    /**
     * Bits: 0x1 included layout changed, 0x2 nudge set, 0x4 full invalidate; -1 leaves everything
     * pending.
     */
    private long dirtyFlags = -1;

    public NudgeCardBinding(DataBindingComponent componentInterface, View view) {
        this(componentInterface, view, ViewDataBinding.mapBindings(componentInterface, view, 2,
                sIncludes, sViewsWithIds));
    }

    private NudgeCardBinding(DataBindingComponent componentInterface, View view, Object[] objects) {

        // The 1 is the count of observed local fields, matching the single case in onFieldChange
        // for the included binding.
        super(componentInterface, view, 1, (ActionCardBinding2) objects[1]);

        cardView = (CardView) objects[0];
        cardView.setTag(null);
        // Links content to this binding as its parent so the two bind together.
        setContainedBinding(this.content);
        setRootTag(view);
        invalidateAll();
    }

    private boolean onChangeNudgeCardLayout(ActionCardBinding2 nudgeCardLayout,
                                            int fieldId) {

        // Field id 0 means the whole included binding changed; only then is bit 0x1 set and the
        // change reported as handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeNudgeCardLayout((ActionCardBinding2) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        content.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // 52 is the only variable id this binding accepts, routed to setNudge; any other id
        // returns false.
        if (52 == variableId) {
            setNudge((NudgeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNudge(NudgeViewModel nudge) {
        this.mNudge = nudge;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing the flags under the lock means a setter that runs during
            // binding marks work for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        NudgeViewModel nudgeViewModel = this.mNudge;
        // 0x6 covers a new nudge (0x2) and invalidateAll (0x4); a change from the included layout
        // alone (0x1) does not reassign the model.
        if ((dirtyFlags & 0x6L) != 0) {
            this.content.setCardModel(nudgeViewModel);
        }
        // Runs regardless of flags so the included binding applies its own pending changes.
        executeBindingsOn(this.content);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the included binding has work pending.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Invalidates the included binding too, so both rebind fully on the next pass.
        content.invalidateAll();
        requestRebind();
    }

}
