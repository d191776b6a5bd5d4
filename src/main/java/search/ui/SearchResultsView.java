/*
 * Shows the outcome of a search as exactly one of five areas: a progress indicator, an error
 * message, a no-results message, a no-recent-searches message or the results list. The list's
 * adapter starts empty and is refilled from each SearchViewResults passed to showResults.
 * showResults picks the area from the state, then from whether the result list is empty and
 * whether it holds recent searches. Every branch sets the visibility of all five areas, so
 * whatever was shown before is replaced. An empty non-recent search also records an analytics
 * event.
 */
package search.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.search.SearchResults;
import app.search.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsView {
    private View rootView;
    private RecyclerView resultsRecycler;
    private SearchResultsAdapter adapter;
    private SearchResultListener listener;
    private List<SearchResultItem> results;
    private LinearLayout progressContainer;
    private RelativeLayout errorContainer;
    private RelativeLayout noResultsContainer;
    private RelativeLayout noRecentResultsContainer;
    private ImageView noRecentResultsImage;
    private TextView noRecentResultsText;

    public SearchResultsView(LayoutInflater inflater, SearchResults searchResults, SearchResultListener listener) {
        results = new ArrayList<>();
        // Inflated without a parent. The host attaches it through getView.
        rootView = inflater.inflate(R.layout.search_results, null);
        resultsRecycler = (RecyclerView) rootView.findViewById(R.id.search_results_rv);
        progressContainer = (LinearLayout) rootView.findViewById(R.id.search_progress_container);
        errorContainer = (RelativeLayout) rootView.findViewById(R.id.error_container);
        noResultsContainer = (RelativeLayout) rootView.findViewById(R.id.search_no_results_container);
        noRecentResultsContainer = (RelativeLayout) rootView.findViewById(R.id.search_no_recent_results_container);
        noRecentResultsText = (TextView) noRecentResultsContainer.findViewById(R.id.search_no_recent_results_txt);
        noRecentResultsImage = (ImageView) noRecentResultsContainer.findViewById(R.id.no_recent_results_img);

        this.listener = listener;

        resultsRecycler.setLayoutManager(new LinearLayoutManager(VymoApplication.getAppContext()));
        // The adapter copies this empty list, so items reach it only through showResults calling
        // updateResults.
        this.adapter = new SearchResultsAdapter(results, this.listener);
        resultsRecycler.setAdapter(adapter);
    }

    public View getView() {
        return rootView;
    }

    public void showResults(SearchViewResults searchViewResults) {
        // A null argument is handled like the error state and shows the default unable-to-search
        // text. A non-null error result shows its own message instead.
        if (searchViewResults == null || SearchViewResults.STATE.ERROR ==
                searchViewResults.getState()) {
            progressContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            String errorMessage = StringUtils.getString(R.string.unabel_to_search);
            if (searchViewResults != null) {
                errorMessage = searchViewResults.getErrorMessage();
            }

            ((TextView) errorContainer.findViewById(R.id.search_error_txt)).setText(errorMessage);
            noResultsContainer.setVisibility(View.GONE);
            noRecentResultsContainer.setVisibility(View.GONE);
            resultsRecycler.setVisibility(View.GONE);
            return;
        }

        // STARTED means a query is running. Only the progress area is shown, and the adapter keeps
        // its previous items.
        if (SearchViewResults.STATE.STARTED == searchViewResults.getState()) {
            Log.e("SLV", "search state is: " + searchViewResults.getState());
            progressContainer.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);
            noResultsContainer.setVisibility(View.GONE);
            noRecentResultsContainer.setVisibility(View.GONE);
            resultsRecycler.setVisibility(View.GONE);
            return;
        }
        Log.e("SLV", "search state is: " + searchViewResults.getState());
        // Any state other than ERROR and STARTED is treated as finished from here on.
        progressContainer.setVisibility(View.GONE);

        // Empty results are split by type: recent-search lists take the recent branch, and any
        // other type takes the generic no-results branch.
        if (Util.isListEmpty(searchViewResults.getResults())) {
            if (SearchViewResults.TYPE.RECENT_SEARCH_VIEW_TYPE == searchViewResults.getType()) {
                // With no network and location sharing on, an empty recent list is reported with
                // the search-limited message in the error area instead of the no-recent-searches
                // message.
                if (!NetworkUtil.isNetworkConnected() && ConfigAccessor.isLocationShared()) {
                    errorContainer.setVisibility(View.VISIBLE);
                    ((TextView) errorContainer.findViewById(R.id.search_error_txt)).setText(StringUtils.getString(R.string.search_limited));
                    noRecentResultsContainer.setVisibility(View.GONE);
                } else {
                    noRecentResultsContainer.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                }
                noResultsContainer.setVisibility(View.GONE);
            } else {
                noResultsContainer.setVisibility(View.VISIBLE);
                noRecentResultsContainer.setVisibility(View.GONE);

                ((TextView) noResultsContainer.findViewById(R.id.search_no_results_txt)).setText(StringUtils.getString(R.string.no_search_results, searchViewResults.getQuery()));
                errorContainer.setVisibility(View.GONE);

                // The event records the screen, the query length, the lowercased search type, a
                // false success flag and a fixed error message. The query must be non-null here
                // because its length is read.
                Properties searchEventProperties = new Properties();
                searchEventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "search");
                searchEventProperties.put(InstrumentationManager.SearchProperties.query_length.toString(), searchViewResults.getQuery().length());
                searchEventProperties.put(InstrumentationManager.SearchProperties.search_type.toString(), searchViewResults.getType().toString().toLowerCase());
                searchEventProperties.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
                searchEventProperties.put(InstrumentationManager.CustomEventProperties.error_message.toString(), "No search results");
                InstrumentationManager.trackEvent("Search Results Rendered", searchEventProperties);
            }
            resultsRecycler.setVisibility(View.GONE);
            return;
        }
        resultsRecycler.setVisibility(View.VISIBLE);
        noResultsContainer.setVisibility(View.GONE);
        noRecentResultsContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // updateResults sets the adapter's view type along with the items. notifyDataSetChanged
        // must follow because updateResults does not notify.
        this.adapter.updateResults(searchViewResults);
        this.adapter.notifyDataSetChanged();
    }

}
