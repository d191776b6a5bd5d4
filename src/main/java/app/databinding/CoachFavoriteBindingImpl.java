/*
 * Implements CoachFavoriteBinding: setItem or setVariable stores a CoachFavorite and sets a dirty
 * bit. executeBindings later copies the item's gravity, click listener, colors, icon and name onto
 * the tile. The two color strings are turned into ints with Color.parseColor before any view is
 * touched. The private iconContainer field hides the inherited CardView of the same name, so code
 * in this class passes the background color to the inner LinearLayout, not to the card.
 */
package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import com.getvymo.android.R;

import coach.favorites.CoachFavorite;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class CoachFavoriteBindingImpl extends CoachFavoriteBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 1: item changed, bit 2: rebind everything
    private long mDirtyFlags;
    /**
     * A LinearLayout from slot 1; it shadows the public CardView iconContainer from slot 4, which
     * code here can only reach as super.iconContainer.
     */
    @NonNull
    private final LinearLayout iconContainer;
    @NonNull
    private final AppCompatImageView iconImage;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The CardView is found by its id R.id.iconContainer and lands in slot 4; slots 0 to 3
        // come from binding tags.
        sViewsWithIds.put(R.id.iconContainer, 4);
    }

    public CoachFavoriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, CoachFavoriteBindingImpl.sViewsWithIds));
    }

    private CoachFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 0 root layout, 1 inner LinearLayout, 2 icon image, 3 name text, 4
        // CardView.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (CardView) bindings[4], (CustomTextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.iconContainer = (LinearLayout) bindings[1];
        this.iconContainer.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[2];
        this.iconImage.setTag(null);
        this.tvFavoriteName.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 26 is both the id routed to setItem and the one setItem passes to notifyPropertyChanged;
        // any other id returns false.
        if (26 == variableId) {
            this.setItem((CoachFavorite) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable CoachFavorite Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int itemOnFavoriteItemClickListenerGetImageColorBackgroundColorGetContainer_gravity = 0;
        CoachFavorite item = null;
        View.OnClickListener itemOnFavoriteItemClickListener = null;
        String itemFavoriteName = null;
        int itemIconRes = 0;
        String itemBackgroundColor = null;
        String itemImageColor = null;
        int imageColorValue = 0;
        int backgroundColorValue = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        item = this.mItem;
        // Bit 1 (item changed) or bit 2 (full rebind) forces a full recompute; there is no
        // per-field tracking, so any change redoes every view.
        if ((dirtyFlags & 3L) != 0L) {
            if (item != null) {
                itemOnFavoriteItemClickListener = item.getOnFavoriteItemClickListener();
                itemImageColor = item.getImageColor();
                itemOnFavoriteItemClickListenerGetImageColorBackgroundColorGetContainer_gravity = item.getContainerGravity();
                itemFavoriteName = item.getFavoriteName();
                itemIconRes = item.getIconRes();
                itemBackgroundColor = item.getBackgroundColor();
            }
            // Color.parseColor throws IllegalArgumentException for an unknown color string, so
            // getImageColor and getBackgroundColor need values such as "#RRGGBB" or a known color
            // name.
            imageColorValue = Color.parseColor(itemImageColor);
            backgroundColorValue = Color.parseColor(itemBackgroundColor);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.rootLayout.setGravity(itemOnFavoriteItemClickListenerGetImageColorBackgroundColorGetContainer_gravity);
            this.rootLayout.setOnClickListener(itemOnFavoriteItemClickListener);
            // The background int goes to setDrawableColorFilter on the inner LinearLayout and the
            // image int to imageViewCustomTintBinding on the icon; for example, "#FFFFFF" reaches
            // them as 0xFFFFFFFF, with full alpha added by parseColor.
            BindingAdapterUtils.setDrawableColorFilter(this.iconContainer, backgroundColorValue);
            this.iconImage.setImageResource(itemIconRes);
            BindingAdapterUtils.imageViewCustomTintBinding(this.iconImage, imageColorValue);
            TextBindingAdapter.setText(this.tvFavoriteName, itemFavoriteName);
        }
    }
}
