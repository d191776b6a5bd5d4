/*
 * Shows a lead id string in a label inside a ConstraintLayout. setLeadId stores the string, sets
 * bit 0x1 and requests a rebind. invalidateAll sets bit 0x2. executeBindings copies the current
 * string into mLabelView when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class TitleBinding extends LeadIdLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tvTitle is found by id at index 2. Index 1 is a tagged bound view. With the root, that
        // makes three slots.
        sViewsWithIds.put(R.id.tvTitle, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public TitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private  TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1, the tagged view, is passed first and the id-mapped tvTitle second.
        super(bindingComponent, root, 0
            , (CustomTextView) bindings[1]
            , (CustomTextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mLabelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 40 matches the id sent by notifyPropertyChanged in setLeadId. Other ids return false.
        if (40 == variableId) {
            setLeadId((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLeadId(@Nullable String LeadId) {
        this.mLeadId = LeadId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // leadId
        String leadId = mLeadId;
        // Mask 0x3 covers a new lead id or a full invalidation, so the first pass writes the text
        // even if setLeadId was never called. A null id is passed to the adapter as is.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mLabelView, leadId);
        }
    }
    /**
     * -1 keeps hasPendingBindings true until the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
}
