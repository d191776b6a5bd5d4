package in.lansavik.android.core.models.search;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

/**
 * Results of a search for the query that produced them.
 */
public class SearchResults extends BaseResponse {

    private String query;
    private List<SearchResult> results;

    public String getQuery() {
        return query;
    }

    public List<SearchResult> getResults() {
        return results;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }
}
