/*
 * Holds the views of the leaderboard screen: a card list inside a swipe-refresh layout, filter
 * chips, empty text, header and footer texts, and a nested stats-panel binding. It also holds the
 * bound loading flag and leaderboard data. inflate builds the layout into this type. setLoading is
 * abstract, so a subclass stores the flag and updates the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.performance.ui.PerformanceUserActionData;

public abstract class LeaderboardFragmentBinding extends ViewDataBinding {

    /**
     * A boxed Boolean, so it can be null before setLoading runs as well as true or false.
     */
    @Bindable
    protected Boolean mLoading;
    @Bindable
    protected PerformanceUserActionData mLeaderboardData;
    @NonNull
    public final RecyclerView cardsRecyclerView;
    @NonNull
    public final LinearLayout chipsFiltersContainer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final CustomTextView emptyText;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    /**
     * A binding object for the included stats panel rather than a view. Its views are reached
     * through its fields.
     */
    @NonNull
    public final StatsPanelBinding tabsView;
    @NonNull
    public final ConstraintLayout rootLayout;

    protected LeaderboardFragmentBinding (Object _bindingComponent, View _root, int _localFieldCount, RecyclerView cardsRecyclerView, LinearLayout chipsFiltersContainer, ConstraintLayout contentLayout, View divider, CustomTextView emptyText, SwipeRefreshLayout swipeRefresh, LinearLayout footerLayout, CustomTextView titleText, CustomTextView subtitleText, StatsPanelBinding tabsView, ConstraintLayout rootLayout){
        super(_bindingComponent, _root, _localFieldCount);
        this.cardsRecyclerView = cardsRecyclerView;
        this.chipsFiltersContainer = chipsFiltersContainer;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.emptyText = emptyText;
        this.swipeRefresh = swipeRefresh;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabsView = tabsView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates leaderboard_fragment and casts the result. The cast holds only if that layout's
        // binding class extends this type.
        return (LeaderboardFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.leaderboard_fragment, root, attachToRoot, bindingComponent);
    }

    public abstract void setLoading(@Nullable Boolean Loading);

    /**
     * May return null. Unboxing the result straight into a boolean would then throw
     * NullPointerException.
     */
    @Nullable
    public Boolean getLoading() {
        return mLoading;
    }

}
