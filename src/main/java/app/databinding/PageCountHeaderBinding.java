/*
 * Binds the page count header layout, which has no variables or expressions. The constructor maps
 * the root container and the page text view, and the binding pass only clears the single dirty
 * flag. invalidateAll, hasPendingBindings and executeBindings still follow the usual flag cycle,
 * so the framework sees one pending pass after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class PageCountHeaderBinding extends BasePageCountHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        // The page text is found by id in slot 1; slot 0 is the root container, two slots in all.
        sViews.put(R.id.tv_page_count_header, 1);
    }

    private long mDirtyFlags = -1L;

    private final RelativeLayout pageCountContainer;

    public PageCountHeaderBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViews));
    }

    private PageCountHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomTextView) bindings[1]
            );
        this.pageCountContainer = (RelativeLayout) bindings[0];
        this.pageCountContainer.setTag(null);

        setRootTag(root);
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update, so clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
