/*
 * Binds a notes card layout to a CompactNotesContainerBinding and tints its two notes text views
 * with the branded primary color. The constructor maps nine slots, passes eight views to the
 * superclass, clears the tags on the root, body and footer, and calls invalidateAll. The scheduled
 * executeBindings pass then sees bit 0x1 and applies the color.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;

public class NotesCardBinding extends CompactNotesContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.card_heading, 3);
        viewsWithIds.put(R.id.divider, 4);
        viewsWithIds.put(R.id.notes_container, 5);
        viewsWithIds.put(R.id.white_bg, 6);
        viewsWithIds.put(R.id.headerFooterGroup, 7);
        viewsWithIds.put(R.id.bottom_divider, 8);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public NotesCardBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: ids fill slots 3 to 8, while slot 0 (the root) and slots 1 and 2 (the two
        // text views passed as bindings[1] and bindings[2]) are not looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private NotesCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.divider.MaterialDivider) bindings[8]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            , (com.google.android.material.divider.MaterialDivider) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[1]
            , (android.view.View) bindings[6]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.notesBody.setTag(null);
        this.notesFooter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, and the views are updated outside
            // it. An invalidateAll that arrives meanwhile sets a fresh bit, which survives for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only bit tested, and invalidateAll sets exactly that bit, so calling it
        // again re-applies the color if the branded color changes.
        if ((dirtyFlags & 0x1L) != 0) {
            this.notesBody.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            this.notesFooter.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
