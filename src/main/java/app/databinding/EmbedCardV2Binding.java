/*
 * Holds the views of a group collections card — title, group list, shimmer placeholder, empty and
 * error areas, footer and action texts — along with the LeadGroupViewModel bound to it. inflate
 * builds the layout with no parent, so the caller must add the returned root to a container
 * itself. A subclass stores the bound item through setEmbedItem, and getEmbedItem reads it back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import app.leads.groups.LeadGroupViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class EmbedCardV2Binding extends ViewDataBinding {

    @Bindable
    protected LeadGroupViewModel mEmbedItem;
    @NonNull
    public final LinearLayout cardActionContainer;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final View separator;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView tvQuickAction;
    @NonNull
    public final LinearLayout groupCollectionsCard;
    @NonNull
    public final CustomTextView footerText;
    @NonNull
    public final RelativeLayout emptyLayout;
    /**
     * The groups list; its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView recyclerViewGroup;
    /**
     * Shimmer placeholder layout that is part of this card's views.
     */
    @NonNull
    public final ShimmerFrameLayout shimmer;
    @NonNull
    public final CustomTextView groupTitle;
    @NonNull
    public final CustomTextView tvError;
    @NonNull
    public final CustomTextView labelText;
    @NonNull
    public final CustomTextView tvViewAll;

    protected EmbedCardV2Binding (Object _bindingComponent, View _root, int _localFieldCount, LinearLayout cardActionContainer, LinearLayout bottomLayout, View separator, CustomTextView titleText, CustomTextView tvQuickAction, LinearLayout groupCollectionsCard, CustomTextView footerText, RelativeLayout emptyLayout, RecyclerView recyclerViewGroup, ShimmerFrameLayout shimmer, CustomTextView groupTitle, CustomTextView tvError, CustomTextView labelText, CustomTextView tvViewAll){
        super(_bindingComponent, _root, _localFieldCount);
        this.cardActionContainer = cardActionContainer;
        this.bottomLayout = bottomLayout;
        this.separator = separator;
        this.titleText = titleText;
        this.tvQuickAction = tvQuickAction;
        this.groupCollectionsCard = groupCollectionsCard;
        this.footerText = footerText;
        this.emptyLayout = emptyLayout;
        this.recyclerViewGroup = recyclerViewGroup;
        this.shimmer = shimmer;
        this.groupTitle = groupTitle;
        this.tvError = tvError;
        this.labelText = labelText;
        this.tvViewAll = tvViewAll;
    }

    @NonNull
    public static EmbedCardV2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is taken, so LayoutInflater does not turn the root's layout_* attributes into
        // layout params until the view is added to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EmbedCardV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates embed_card_v2 with a null parent and attachToRoot false, then casts. The cast
        // holds only if that layout's binding class extends this type.
        return (EmbedCardV2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.embed_card_v2, null, false, bindingComponent);
    }

    public abstract void setEmbedItem(@Nullable LeadGroupViewModel EmbedItem);

    @Nullable
    public LeadGroupViewModel getEmbedItem() {
        // Returns the stored item as it is, or null before one is set.
        return mEmbedItem;
    }

}
