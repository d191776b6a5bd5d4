/*
 * Binds the approval-condition layout and drives one boolean, collapsed, which shows or hides
 * headerLayout. A change flows from setVariable or setCollapsed into a dirty-bit field,
 * requestRebind schedules a pass, and executeBindings reads and clears those bits under the object
 * lock before touching the view. No observable fields are watched, so onFieldChange always reports
 * no change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ApproversConditionBinding extends ListCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to their slots in the bindings array. Slot 0 is the root and needs no entry.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.approvers_approval_condition_title, 1);
        sViewsWithIds.put(R.id.approvers_approval_condition_container, 2);
        sViewsWithIds.put(R.id.approvers_approval_condition_recycler_view, 3);
    }

    public ApproversConditionBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array (the root plus the three ids above), and the private
        // constructor casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ApproversConditionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (CustomTextView) bindings[1]
            );
        // Clears the tag that mapBindings used to locate this view, so it no longer carries
        // binding metadata.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The invalidateAll() call in the constructor replaces this -1 with 0x2.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit and 0x1 the collapsed-changed bit. Together they make
            // the 0x3 mask that executeBindings() checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing observable is registered and there is never a
        // field change to act on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 32 selects collapsed. Any other id returns false, which tells the caller the variable
        // does not belong to this layout.
        if (32 == variableId) {
            // The cast unboxes the Object, so a null value throws NullPointerException and a
            // non-Boolean value throws ClassCastException.
            setCollapsed((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCollapsed(boolean Collapsed) {
        this.collapsed = Collapsed;
        // The bit is set under the same lock that executeBindings uses to read and clear
        // mDirtyFlags. A change made during a pass is therefore kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock lets later setters mark new work while this
            // pass uses the snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tableCollapsableLayoutCollapsedViewViewGONE = View.VISIBLE;
        boolean collapsed = this.collapsed;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(collapsed) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // the header is hidden while the flag is set
            tableCollapsableLayoutCollapsedViewViewGONE = ((collapsed) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: setCollapsed(true) sets 0x1, the 0x3 mask matches, and the header gets
        // View.GONE. After invalidateAll alone, bit 0x2 applies the current value, which is
        // VISIBLE while collapsed is false.
        if ((dirtyFlags & 0x3L) != 0) {
            this.headerLayout.setVisibility(tableCollapsableLayoutCollapsedViewViewGONE);
        }
    }
}
