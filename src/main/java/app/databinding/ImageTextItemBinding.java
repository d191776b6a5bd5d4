/*
 * Holds an icon and a label for one nudge action item. The action is kept in a protected field
 * written through the abstract setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ImageTextItemBinding extends ViewDataBinding {
    public final ImageView itemIcon;
    public final CustomTextView itemLabel;
    protected NudgeViewModel.NudgeAction item;

    protected ImageTextItemBinding(Object o, View root, int index,
            ImageView itemIcon, CustomTextView itemLabel) {
        super(o, root, index);
        this.itemIcon = itemIcon;
        this.itemLabel = itemLabel;
    }

    /**
     * Returns the stored action, or null until one is set.
     */
    public NudgeViewModel.NudgeAction getItem() {
        return item;
    }

    public abstract void setItem(NudgeViewModel.NudgeAction item);
}
