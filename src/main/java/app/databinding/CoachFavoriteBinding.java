/*
 * Declares the views of one favorite tile and the CoachFavorite it displays: a root LinearLayout,
 * a CardView and a name text. inflate builds it through the data-binding runtime, and the subclass
 * implements setItem, which fills the views. getItem returns the last item set, or null before
 * any.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import coach.favorites.CoachFavorite;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Binding for one favorite tile. iconContainer and tvFavoriteName are declared nullable, so callers must
 * check them before use.
 */
public abstract class CoachFavoriteBinding extends ViewDataBinding {
    @Nullable
    public final CardView iconContainer;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final CustomTextView tvFavoriteName;
    /**
     * Written only by the subclass's setItem; null until then.
     */
    protected CoachFavorite mItem;

    protected CoachFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, CardView iconContainer, CustomTextView tvFavoriteName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconContainer = iconContainer;
        this.tvFavoriteName = tvFavoriteName;
    }

    /**
     * Uses the default binding component; with attachToRoot true the new tile is added to root.
     */
    public static CoachFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CoachFavoriteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds because inflateInternal returns the binding generated for
        // R.layout.coach_favorite.
        return (CoachFavoriteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.coach_favorite, root, attachToRoot, bindingComponent);
    }

    public abstract void setItem(@Nullable CoachFavorite item);

    @Nullable
    public CoachFavorite getItem() {
        return mItem;
    }
}
