/*
 * Binds a funnel summary card. Two strings fill the value and title text views, an expanded flag
 * shows or hides the container, and a click listener goes on the footer text. An included error
 * layout is bound as a child binding. Setters and invalidateAll record dirty bits: 0x2 to 0x10 for
 * the variables, 0x20 for a full bind, and 0x1 when the included binding changes. executeBindings
 * applies only the views whose bits are set and then runs the child's bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all forward to the included binding, so parent and
 * child stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class FunnelViewBinding2 extends FunnelSummaryCardBinding {
    @Nullable
    private static final IncludedLayouts includes;

    static {
        // The error layout is included inside the view in slot 1, and its binding goes into slot
        // 8, which the constructor casts to TextVisibilityBinding.
        includes = new IncludedLayouts(12);
        includes.setIncludes(1, new String[]{"funnel_error_view"}, new int[]{8}, new int[]{R.layout.funnel_error_view});
    }

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 6, 7, 9, 10 and 11 are found by view id; the other slots hold the views whose tags
        // the constructor clears.
        viewsWithIds.put(R.id.progress_shimmer, 6);
        viewsWithIds.put(R.id.new_tag_view, 7);
        viewsWithIds.put(R.id.name_container, 9);
        viewsWithIds.put(R.id.funnel_view_recycler, 10);
        viewsWithIds.put(R.id.img_more, 11);
    }

    /**
     * The root LinearLayout from slot 0, kept here because the parent class does not receive it.
     */
    private final LinearLayout containerLayout;
    private long mDirtyFlags = -1L;

    public FunnelViewBinding2(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private FunnelViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the single observed local field, the included binding, which
        // onFieldChange handles as local field 0.
        super(bindingComponent, root, 1, (CustomTextView) bindings[2],
                (ConstraintLayout) bindings[4], (CustomTextView) bindings[5],
                (TextVisibilityBinding) bindings[8],
                (RecyclerView) bindings[10], (ImageView) bindings[11], (LinearLayout) bindings[1],
                (RelativeLayout) bindings[9], (View) bindings[7], (View) bindings[6],
                (CustomTextView) bindings[3]);
        this.valueView.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        // Registers the included binding as a child of this one, so its changes come back through
        // onFieldChange.
        setContainedBinding(this.funnelSummary);
        this.footerLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending bindings in the included layout count as pending for this card too.
        if (this.funnelSummary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The child is invalidated as well, so a full refresh also re-binds the error layout.
        this.funnelSummary.invalidateAll();
        requestRebind();
    }

    private boolean onErrorChanged(TextVisibilityBinding ErrorRecord,
            int fieldId) {

        // Only field id 0 sets bit 0x1; any other id returns false and changes nothing. No view
        // update in executeBindings tests bit 0x1, so this only leads to the child's bindings
        // being run again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onErrorChanged(
                        (TextVisibilityBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding so it follows the same lifecycle.
        this.funnelSummary.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 21, 54, 27 and 69 map to setTitle, setClickListener, setExpanded and setSubtitle; an
        // unknown id returns false.
        if (21 == variableId) {
            setTitle((String) variable);
        } else if (54 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (27 == variableId) {
            setExpanded((Boolean) variable);
        } else if (69 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The value is stored in mSubtitle with bit 0x2, and executeBindings writes mSubtitle into
     * titleView.
     */
    @Override
    public void setTitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void setExpanded(@Nullable Boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * The value is stored in mTitle with bit 0x10, and executeBindings writes mTitle into
     * valueView.
     */
    @Override
    public void setSubtitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitle = this.mSubtitle;
        View.OnClickListener clickListener = this.mClickListener;
        Boolean expanded = this.mExpanded;
        String title = this.mTitle;
        // Mask 0x28 combines expanded (0x8) and full bind (0x20).
        long expandedDirtyFlags = dirtyFlags & 0x28L;
        int androidxDatabindingViewDataBindingVisibleGoneMExpanded = View.VISIBLE;

        if (expandedDirtyFlags != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag makes the container
            // GONE.
            boolean isExpanded = safeUnbox(expanded);
            if (expandedDirtyFlags != 0) {
                // Bits 0x40 and 0x80 only record the branch; no later test reads them.
                dirtyFlags |= isExpanded ? 0x80L : 0x40L;
            }
            // Null or false hides newTagView. True leaves it at View.VISIBLE.
            if (!isExpanded) {
                androidxDatabindingViewDataBindingVisibleGoneMExpanded = View.GONE;
            }
        }
        // Mask 0x30 means mTitle changed or a full bind. For example, setSubtitle("x") sets 0x10,
        // so "x" is written to valueView.
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, title);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, subtitle);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The container is VISIBLE only when expanded is true.
            this.container.setVisibility(androidxDatabindingViewDataBindingVisibleGoneMExpanded);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The current listener is passed through as is, null included.
            this.footerText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The branded primary color is applied only on a full bind, not on every variable
            // change.
            this.footerText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
        // Runs last and unconditionally, so the included layout is bound even when none of this
        // card's bits are set.
        executeBindingsOn(this.funnelSummary);
    }

}
