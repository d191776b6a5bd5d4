/*
 * Declares the insight list screen's refresh container and list, plus a bindable
 * InsightListViewModel that is set through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.lansavik.android.base.lead.insight.viewmodel.InsightListViewModel;

public abstract class InsightListBinding extends ViewDataBinding {

    @Bindable
    protected InsightListViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerViewInsights;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * The recycler view comes before the swipe container here, the reverse of their slot order in
     * the subclass, so callers must match by position.
     */
    protected InsightListBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull RecyclerView recyclerViewInsights, @NonNull SwipeRefreshLayout swipeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerViewInsights = recyclerViewInsights;
        this.swipeContainer = swipeContainer;
    }

    public abstract void setViewModel(@Nullable InsightListViewModel viewModel);
}
