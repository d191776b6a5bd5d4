/*
 * Binds a suggestion card layout that has no binding expressions or variables. mapBindings locates
 * the root and seven child views by resource id, and hands the children to the superclass by type.
 * The dirty flag only tracks whether the first bind pass has run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class SuggestionCardBinding extends RequestReceivedFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The container, the new badge, the close button, the delegation views and the recycler
        // view are found by id and placed in slots 1 through 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.suggestion_container, 1);
        sViewsWithIds.put(R.id.new_badge, 2);
        sViewsWithIds.put(R.id.close_suggestion, 3);
        sViewsWithIds.put(R.id.delegation_container, 4);
        sViewsWithIds.put(R.id.delegation_icon, 5);
        sViewsWithIds.put(R.id.delegation_text, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout5;

    public SuggestionCardBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots: the root at 0 plus the seven id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SuggestionCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass expects. For example, slot 3 (the close
        // suggestion view) is an ImageView and slot 6 (the delegation text) is a WebView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.webkit.WebView) bindings[6]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (in.lansavik.android.base.view.VymoRecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The root at slot 0 is kept here as rootLayout5, and its binding tag is cleared.
        this.rootLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag suffices because the only pending work is the first, empty pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so every id is ignored and true is returned.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flag makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
