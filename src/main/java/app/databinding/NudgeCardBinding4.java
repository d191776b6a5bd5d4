/*
 * Binds a card root that contains an included nudge_card_layout, and passes a NudgeViewModel to
 * that child binding as its card model. The parent keeps its own dirty bits: 0x1 for a child
 * change, 0x2 for the nudge and 0x4 for a full invalidation. It forwards invalidation, pending
 * checks, the lifecycle owner and each bind pass to the child, so both are refreshed together in
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.card.NudgeViewModel;

import com.getvymo.android.R;
import com.google.android.material.card.MaterialCardView;

public class NudgeCardBinding4 extends NudgeCardBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Layout index 0, the root, includes nudge_card_layout. Its binding lands at index 1 of
        // the two-slot bindings array sized by the public constructor.
        sIncludes.setIncludes(0, 
            new String[] {"nudge_card_layout"},
            new int[] {1},
            new int[] {R.layout.nudge_card_layout});
        sViewsWithIds = null;
    }
    @NonNull
    private final MaterialCardView mboundView0;

    public NudgeCardBinding4(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private  NudgeCardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the included binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (ActionCardBinding2) bindings[1]
            );
        this.mboundView0 = (MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the child's container, so the child's rebind requests go through this
        // binding.
        setContainedBinding(this.mCardContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, or its views would keep stale values after a full
        // reset.
        mCardContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here.
        if (mCardContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (52 == variableId) {
            setNudge((NudgeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mCardContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNudge((ActionCardBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNudge(ActionCardBinding2 Nudge, int fieldId) {
        // Only field id 0, a whole-object change, sets bit 0x1. That bit is outside the 0x6 mask
        // in executeBindings, so it only marks this binding as pending. The child is still
        // refreshed through executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setNudge(@Nullable NudgeViewModel Nudge) {
        this.mNudge = Nudge;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // nudge
        NudgeViewModel nudge = mNudge;

        // Mask 0x6 hands the view model to the child when the nudge changes or on a full
        // invalidation. A null model is passed through unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mCardContent.setCardModel(nudge);
        }
        // Runs the child's pending bindings right away, so its views show the new card model in
        // the same pass.
        executeBindingsOn(mCardContent);
    }
    private long mDirtyFlags = -1L;
}
