/*
 * Binds an icon and a numeric label inside a LinearLayout, using iconDrawable, iconRes and
 * labelText inherited from BaseCollapsibleBinding. The setters and setVariable store a value, set
 * a dirty bit and request a rebind. executeBindings then takes the bits under the lock and applies
 * only what changed: the drawable goes to the image view, and iconRes becomes decimal label text
 * whose visibility depends on its sign. The branded primary color is applied only on the first
 * bind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.BindingImageUtils;
import adapters.TextBindingAdapter;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;

public class IconTextBinding extends BaseCollapsibleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // mapBindings gets no id table, so its three slots (root, icon, label) come from the
        // layout's binding tags.
        sViewsWithIds = null;
    }

    private final android.widget.LinearLayout rootLayout;
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    // bit 0x1: icon drawable, 0x2: icon resource, 0x4: initial bind
    private long mDirtyFlags = -1L;

    public IconTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IconTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Ids 4 and 3 match those passed to notifyPropertyChanged in the setters; any other id returns
     * false. For id 3 the cast unboxes an Integer, so a null or non-Integer value throws.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setIconDrawable((Drawable) variable);
        } else if (3 == variableId) {
            setIconRes((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        // The bit is set under the same lock executeBindings uses to read and clear, so a change
        // made during a bind stays queued for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable iconDrawable = this.iconDrawable;
        int iconResInteger = this.iconRes;
        // Mask 0x6 recomputes the label on an iconRes change or the first bind. For example,
        // iconRes 5 gives text "5" and VISIBLE, while iconRes 0 gives text "0" and GONE.
        long iconResDirty = dirtyFlags & 0x6L;
        int labelTextVisibility = View.VISIBLE;
        String iconResText;
        if (iconResDirty != 0) {
            boolean iconResNotPositive = iconResInteger <= 0;
            iconResText = Integer.toString(iconResInteger);
            if (iconResDirty != 0) {
                dirtyFlags |= iconResNotPositive ? 0x10L : 0x8L;
            }
            // the count label is hidden when there is nothing to show
            if (iconResNotPositive) {
                labelTextVisibility = View.GONE;
            }
        } else {
            iconResText = null;
        }
        // Mask 0x5 reapplies the drawable when it changes and on the first bind; the current
        // value, possibly null, is passed as is.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingImageUtils.setDrawable(this.iconView, iconDrawable);
        }
        // Runs only on the first bind, so a later change in the branded color is not picked up
        // until invalidateAll runs again.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapterUtils.imageViewCustomTintBinding(this.iconView, UiUtil.getBrandedPrimaryColorWithDefault());
            this.labelText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.labelText, iconResText);
            this.labelText.setVisibility(labelTextVisibility);
        }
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
            // Replaces all bits with 0x4, which falls inside the masks 0x5, 0x4 and 0x6, so the
            // next executeBindings runs every branch.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
