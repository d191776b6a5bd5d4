/*
 * Holds direct references to the views of an action card layout and declares the card's one
 * bindable input, a NudgeViewModel. Two of those references, leftAction and rightAction, are
 * bindings of a nested item layout rather than views, so their inner views are reached through
 * them. Every reference is fixed in the constructor and never reassigned; only cardModel changes,
 * through the setCardModel that a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ActionCardBinding2 extends ViewDataBinding {
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageTextItemBinding leftAction;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageTextItemBinding rightAction;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView valueText;
    @NonNull
    public final CustomTextView footerText;
    @NonNull
    public final View bottomDivider;

    @Bindable
    protected NudgeViewModel cardModel;

    /**
     * Subclasses must pass the views in exactly this parameter order, since several share a type
     * and a swapped argument would still compile.
     */
    protected ActionCardBinding2(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final CustomTextView titleText, @NonNull final ImageView iconImage, @NonNull final ImageTextItemBinding leftAction, @NonNull final View divider, @NonNull final ImageTextItemBinding rightAction, @NonNull final CustomTextView subtitleText, @NonNull final CustomTextView valueText, @NonNull final CustomTextView footerText, @NonNull final View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.leftAction = leftAction;
        this.divider = divider;
        this.rightAction = rightAction;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Accepts null, so a card can be cleared of its model; what the views show then is up to the
     * subclass.
     */
    public abstract void setCardModel(@Nullable NudgeViewModel cardModel);
}
