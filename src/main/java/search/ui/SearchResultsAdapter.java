/*
 * Feeds search result items to a RecyclerView, using one view type for the whole list, set by the
 * latest SearchViewResults. Recent results get a single-line row, while quick and full results
 * share the full row layout.
 */
package search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import app.search.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    private List<SearchResultItem> results;
    private final SearchResultListener listener;
    private SearchViewResults.TYPE viewType;

    public SearchResultsAdapter(List<SearchResultItem> results, SearchResultListener listener) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.results = new ArrayList<>(results);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same ordinal. viewType is null until updateResults runs, so
        // items must only arrive through it.
        return this.viewType.ordinal();
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind(position, results.get(position), listener, position == results.size() - 1);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView;
        // Converts the ordinal from getItemViewType back into the enum.
        SearchViewResults.TYPE type = SearchViewResults.TYPE.values()[viewType];

        switch (type) {
            case RECENT_SEARCH_VIEW_TYPE:
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_search_list_item, null);
                return new RecentSearchViewHolder(rowView);

            case QUICK_VIEW_TYPE:
            case FULL_VIEW_TYPE:
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.full_search_list_item, null);
                return new FullSearchViewHolder(rowView);
        }
        throw new IllegalArgumentException("invalid view type");
    }

    /**
     * Replaces the type and the items together but does not notify the RecyclerView, so the caller
     * must follow with a notify call.
     */
    public void updateResults(SearchViewResults viewResults) {
        this.viewType = viewResults.getType();
        this.results.clear();
        this.results.addAll(viewResults.getResults());
    }

}
