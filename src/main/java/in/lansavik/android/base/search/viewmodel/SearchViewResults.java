package in.lansavik.android.base.search.viewmodel;

import java.util.List;

import app.search.SearchResultItem;

/**
 * One update of a search for the screens that show it: its state, which view it is for, the query
 * it answers and its result rows, or an error message or a failed sign-in.
 */
public class SearchViewResults {

    /** The view a search is for; the adapter uses the ordinal as its view type. */
    public enum TYPE {
        UNDEFINED, RECENT_SEARCH_VIEW_TYPE, QUICK_VIEW_TYPE, FULL_VIEW_TYPE
    }

    public enum STATE {
        STARTED, FINISHED, ERROR
    }

    private STATE state;
    private TYPE type;
    private String query;
    private List<SearchResultItem> results;
    private String errorMessage;
    private boolean authenticationError;

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<SearchResultItem> getResults() {
        return results;
    }

    public void setResults(List<SearchResultItem> results) {
        this.results = results;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isAuthenticationError() {
        return authenticationError;
    }

    public void setAuthenticationError(boolean authenticationError) {
        this.authenticationError = authenticationError;
    }
}
