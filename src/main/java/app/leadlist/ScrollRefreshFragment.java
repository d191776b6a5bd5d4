package app.leadlist;

import android.app.Activity;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Designed to act as sub class for listfragment classes which have implemented scrolllistener
 */
public class ScrollRefreshFragment extends Fragment implements AbsListView.OnScrollListener {

    protected RefreshListener refreshListener;

    private SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host activity must implement RefreshListener; a failed cast is rethrown with the
        // activity named in the message.
        try {
            refreshListener = (RefreshListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RefreshListener");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // Pull-to-refresh is allowed only at the very top: first position 0 and the first child's
        // top edge at 0. A null or empty list leaves it enabled.
        boolean enable = true;
        if (view != null && view.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = view.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setEnabled(enable);
        }
    }

    public interface RefreshListener {
        void onRefresh(String startState);
    }
}
