/*
 * Concrete binding for the progress result layout: its ConstraintLayout root sits in slot 0 and
 * eight id-mapped views fill slots 1 to 8. The private constructor reorders those slots into
 * ProgressResultBinding's parameter order, then clears the root's tag and schedules the first
 * bind. With no variables, the dirty flag only records that a rebind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class ProgressResultLayoutBinding extends ProgressResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // These slot numbers are what the constructor's bindings[n] casts read. For example,
        // R.id.fail maps to 5, which becomes failText, and R.id.text maps to 1, which becomes
        // titleText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.my_progressBar, 2);
        sViewsWithIds.put(R.id.process_all, 3);
        sViewsWithIds.put(R.id.success, 4);
        sViewsWithIds.put(R.id.fail, 5);
        sViewsWithIds.put(R.id.okay, 6);
        sViewsWithIds.put(R.id.group_progress, 7);
        sViewsWithIds.put(R.id.group_result, 8);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ProgressResultLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots: one for the root plus the eight entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ProgressResultLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[5]
                , (androidx.constraintlayout.widget.Group) bindings[7]
                , (androidx.constraintlayout.widget.Group) bindings[8]
                , (android.widget.ProgressBar) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[6]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push to views; clearing the flag is what turns hasPendingBindings
        // false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
