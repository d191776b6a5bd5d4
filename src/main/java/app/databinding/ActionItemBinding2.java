/*
 * Binds a single Action to a ConstraintLayout row and shows the action's name in labelView; the
 * icon in binding slot 2 is held but never written. setAction, or setVariable with id 1, stores
 * the action, sets dirty bit 0x1 and requests a rebind. executeBindings later reads and clears the
 * flags under the instance lock and pushes the name into the label. invalidateAll sets bit 0x2,
 * which the 0x3 mask in executeBindings also covers, so a full refresh rewrites the label too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

import in.lansavik.android.core.models.vo360.common.Action;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ActionItemBinding2 extends MappingActionSheetBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The icon is found by view id and goes into slot 2. Slots 0 and 1 are the root and the
        // label, whose tags the constructor clears, so mapBindings is asked for 3 slots.
        viewsWithIds.put(R.id.iv_type, 2);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
     * executeBindings clears the flags.
     */
    private long mDirtyFlags = -1L;

    public ActionItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private ActionItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (CustomTextView) bindings[1]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the label is written even if setAction is never called;
        // with no action it gets null text.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the only variable this binding accepts; any other id returns false and leaves
        // the state untouched.
        if (1 == variableId) {
            setAction((Action) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAction(@Nullable Action action) {
        this.mAction = action;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Action action = this.mAction;
        // Bit 0x1 (new action) or bit 0x2 (full refresh) triggers a label write. With a null
        // action, actionName stays null and the label's text is cleared rather than left stale.
        long actionDirtyFlags = dirtyFlags & 0x3L;
        String actionName = actionDirtyFlags != 0 && action != null ? action.getName() : null;
        if (actionDirtyFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, actionName);
        }
    }

}
