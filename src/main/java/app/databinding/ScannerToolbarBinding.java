/*
 * Maps a toolbar layout with a title, a logout control, a scanner icon and a flash icon into the
 * typed views of ToolBarBinding. It binds no data, so invalidateAll and executeBindings only set
 * and clear one dirty flag, which hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ScannerToolbarBinding extends ToolBarBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    private long dirtyFlags;

    static {
        INCLUDES = null;
        // The Toolbar root takes slot 0, and these six ids fill slots 1 to 6 of the 7-slot array
        // requested below.
        SPARSE_IDS.put(R.id.toolbar_title, 1);
        SPARSE_IDS.put(R.id.logout_dsa_container, 2);
        SPARSE_IDS.put(R.id.logout_dsa, 3);
        SPARSE_IDS.put(R.id.scanner_icon, 4);
        SPARSE_IDS.put(R.id.flash_icon_container, 5);
        SPARSE_IDS.put(R.id.flash_icon, 6);
    }

    public ScannerToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, SPARSE_IDS));
    }

    private ScannerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Views are passed in the parent's parameter order, so flash_icon from slot 6 comes first
        // and the title from slot 1 comes last.
        super(bindingComponent, root, 0, (ImageView) objects[6], (FrameLayout) objects[5], (CustomTextView) objects[3], (FrameLayout) objects[2], (ImageView) objects[4], (Toolbar) objects[0], (CustomTextView) objects[1]);
        this.dirtyFlags = -1;
        // Only the root's tag is cleared here; the children are reached through their ids.
        this.toolBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
