/*
 * Binds the module info card layout to the thirteen view fields declared by RequestSentCardBinding
 * and binds no data. mapBindings fills a thirteen-slot array where slot 0 is the CardView root and
 * slots 1 to 12 come from the id table; the private constructor passes them in the superclass's
 * parameter order, not slot order. The root is itself a superclass field, so its tag is cleared
 * through this.card rather than a local field. The dirty flag only records a pending rebind,
 * cleared by executeBindings with no view changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ModuleInfoCardBinding extends RequestSentCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve ids map to slots 1 to 12; slot 0, the root card, has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_layout_clickable, 1);
        sViewsWithIds.put(R.id.initial_tv, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.rl_status, 4);
        sViewsWithIds.put(R.id.tv_approve_status, 5);
        sViewsWithIds.put(R.id.module_info_layout, 6);
        sViewsWithIds.put(R.id.iv_module, 7);
        sViewsWithIds.put(R.id.tv_module, 8);
        sViewsWithIds.put(R.id.iv_submitted_time, 9);
        sViewsWithIds.put(R.id.tv_submitted_time, 10);
        sViewsWithIds.put(R.id.iv_right_arrow, 11);
        sViewsWithIds.put(R.id.description_container, 12);
    }

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ModuleInfoCardBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13,
                sIncludes, sViewsWithIds));
    }

    private ModuleInfoCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass order: the second is description_container from slot 12
        // and the last is tv_title from slot 3; a wrong slot here casts the wrong view and throws
        // ClassCastException.
        super(bindingComponent, view, 0, (CardView) bindings[0], (LinearLayout) bindings[12],
                (CustomTextView) bindings[2], (ImageView) bindings[7],
                (ImageView) bindings[11], (ImageView) bindings[9],
                (LinearLayout) bindings[1], (LinearLayout) bindings[6],
                (RelativeLayout) bindings[4], (CustomTextView) bindings[5],
                (CustomTextView) bindings[8], (CustomTextView) bindings[10],
                (CustomTextView) bindings[3]);

        this.card.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and nothing is stored.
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
            // Any nonzero value marks work pending until executeBindings sets it back to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
