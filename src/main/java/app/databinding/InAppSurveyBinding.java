/*
 * Binds a survey screen: under a root constraint layout, a scroll view wraps a container, a header
 * text, an inputs layout and a submit button. The views are only mapped and handed to the
 * superclass. With no variables or observed fields, the bit set by invalidateAll is the class's
 * only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class InAppSurveyBinding extends ScrollFormBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Every child view is found by id rather than by binding tag, filling slots 1 to 5; only
        // the root in slot 0 is tagged.
        VIEW_IDS.put(R.id.content_container, 1);
        VIEW_IDS.put(R.id.in_app_survey_container, 2);
        VIEW_IDS.put(R.id.question_list_header, 3);
        VIEW_IDS.put(R.id.inputs, 4);
        VIEW_IDS.put(R.id.submit, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long dirtyFlags = -1L;

    public InAppSurveyBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // Six slots: the root plus the five ids listed in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                INCLUDES, VIEW_IDS));
    }

    private InAppSurveyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order differs from slot order: the inputs layout in slot 4 is passed
        // before the header in slot 3.
        super(bindingComponent, root, 0
                , (ScrollView) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (CustomTextView) bindings[3]
                , (CustomButton) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's tag drops the marker used to find it during mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    // Nothing is bound here; only the pending flags are cleared.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
