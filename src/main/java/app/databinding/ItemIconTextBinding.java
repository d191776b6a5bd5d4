/*
 * Binds one icon-and-label row from a single NudgeAction. setItem stores the action, sets bit 0x1
 * and requests a rebind. executeBindings copies the action's icon, tint, text, text colour and
 * click listener onto the views. invalidateAll sets bit 0x2, and both bits share the one mask 0x3.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;

public class ItemIconTextBinding extends ImageTextItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with all bits set, but invalidateAll in the constructor resets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    public ItemIconTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemIconTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            );
        this.itemIcon.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.itemLabel.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when item is null: icon resource 0, tint 0, null text, text colour 0 and
        // no click listener. All of them are still written to the views.
        int mItemBackgroundColor = 0;
        NudgeViewModel.NudgeAction item = this.item;
        android.view.View.OnClickListener mItemOnClickListener = null;
        int mItemTextColor = 0;
        int mItemIconResId = 0;
        java.lang.CharSequence mItemText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                mItemBackgroundColor = item.getBackgroundColor();
                mItemText = item.getText();
                mItemOnClickListener = item.getOnClickListener();
                mItemIconResId = item.getIconResId();
                mItemTextColor = item.getTextColor();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // setColorFilter is applied only when the build SDK is 8 or higher. The action's
            // background colour becomes the icon tint, not a view background.
            if (getBuildSdkInt() >= 8) {
                this.itemIcon.setColorFilter(mItemBackgroundColor);
            }
            this.itemIcon.setImageResource(mItemIconResId);
            this.layoutRoot.setOnClickListener(mItemOnClickListener);
            this.itemLabel.setText(mItemText);
            // A text colour of 0 is fully transparent in ARGB, which is what a null item produces.
            this.itemLabel.setTextColor(mItemTextColor);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the only accepted variable; any other id returns false.
        if (2 == variableId) {
            setItem((NudgeViewModel.NudgeAction) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable NudgeViewModel.NudgeAction Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this always returns false.
        return false;
    }
}
