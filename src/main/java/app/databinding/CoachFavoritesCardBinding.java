/*
 * Holds typed references to the views of the coach_favorites_card layout and a FavoritesCard view
 * model slot, and inflates that layout through the data binding library. The short inflate
 * overload supplies the default binding component and delegates to the long one, which asks
 * ViewDataBinding.inflateInternal to build the concrete binding for that layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.FavoritesCard;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class CoachFavoritesCardBinding extends ViewDataBinding {

    public final View divider;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final CustomTextView subtitleView;
    public final CustomTextView titleView;
    public final CustomTextView valueView;

    /**
     * Backing field for the view model; this abstract class declares no setter for it, so
     * subclasses decide how it is assigned and bound.
     */
    protected FavoritesCard viewModel;

    protected CoachFavoritesCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View divider, ProgressBar progressBar, RecyclerView recyclerView,
                                        CustomTextView subtitleView, CustomTextView titleView, CustomTextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public static CoachFavoritesCardBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component from DataBindingUtil; with attachToRoot false the
        // new view is not added to root, and root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CoachFavoritesCardBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.coach_favorites_card, root, attachToRoot, component);
    }
}
