/*
 * Binds an approval card whose only bound content is one included approval_actions_container
 * layout. The layout declares no variables, so the card itself never changes any view. Views are
 * located by id through sViewsWithIds, and the include is registered as a child binding. A rebind
 * clears this binding's flags and then runs the include's own pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ApprovalItemBinding extends RequestReceivedCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 17 slots. The include occupies slot 2 and sits inside the ConstraintLayout at
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"approval_actions_container"}, new int[]{2}, new int[]{R.layout.approval_actions_container});
        // Slots 3 to 16 are views found by their plain ids rather than by binding tags, so the
        // constructor leaves their tags alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 3);
        sViewsWithIds.put(R.id.linear_layout_clickable, 4);
        sViewsWithIds.put(R.id.initial_tv, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.rl_status, 7);
        sViewsWithIds.put(R.id.tv_approve_status, 8);
        sViewsWithIds.put(R.id.module_info_layout, 9);
        sViewsWithIds.put(R.id.tv_module, 10);
        sViewsWithIds.put(R.id.iv_approval_status, 11);
        sViewsWithIds.put(R.id.tv_approval_status, 12);
        sViewsWithIds.put(R.id.iv_submitted_time, 13);
        sViewsWithIds.put(R.id.tv_submitted_time, 14);
        sViewsWithIds.put(R.id.iv_right_arrow, 15);
        sViewsWithIds.put(R.id.description_container, 16);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public ApprovalItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ApprovalItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the include, which onFieldChange handles as id
        // 0. Slot 0 is the card view.
        super(bindingComponent, root, 1
                , (ApprovalActionsButtonsBinding) bindings[2]
                , (CardView) bindings[0]
                , (AppCompatCheckBox) bindings[3]
                , (LinearLayout) bindings[16]
                , (CustomTextView) bindings[5]
                , (ImageView) bindings[11]
                , (ImageView) bindings[15]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[7]
                , (CustomTextView) bindings[12]
                , (CustomTextView) bindings[8]
                , (CustomTextView) bindings[10]
                , (CustomTextView) bindings[14]
                , (CustomTextView) bindings[6]
        );
        this.cardView.setTag(null);
        // The root layout at slot 1 is kept only so that its tag can be cleared.
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setContainedBinding(this.requestInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh and bit 0x1 an include change. executeBindings reads
            // neither of them and simply clears all bits.
            mDirtyFlags = 0x2L;
        }
        requestInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Counts as pending if this binding has bits set or the include still has work to do.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (requestInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, ignores the value and always reports success.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        requestInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRequestInclude((ApprovalActionsButtonsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRequestInclude(ApprovalActionsButtonsBinding requestInclude, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // This binding has nothing of its own to bind, so it clears its flags and lets the include
        // bind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(requestInclude);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
