/*
 * Abstract binding for a list screen: a RecyclerView, a SwipeRefreshLayout, error and empty
 * containers and several text views, plus the activity and ContentViewModel it is bound to.
 * Subclasses pass the views to the constructor and implement the two setters. The getters only
 * read mActivity and mPresenter, so they return null until a subclass setter stores a value.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.reminder.ContentViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ActivityListBinding extends ViewDataBinding {

    protected AppCompatActivity mActivity;
    protected ContentViewModel mPresenter;
    public final View activityContainer;
    public final RelativeLayout container;
    public final RecyclerView recyclerView;
    public final RelativeLayout errorContainer;
    public final SwipeRefreshLayout swipeRefresh;
    public final RelativeLayout emptyContainer;
    public final CustomTextView actionText;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;
    public final CustomTextView recentlyAddedText;

    /**
     * Parameter names differ from field names: list fills recyclerView, pageError fills
     * errorContainer, and toolbar fills emptyContainer. The three toolbar texts fill actionText,
     * subtitleText and titleText, so views are matched by position, not by name.
     */
    protected ActivityListBinding(Object bindingComponent, View root, int localFieldCount,
                                  View activityContainer, RelativeLayout container, RecyclerView list, RelativeLayout pageError,
                                  SwipeRefreshLayout swipeRefresh, RelativeLayout toolbar, CustomTextView toolbarActionText,
                                  CustomTextView toolbarOpportunityHeader, CustomTextView toolbarTitleText,
                                  CustomTextView recentlyAddedText) {
        super(bindingComponent, root, localFieldCount);
        this.activityContainer = activityContainer;
        this.container = container;
        this.recyclerView = list;
        this.errorContainer = pageError;
        this.swipeRefresh = swipeRefresh;
        this.emptyContainer = toolbar;
        this.actionText = toolbarActionText;
        this.subtitleText = toolbarOpportunityHeader;
        this.titleText = toolbarTitleText;
        this.recentlyAddedText = recentlyAddedText;
    }

    public abstract void setPresenter(ContentViewModel presenter);

    @Nullable
    public ContentViewModel getPresenter() {
        return mPresenter;
    }

    public abstract void setActivity(AppCompatActivity activity);

    @Nullable
    public AppCompatActivity getActivity() {
        return mActivity;
    }
}
