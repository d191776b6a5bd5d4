/*
 * Holds a card whose middle section is an included binding, and forwards lifecycle, invalidation
 * and binding passes to it. The card binds no variables of its own: executeBindings clears its
 * flags and runs the included binding. hasPendingBindings reports pending work from either
 * binding. A field-id-0 change from the included binding sets bit 1, while invalidateAll sets bit
 * 2 and invalidates the included binding before requesting a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class CoachProgressCardBinding extends CoachActivityCompletedCardBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_BY_ID;
    /**
     * Bit 1 marks a change reported by the included binding and bit 2 marks a full invalidate.
     */
    private long dirtyFlags = -1L;

    public CoachProgressCardBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, INCLUDES, VIEWS_BY_ID));
    }

    private CoachProgressCardBinding(DataBindingComponent component, View view, Object[] objs) {
        // The one observable field, local id 0, is the included binding held in slot 3.
        super(component, view, 1, (ConstraintLayout) objs[0], (LinearLayout) objs[4], (LinearLayout) objs[1], (View) objs[2], (ProgressButtonBinding) objs[3], (ProgressBar) objs[5], (CustomTextView) objs[6]);
        this.cardLayout.setTag(null);
        this.footerLayout.setTag(null);
        // This registers the included binding as contained by this one.
        setContainedBinding(this.completedBadge);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The included binding is invalidated as well, so the next pass rebinds both.
        this.completedBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts here even when this binding's own flags are
        // clear.
        if (this.completedBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Only local field 0 is tracked; any other id returns false.
        return onChangeCardModel((ProgressButtonBinding) object, fieldId);
    }

    private boolean onChangeCardModel(ProgressButtonBinding ProgressButtonBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.completedBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.completedBadge);
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES = includedLayouts;
        // Slot 1 hosts the coach_progress_card_middle_layout include, and its binding lands in
        // slot 3.
        includedLayouts.setIncludes(1, new String[]{"coach_progress_card_middle_layout"}, new int[]{3}, new int[]{R.layout.coach_progress_card_middle_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_BY_ID = sparseIntArray;
        // Views looked up by id fill slots 2, 4, 5 and 6; slots 0 and 1 come from layout tags.
        sparseIntArray.put(R.id.manager_card_header, 2);
        sparseIntArray.put(R.id.chipsFiltersContainer, 4);
        sparseIntArray.put(R.id.progressbar, 5);
        sparseIntArray.put(R.id.tvError, 6);
    }
}
