/*
 * Callback a result row uses to report a click with its position, search result and view type.
 */
package search.ui;

import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.core.models.search.SearchResult;

public interface SearchResultListener {
    public void onResultSelected(final int position, final SearchResult searchResult,
                                 SearchViewResults.TYPE viewType);
}
