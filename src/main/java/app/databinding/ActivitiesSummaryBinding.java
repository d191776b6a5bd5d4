/*
 * Connects a five-view activities summary layout to its parent binding class: a title, a
 * drill-down button, a value text and a progress bar inside a container. It has no bound variables
 * or expressions. setVariable accepts every id but stores nothing, and executeBindings only clears
 * the dirty flags, so this binding never writes into any of these views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ActivitiesSummaryBinding extends ProgressButtonBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 are located by view id. Slot 0 is the container, whose tag the constructor
        // clears, which makes 5 slots in all for mapBindings.
        viewsWithIds.put(R.id.tvActivitiesTitle, 1);
        viewsWithIds.put(R.id.imgDrillDown, 2);
        viewsWithIds.put(R.id.tvActivitiesValue, 3);
        viewsWithIds.put(R.id.pb_activities, 4);
    }

    /**
     * Starting at -1 marks everything dirty, so hasPendingBindings is true until the first
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ActivitiesSummaryBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ActivitiesSummaryBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[2], (ConstraintLayout) bindings[0], (ProgressBar) bindings[4], (CustomTextView) bindings[1], (CustomTextView) bindings[3]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variableId, even though the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a rebind does here; afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
