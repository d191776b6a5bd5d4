/*
 * Binds one approver group card. The group's NextApprovers drives the chip text, status icon and
 * title, and the level count together with the holder's adapter position decides whether the row
 * is shown. Each setter stores its value, sets its own dirty bit (name 0x1, level 0x2, holder 0x4,
 * approvers 0x8), notifies and requests a rebind; invalidateAll sets 0x10 for a full bind.
 * executeBindings snapshots and clears the bits under the lock and updates only the views whose
 * inputs changed. A click on dividerView goes through a BindingClickListener to
 * _internalCallbackOnClick, which asks the holder to open the approver sheet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

import approvals.review.ui.NextApproverViewHolder;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import ui.BindingClickListener;

public class ApproverGroupCardBinding extends ApprovalConditionRowBinding implements BindingClickListener.ClickHandler {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The two level containers are found by id and go into slots 5 and 6; slots 0 to 4 are the
        // views whose tags the constructor clears.
        viewsWithIds.put(R.id.approval_level_left_container, 5);
        viewsWithIds.put(R.id.approval_level_right_container, 6);
    }

    private long mDirtyFlags = -1L;

    /**
     * Created once in the constructor with callback id 1, and attached to dividerView only during
     * a full bind.
     */
    private final View.OnClickListener mCallback2;

    public ApproverGroupCardBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private ApproverGroupCardBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView) bindings[4], (View) bindings[2], (AppCompatImageView) bindings[1], (LinearLayout) bindings[5], (LinearLayout) bindings[0], (LinearLayout) bindings[6], (CustomTextView) bindings[3]);
        this.dividerView.setTag(null);
        this.rootView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new BindingClickListener(this, 1);
        // Runs after the listener is created, so the first bind, with bit 0x10 set, can attach it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 37, 70, 73 and 8 map to name, level, holder and approvers. Id 70 needs a non-null
        // Integer, because setLevel takes an int and the value is unboxed.
        if (37 == variableId) {
            setName((String) variable);
        } else if (70 == variableId) {
            setLevel((Integer) variable);
        } else if (73 == variableId) {
            setApproverModel((NextApproverViewHolder) variable);
        } else if (8 == variableId) {
            setNextApprovers((NextApprovers) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The name takes part in no view update in executeBindings. It is read only when the card is
     * clicked, so setting it changes nothing on screen.
     */
    @Override
    public void setName(@Nullable String name) {
        this.mName = name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setLevel(int level) {
        this.mLevel = level;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setApproverModel(@Nullable NextApproverViewHolder approverModel) {
        this.mApproverModel = approverModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public void setNextApprovers(@Nullable NextApprovers nextApprovers) {
        this.mNextApprovers = nextApprovers;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int approverLevel = this.mLevel;
        NextApproverViewHolder approverModel = this.mApproverModel;
        NextApprovers nextApprovers = this.mNextApprovers;
        // Mask 0x16 combines level (0x2), holder (0x4) and full bind (0x10), which are the inputs
        // that decide the row's visibility.
        long levelDirtyFlags = dirtyFlags & 0x16L;
        int levelVisibility = View.VISIBLE;
        if (levelDirtyFlags != 0) {
            // Without a holder the position is taken as 0, so a level of 1 then counts as the last
            // level.
            int position = approverModel != null ? approverModel.getBindingAdapterPosition() : 0;
            // the level view is hidden on the last approver level
            boolean isLastLevel = position + 1 == approverLevel;
            if (levelDirtyFlags != 0) {
                // Bits 0x20 and 0x40 only record which branch was taken; nothing later in this
                // method reads them.
                dirtyFlags |= isLastLevel ? 0x40L : 0x20L;
            }
            // Example: position 2 with level 3 gives 2 + 1 == 3, so the row becomes GONE. Position
            // 0 with level 3 gives 1, so the row stays VISIBLE.
            if (isLastLevel) {
                levelVisibility = View.GONE;
            }
        }
        // Mask 0x18 covers a new approvers object (0x8) or a full bind (0x10); the status is read
        // only in that case and only when the approvers are non-null.
        long approversDirtyFlags = dirtyFlags & 0x18L;
        String nextApproversStatus = approversDirtyFlags != 0 && nextApprovers != null ? nextApprovers.getStatus() : null;
        // mCallback2 never changes, so the listener is set only on a full bind.
        if ((dirtyFlags & 0x10L) != 0) {
            this.dividerView.setOnClickListener(mCallback2);
        }
        if (approversDirtyFlags != 0) {
            // The three adapters get the current approvers or status even when null, so clearing
            // NextApprovers also reaches the chip, icon and title.
            BindingAdapterUtils.textViewApproversGroupCardChip(this.dividerView, nextApprovers);
            BindingAdapterUtils.imageViewApprovalsGroupCardStatusSrc(this.iconView, nextApproversStatus);
            BindingAdapterUtils.textViewApproversGroupCardTitle(this.labelView, nextApprovers);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Shares mask 0x16 with the block above, so levelVisibility has always been computed
            // when it is applied here.
            this.rootView.setVisibility(levelVisibility);
        }
    }

    /**
     * The callback id is not checked because this binding creates only one listener. With no
     * holder set, a click does nothing. Otherwise the holder gets the approvers and name as they
     * are at click time.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        // localize variables for thread safety
        NextApproverViewHolder approverModel = this.mApproverModel;
        String approverName = this.mName;
        NextApprovers nextApprovers = this.mNextApprovers;
        if (approverModel != null) {
            approverModel.openApproverSheet(nextApprovers, approverName);
        }
    }
}
