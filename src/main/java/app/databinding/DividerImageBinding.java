/*
 * Binds a title string and an icon drawable onto a row with an icon, a label and a divider, and
 * tints the icon and label with the branded primary color. Each setter stores its value in the
 * ActionItemBinding field, raises its own dirty bit and queues a rebind. executeBindings then
 * updates only the views whose bits are set, using mask 0x6 for the icon, 0x5 for the text and 0x4
 * for the color. Only invalidateAll raises bit 0x4.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import adapters.BindingImageUtils;
import adapters.TextBindingAdapter;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class DividerImageBinding extends ActionItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the divider is found by id, at slot 3. The container, icon and label are slots 0, 1
        // and 2, reached through binding tags.
        viewsWithIds.put(R.id.divider, 3);
    }

    // 0x1: title changed, 0x2: icon changed, 0x4: full rebind
    private long dirtyFlags = -1L;

    public DividerImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private DividerImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout at slot 0 is passed up as the container, so no separate root
        // field is kept.
        super(bindingComponent, root, 0,
                    (ConstraintLayout) bindings[0],
                    (View) bindings[3],
                    (AppCompatImageView) bindings[1],
                    (CustomTextView) bindings[2]
        );

        this.container.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId,
                               Object variable) {
        boolean variableSet = true;
        // Id 69 selects the title and id 25 the icon. A non-null value of the wrong type fails its
        // cast with ClassCastException.
        if (69 == variableId) {
            setTitleText((String) variable);
        } else if (25 == variableId) {
            setIconDrawable((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        // Raising only bit 0x2 limits the next pass to the icon branch. The write happens under
        // the lock that executeBindings uses to clear the flags.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final String titleText = this.titleText;
        final Drawable iconDrawable = this.iconDrawable;

        // For example, a lone setIconDrawable leaves the flags at 0x2. Then 0x2 & 0x6 is nonzero
        // and only the drawable is reapplied, while the 0x5 text branch and the 0x4 color branch
        // are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingImageUtils.setImageDrawable(this.icon, iconDrawable);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The branded color is read and applied only on a full rebind. A later change in that
            // color shows only after invalidateAll runs again.
            BindingAdapterUtils.imageViewCustomTintBinding(this.icon, UiUtil.getBrandedPrimaryColorWithDefault());
            this.label.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 means the title changed (0x1) or a full rebind is pending (0x4).
            TextBindingAdapter.setText(this.label, titleText);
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
            // Bit 0x4 alone is enough for the first pass, because it is part of all three masks
            // and so refreshes the icon, the tint and the text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
