/*
 * Binds the user education layout by mapping its root and seven views found by id and passing them
 * to the superclass in that class's parameter order. The only state is one dirty flag cycling
 * through invalidateAll, hasPendingBindings and executeBindings, with the first pass queued by the
 * constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.view.SemiCircleView;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * There are no variables or expressions here: executeBindings() only clears the flag, and every view except the
 * root is located by id.
 */
public class UserEducationBinding extends LeadFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.divider, 1);
        sViews.put(R.id.new_badge, 2);
        sViews.put(R.id.tv_title, 3);
        sViews.put(R.id.tv_description, 4);
        sViews.put(R.id.semi_circle, 5);
        sViews.put(R.id.recycler_view, 6);
        // Each slot here must match the index the constructor casts, and a count of 8 in
        // mapBindings covers slots 0 to 7.
        sViews.put(R.id.user_education_btn, 7);
    }

    private long mDirtyFlags = -1L;

    public UserEducationBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViews));
    }

    private UserEducationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass's, not slot order: the root in slot 0 is third and the
        // button in slot 7 is last.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (CustomTextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[6]
            , (SemiCircleView) bindings[5]
            , (CustomTextView) bindings[4]
            , (CustomTextView) bindings[3]
            , (CustomButton) bindings[7]
            );
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marking the binding dirty here queues a pass even though no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag; hasPendingBindings() reports pending work until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any id counts as handled and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so there are no changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
