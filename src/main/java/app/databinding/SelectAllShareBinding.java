/*
 * Connects a selection screen layout that has a toolbar include, a select-all checkbox, a list and
 * a share action area, and accepts one LeadSelectionViewModel variable. The constructor maps nine
 * binding slots, clears the root's tag, registers the toolbar include and calls invalidateAll.
 * executeBindings only clears the dirty bits and runs the toolbar binding, so no view here is
 * updated from the view model. setViewModel only stores the model in suggestionModel and sets no
 * dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import app.leads.selection.LeadSelectionViewModel;

public class SelectAllShareBinding extends SuggestionsLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 9 equals the slot count passed to mapBindings; index 0, the root, holds the
        // tool_bar include, which is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"tool_bar"},
            new int[] {1},
            new int[] {R.layout.tool_bar});
        sViewsWithIds = new SparseIntArray();
        // Seven views are found by id into slots 2 to 8 and passed to the superclass in its
        // parameter order, not in slot order.
        sViewsWithIds.put(R.id.select_all, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.action_area, 4);
        sViewsWithIds.put(R.id.shadow, 5);
        sViewsWithIds.put(R.id.btn_content_share, 6);
        sViewsWithIds.put(R.id.iv_share, 7);
        sViewsWithIds.put(R.id.tv_approve, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;
    public SelectAllShareBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SelectAllShareBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 1 backs the single observed slot, which onFieldChange maps to the
        // toolbar.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (ToolBarBinding) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[8]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the toolbar binding a child of this one, so its rebind requests pass through here.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and 0x1 is the toolbar-change bit set in
                // onToolBarChanged.
                mDirtyFlags = 0x4L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty toolbar keeps hasPendingBindings true even when this binding's own flags are
        // clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The toolbar include gets the same lifecycle owner, so any LiveData it observes follows
        // the same lifecycle.
        this.toolbarLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 75 is accepted and cast to LeadSelectionViewModel; a non-null value of another
        // type there throws ClassCastException.
        if (75 == variableId) {
            setViewModel((LeadSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LeadSelectionViewModel SuggestionModel) {
        // Stores the reference without marking anything dirty or requesting a rebind, so setting
        // it alone never triggers executeBindings.
        this.suggestionModel = SuggestionModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolBarChanged((ToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolBarChanged(ToolBarBinding ToolBar, int fieldId) {
        // Only fieldId 0 sets the toolbar bit; other ids from the toolbar binding return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
        // Runs the toolbar binding's pending work; this binding has no expressions of its own to
        // evaluate.
        executeBindingsOn(toolbarLayout);
    }
}
