package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.reminder.ContentViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Holds the list screen's views and two variables. Subclasses implement the setters.
 */
public abstract class ActivityListBinding extends ViewDataBinding {

    /**
     * Both fields are null until the matching setter is called.
     */
    protected AppCompatActivity mActivity;
    protected ContentViewModel mPresenter;
    public final View activityContainer;
    public final RelativeLayout container;
    public final RecyclerView list;
    public final RelativeLayout pageError;
    public final SwipeRefreshLayout swipeRefresh;
    public final RelativeLayout toolbar;
    public final CustomTextView toolbarActionText;
    public final CustomTextView toolbarOpportunityHeader;
    public final CustomTextView toolbarTitleText;

    /**
     * Parameter order differs from field order. With several RelativeLayout and CustomTextView
     * arguments, a swapped pair would still compile.
     */
    protected ActivityListBinding(Object bindingComponent, View root, int localFieldCount,
                                  View activityContainer, RelativeLayout container, RecyclerView list, RelativeLayout pageError,
                                  SwipeRefreshLayout swipeRefresh, RelativeLayout toolbar, CustomTextView toolbarActionText,
                                  CustomTextView toolbarOpportunityHeader, CustomTextView toolbarTitleText) {
        super(bindingComponent, root, localFieldCount);
        this.activityContainer = activityContainer;
        this.container = container;
        this.list = list;
        this.pageError = pageError;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.toolbarActionText = toolbarActionText;
        this.toolbarOpportunityHeader = toolbarOpportunityHeader;
        this.toolbarTitleText = toolbarTitleText;
    }

    public abstract void setPresenter(ContentViewModel presenter);

    public abstract void setActivity(AppCompatActivity activity);
}
