/*
 * Binds a funnel row, laid out in a ConstraintLayout, whose only data is a label string written
 * into valueText through TextBindingAdapter. setLabel stores the label, sets dirty bit 1 and
 * requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears the flags
 * under the lock, then rewrites the text if either bit was set. The percentage, count, chevron and
 * progress views are found by id and get no bound data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class FunnelItemBinding extends FunnelViewHolderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 2 to 5 are looked up by view id here; the array positions must match the
        // casts in the constructor.
        sViewsWithIds.put(R.id.funnel_item_count_percentage, 2);
        sViewsWithIds.put(R.id.funnel_item_count, 3);
        sViewsWithIds.put(R.id.chevron_right, 4);
        sViewsWithIds.put(R.id.funnel_progress_bar, 5);
    }

    public FunnelItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FunnelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView)bindings[4], (CustomTextView)bindings[3], (CustomTextView)bindings[2], (CustomTextView)bindings[1], (LinearProgressIndicator)bindings[5]);
        this.valueText.setTag(null);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 28 is the label; any other id returns false so the caller knows the variable
        // is not part of this layout.
        if (28 == variableId) {
            setLabel((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Observers of property 28 are told at once, while the view text changes only when the
        // requested rebind runs.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String label = this.label;
        // Mask 3 covers a new label (bit 1) and a full invalidate (bit 2). For example, after the
        // constructor's invalidateAll the flags are 2, and 2 & 3 is non-zero, so the text is set
        // even while the label is still null.
        if ((dirtyFlags & 3L) != 0L) {
            TextBindingAdapter.setText(this.valueText, label);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending bit 1, but executeBindings treats bit 2
            // the same way, so the label is still written.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
