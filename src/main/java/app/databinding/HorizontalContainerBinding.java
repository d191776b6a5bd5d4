/*
 * Binds a horizontal scrolling container layout to the view fields of
 * ActionButtonScrollContainerBinding without binding any data. The public constructor has
 * mapBindings place views into a four-slot array, slot 0 being the LinearLayout root, and the
 * private constructor passes slots 1 to 3 to the superclass in its parameter order. The dirty flag
 * only tracks whether a rebind is pending; executeBindings clears it and updates no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class HorizontalContainerBinding extends ActionButtonScrollContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Values are array slots, not ids: for example the view with R.id.iv_right lands in slot 3
        // and is cast to ImageView below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontal_container, 1);
        sViewsWithIds.put(R.id.linear_container, 2);
        sViewsWithIds.put(R.id.iv_right, 3);
    }

    private final LinearLayout rootLayout;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings run.
     */
    private long dirtyFlags = -1;

    public HorizontalContainerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4,
                sIncludes, sViewsWithIds));
    }

    private HorizontalContainerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order here differs from the id table: the scroll view (1), the right image (3),
        // then the inner layout (2).
        super(bindingComponent, view, 0, (HorizontalScrollView) bindings[1], (ImageView) bindings[3],
                (LinearLayout) bindings[2]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty; executeBindings later resets the flag to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
