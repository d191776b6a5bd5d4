/*
 * Calls loadMoreItems when scrolling brings the last loaded row into view, unless isLoading or
 * isLastItem returns true. It fires on every scroll callback while that holds, so isLoading is
 * what stops repeated loads.
 */
package in.lansavik.android.base.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
      LinearLayoutManager layoutManager;

    /**
     * Supporting only LinearLayout Manager for now.
     *
     * @param layoutManager
     */
    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastItem()) {
            // For example, first visible position 15, 5 visible rows and 20 loaded give 20 >= 20
            // and trigger a load. A position of -1, with nothing visible, never triggers one.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount <= getTotalItems()
                    ) {
                loadMoreItems();
            }
        }
    }

    protected abstract int getTotalItems();

    protected abstract void loadMoreItems();
    protected abstract boolean isLastItem();
    protected abstract boolean isLoading();
}
