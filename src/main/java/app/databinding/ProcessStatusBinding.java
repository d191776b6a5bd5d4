/*
 * Maps a status screen's ten id-mapped views (a cancel image, text views, a progress bar and two
 * groups) plus the root, and hands them to the base class. It binds no data itself. The one
 * variable, a StringStateViewModel, is only stored in mViewModel, and executeBindings just clears
 * the dirty bits without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import clickable.models.StringStateViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ProcessStatusBinding extends PlotBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array that the private constructor reads. Index 0
        // stays the root, and 1 to 10 must match the casts there.
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.my_progressBar, 3);
        sViewsWithIds.put(R.id.process_all, 4);
        sViewsWithIds.put(R.id.success, 5);
        sViewsWithIds.put(R.id.fail, 6);
        sViewsWithIds.put(R.id.pending, 7);
        sViewsWithIds.put(R.id.okay, 8);
        sViewsWithIds.put(R.id.group_progress, 9);
        sViewsWithIds.put(R.id.group_result, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ProcessStatusBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 selects the item. Any other id returns false, so the caller can tell the variable
        // was not taken.
        if (9 == variableId) {
            setItem((StringStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable StringStateViewModel Item) {
        // Only the field is assigned. No dirty bit is set and no rebind is requested.
        this.mViewModel = Item;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a bind pass does, and this is what lets hasPendingBindings
            // become false after the first pass.
            mDirtyFlags = 0;
        }
    }
    private long mDirtyFlags = -1L;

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
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private  ProcessStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not the index order. For example, index
        // 1 goes first and index 6 second.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (CustomTextView) bindings[6]
            , (Group) bindings[9]
            , (Group) bindings[10]
            , (ProgressBar) bindings[3]
            , (CustomTextView) bindings[8]
            , (CustomTextView) bindings[7]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[5]
            , (CustomTextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
