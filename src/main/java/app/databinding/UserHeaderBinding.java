/*
 * Wraps a user header layout with no variables and no binding expressions: five views (an image
 * container, two texts and two information layouts) are found by id and passed to the superclass.
 * The root ConstraintLayout is kept privately with its tag cleared. Its binding cycle is only
 * bookkeeping: invalidateAll sets 0x1, hasPendingBindings reports it, and executeBindings clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class UserHeaderBinding extends UserProfileOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userImage, 1);
        sViewsWithIds.put(R.id.tvUserImage, 2);
        sViewsWithIds.put(R.id.header_information, 3);
        sViewsWithIds.put(R.id.tvUserName, 4);
        sViewsWithIds.put(R.id.user_header_information, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public UserHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: the root in 0 and the id-mapped views in 1 to 5, passed to the superclass in
        // its parameter order rather than slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UserHeaderBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 0, as nothing is observed; onFieldChange therefore has no slot to
        // handle and always returns false.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the view's tag is free for other
        // use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one pending bit, so the first executeBindings pass runs.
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing to evaluate; clearing the flag is what makes hasPendingBindings return
                // false afterwards.
                mDirtyFlags = 0x0L;
        }
    }
}
