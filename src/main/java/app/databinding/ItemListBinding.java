/*
 * Holds the views of a list of nudge actions — title, subtitle, footer text and two dividers —
 * together with the bound list of NudgeViewModel.NudgeAction items. setItems is abstract and left
 * to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

public abstract class ItemListBinding extends ViewDataBinding {

    @Bindable
    protected List<NudgeViewModel.NudgeAction> mItems;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final View divider;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final CustomTextView footerText;

    protected ItemListBinding (Object _bindingComponent, View _root, int _localFieldCount, CustomTextView titleText, View divider, CustomTextView subtitleText, View footerDivider, CustomTextView footerText){
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.footerDivider = footerDivider;
        this.footerText = footerText;
    }

    /**
     * Returns the stored list reference as it is, or null before setItems runs.
     */
    public List<NudgeViewModel.NudgeAction> getItems() {
        return mItems;
    }

    public abstract void setItems(@Nullable List<NudgeViewModel.NudgeAction> Items);

}
