/*
 * Binds a bottom-sheet layout whose LinearLayout root includes a header layout, held as the nested
 * TextViewBinding actionItem, next to a button container found by id. The class has no data of its
 * own. Its dirty flags track only a full invalidate (bit 2) and change notices from the nested
 * binding (bit 1). Executing the bindings clears those flags and hands execution on to actionItem.
 * The lifecycle owner and invalidation are also passed down, so the header rebinds together with
 * the sheet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

/**
 * Concrete binding whose only bound content is the included header binding. this.actionItem holds
 * that included binding.
 */
public class BottomSheetActionBinding2 extends BottomSheetActionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    static {
        // The size 3 matches the binding slots passed to mapBindings; slot 0, the root, includes
        // the header layout into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"bottom_sheet_single_header"}, new int[]{1}, new int[]{R.layout.bottom_sheet_single_header});
        sViewsWithIds = new SparseIntArray();
        // The button container is looked up by its view id and lands in slot 2.
        sViewsWithIds.put(R.id.action_button_container, 2);
    }

    public BottomSheetActionBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BottomSheetActionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayoutCompat) bindings[2], (TextViewBinding) bindings[1]);
        // Registering actionItem as a contained binding ties the nested header into this binding's
        // rebind cycle.
        setContainedBinding(this.actionItem);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L)
                return true;

        }
        // Unflushed work in the nested header also counts as pending, so this returns true while
        // only the header has changes.
        if (actionItem.hasPendingBindings())
            return true;
        return false;
    }

    private boolean onChangeTextView(TextViewBinding textView, int fieldId) {
        // Only field id 0 from the nested binding sets dirty bit 1; any other field id is reported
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
                return onChangeTextView((TextViewBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.actionItem.setLifecycleOwner(lifecycleOwner);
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
        executeBindingsOn(this.actionItem);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.actionItem.invalidateAll();
        requestRebind();
    }
}
