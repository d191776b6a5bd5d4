/*
 * Wraps a RecyclerView in an inflated layout that adds swipe-to-refresh, an empty or error
 * message, and optional header and footer pagination of 50 rows per page. The host registers a
 * PageLoadCallback and then calls setAdapter or resetAdapter, which asks the callback for
 * currentPage. The host fills the adapter and reports back through onDataLoaded, which refreshes
 * the list and the page labels. Previous, next and refresh gestures all go through
 * loadCurrentPage, which disables the pagination buttons until onDataLoaded runs. Two boolean
 * attributes read at construction decide whether refresh and pagination are offered.
 */
package in.lansavik.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.databinding.ScrollableListBinding;
import app.res.AttrIds;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.StringUtils;

public class VymoRecyclerView extends LinearLayoutCompat {

    private static final int PAGE_SIZE = 50;

    /**
     * Zero-based page index: page n covers rows n*50+1 onward.
     */
    private int currentPage = 0;

    private PageLoadCallback loadCallback;
    private boolean showPagination;
    private boolean refreshEnabled;

    private ScrollableListBinding binding;

    public VymoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skip inflation and attribute reading in the IDE preview.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    /**
     * Indices 0 and 1 are positions in AttrIds.VymoRecyclerView, and both default to false. The
     * TypedArray can be recycled before setupListeners because the flags have already been copied
     * into fields.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.vymo_recycler_view, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.VymoRecyclerView, 0, 0);

        showPagination = a.getBoolean(0, false);
        refreshEnabled = a.getBoolean(1, false);

        a.recycle();
        setupListeners();
    }

    /**
     * Must run after the flags are read, because both branches depend on them.
     */
    private void setupListeners() {

        if (refreshEnabled) {
            binding.swipeRefresh.setOnRefreshListener(this::loadCurrentPage);
        } else {
            // Disable swipe down refresh from user
            binding.swipeRefresh.setEnabled(false);
            binding.swipeRefresh.setOnRefreshListener(null);
        }

        if (showPagination) {
            binding.headerBinding.getRoot().setVisibility(VISIBLE);
            binding.summaryBinding.getRoot().setVisibility(VISIBLE);

            binding.summaryBinding.previousButton.setOnClickListener(this::onPreviousPageClicked);
            binding.summaryBinding.nextButton.setOnClickListener(this::onNextPageClicked);
        } else {
            binding.headerBinding.getRoot().setVisibility(GONE);
            binding.summaryBinding.getRoot().setVisibility(GONE);
        }

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first attached child's top becomes negative once the list has scrolled past
                // its start, so refresh is allowed only at the top. An empty list counts as being
                // at the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                binding.swipeRefresh.setEnabled(refreshEnabled && topRowVerticalPosition >= 0);
            }
        });

        binding.recyclerView.setVisibility(VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new MarginItemDecoration(0, 0, 0, 12));
    }

    private void onPreviousPageClicked(View view) {
        // Page changes only move the counter here; the new rows arrive later through the callback
        // and onDataLoaded.
        currentPage--;
        loadCurrentPage();
    }

    private void onNextPageClicked(View view) {
        currentPage++;
        loadCurrentPage();
    }

    private void setPaginationEnabled(boolean enabled) {
        binding.summaryBinding.previousButton.setEnabled(enabled);
        binding.summaryBinding.nextButton.setEnabled(enabled);
    }

    private void updatePageInfo(int currentCount, int totalCount) {
        // An empty page hides both pagination bars and shows the configured no-data text in place
        // of the row range.
        if (currentCount == 0) {
            binding.summaryBinding.getRoot().setVisibility(GONE);
            binding.headerBinding.getRoot().setVisibility(GONE);
            binding.emptyText.setVisibility(VISIBLE);
            binding.emptyText.setText(CommonUtils.INSTANCE.getConfigString(R.string.no_data));
        } else {
            binding.emptyText.setVisibility(GONE);
            // Range labels are one-based. On page 1 with 20 rows out of 70, start is 51 and end is
            // 70, and because end equals the total, the next button is hidden.
            int start = currentPage * PAGE_SIZE + 1;
            int end = currentPage * PAGE_SIZE + currentCount;
            binding.summaryBinding.getRoot().setVisibility(showPagination ? VISIBLE : GONE);
            binding.headerBinding.getRoot().setVisibility(showPagination ? VISIBLE : GONE);
            if (currentPage == 0) {
                binding.summaryBinding.previousButton.setVisibility(GONE);
            } else {
                binding.summaryBinding.previousButton.setVisibility(VISIBLE);
            }
            if (end == totalCount) {
                binding.summaryBinding.nextButton.setVisibility(GONE);
            } else {
                binding.summaryBinding.nextButton.setVisibility(VISIBLE);
            }
            binding.summaryBinding.pageText.setText(StringUtils.getString(R.string.page_text,
                    String.valueOf(start), String.valueOf(end), String.valueOf(totalCount)));
            binding.headerBinding.pageText.setText(StringUtils.getString(R.string.page_text,
                    String.valueOf(start), String.valueOf(end), String.valueOf(totalCount)));
        }
    }

    // Called once a page has loaded; refreshes the list and the page info.
    public void onDataLoaded(int currentCount, int totalCount) {
        // Requires an adapter set earlier through setAdapter or resetAdapter.
        binding.swipeRefresh.setRefreshing(false);
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        updatePageInfo(currentCount, totalCount);

        // Scrolling back to the top makes each new page start at its first row.
        binding.scrollView.smoothScrollTo(0, 0);
        setPaginationEnabled(true);
    }

    public void loadCurrentPage() {
        // Without a callback nothing happens, so the refresh spinner is not started with nothing
        // to stop it.
        if (loadCallback != null) {
            binding.swipeRefresh.setRefreshing(true);
            setPaginationEnabled(false);
            loadCallback.loadPage(currentPage);
        }
    }

    public void resetAdapter(RecyclerView.Adapter adapter) {
        // Returning to page 0 makes a new data set start from its first page, whereas setAdapter
        // alone keeps the current page.
        currentPage = 0;
        setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        binding.recyclerView.setAdapter(adapter);
        // Unlike loadCurrentPage, this leaves the pagination buttons enabled while the page loads.
        if (loadCallback != null) {
            binding.swipeRefresh.setRefreshing(true);
            loadCallback.loadPage(currentPage);
        }
    }

    public void setErrorMessage(String message) {
        binding.swipeRefresh.setRefreshing(false);
        // Hides the whole refresh container, and the list inside it goes with it; nothing in this
        // class makes the container visible again.
        binding.swipeRefresh.setVisibility(GONE);
        binding.emptyText.setText(message);
        binding.emptyText.setVisibility(VISIBLE);
    }

    public void setRecyclerViewCallBack(PageLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public interface PageLoadCallback {
        void loadPage(int page);
    }
}
