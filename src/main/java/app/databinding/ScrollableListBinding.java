/*
 * Holds the views of a scrollable list screen: a header and a metric-tiles summary as nested
 * bindings, a recycler view inside a nested scroll view and a swipe-refresh layout, and an
 * empty-state text. It declares only the constructor, with no inflate method and no bound
 * variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ScrollableListBinding extends ViewDataBinding {

    /**
     * A binding object for the included header layout rather than a view; the same holds for
     * summaryBinding.
     */
    @NonNull
    public final BasePageCountHeaderBinding headerBinding;
    @NonNull
    public final MetricTilesBinding summaryBinding;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayoutCompat contentLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView emptyText;

    /**
     * Stores each part passed in by the concrete binding, in the order the parameters are
     * declared.
     */
    protected ScrollableListBinding (Object _bindingComponent, View _root, int _localFieldCount, BasePageCountHeaderBinding headerBinding, MetricTilesBinding summaryBinding, NestedScrollView scrollView, RecyclerView recyclerView, LinearLayoutCompat contentLayout, SwipeRefreshLayout swipeRefresh, TextView emptyText){
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.summaryBinding = summaryBinding;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

}
