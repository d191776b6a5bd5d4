/*
 * Turns search box input into search requests and posts the outcome as SearchViewResults through
 * LiveData. onQueryChanged, search and onSeeAllClicked pick a view type and call performSearch,
 * which runs on the io scheduler. The recent-search view reads cached recent searches, quick view
 * asks SearchController for 5 results and full view for 50. Replies are dropped unless their query
 * equals lastQuery, and postResults turns the rest into display items. lastQuery and lastViewType
 * are static, so every instance shares them until reset. getResults must be called first, because
 * it creates the LiveData the other methods post to.
 */
package app.engagement.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.search.viewmodel.SearchViewResults.TYPE;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.search.SearchAttribute;
import in.lansavik.android.core.models.search.SearchResult;
import in.lansavik.android.core.models.search.SearchResults;
import in.lansavik.android.core.network.http.enums.NetworkEventProperties;

import app.config.DataController;
import app.instrumentation2.NetworkEventTracker;
import app.search.SearchResultItem;
import app.settings.AppConfig;
import app.throwing.ThrowingFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.LiveData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SearchViewModel extends ViewModel {
    /**
     * Holds the subscription of the search in flight; performSearch clears it before starting
     * another, which disposes the earlier one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<SearchViewResults> resultsLiveData;
    /**
     * Carries the module filter selection, whose value is a JSON list of CodeName.
     */
    MutableLiveData<InputFieldType> inputFieldLiveData = new MutableLiveData<>();
    /**
     * Latest query started; replies carrying a different query are ignored. Static, so it outlives
     * any one view model instance.
     */
    private static String lastQuery;
    /**
     * View type of the last non-empty search; onQueryChanged reads it to keep a full view full
     * while typing.
     */
    private static SearchViewResults.TYPE lastViewType;
    /**
     * Passed to AppConfig to decide whether searches go to the "user" module only.
     */
    private String entityCode;

    public SearchViewModel(String entityCode) {
        this.entityCode = entityCode;
    }

    /**
     * Empty or null results post nothing at all, which is why onNext handles the empty case
     * itself.
     */
    private void postResults(SearchResults searchResults, SearchViewResults.TYPE viewType) {
        if (searchResults == null || Util.isListEmpty(searchResults.getResults())) {
            return;
        }

        List<SearchResultItem> searchResultsItems = new ArrayList<>();
        for (SearchResult result : searchResults.getResults()) {
            ModulesListItem module = Util.getModuleByCode(result.getModuleCode());

            // A "user" result with no configured module gets a module built on the spot and named
            // "User", so user hits are still shown.
            if (module == null && result.getModuleCode() != null && result.getModuleCode().equals("user")) {
                module = new ModulesListItem();
                module.setCode(result.getModuleCode());
                module.setType(result.getModuleType());
                module.setName("User");
            }

            // If either the module or the name of the lead is empty
            if (TextUtils.isEmpty(result.getName()) || module == null || TextUtils.isEmpty(module.getName())) {
                Log.e("SearchViewModel", "Either lead name or module is not available: " + result.getName() + ":" + module);
                continue;
            }

            SearchResultItem searchResultItem = new SearchResultItem(result);
            searchResultItem.setTitle(result.getName());
            searchResultItem.setCategory(result.getUser());
            searchResultItem.setSubtitle(module.getName());
            searchResultItem.setTitle(result.getName());
            // Partner results show a star tinted by the first non-description "tier" attribute;
            // the colour goes through setCount and the star drawable through setPosition. Without
            // such an attribute, and for all other module types, the item gets the default circle
            // colour and the name's initials.
            if ("PARTNER".equalsIgnoreCase(result.getModuleType())) {
                List<SearchAttribute> attributes = result.getAttributes();
                boolean isTierAvailable = false;
                if (!Util.isListEmpty(attributes)) {
                    for (SearchAttribute attribute : attributes) {
                        if ("tier".equalsIgnoreCase(attribute.getCode()) && !attribute.isDesc()) {
                            String tierName = attribute.getValue();
                            int tierColor = UiUtil.getColorByTierFromConfigByModuleCode(result.getModuleCode(), tierName);
                            searchResultItem.setCount(tierColor);
                            searchResultItem.setPosition(R.drawable.star_filled_24_px);
                            isTierAvailable = true;
                            break;
                        }
                    }
                }
                if (!isTierAvailable) {
                    searchResultItem.setCount(UiUtil.getColor(R.color.circular_bg_color));
                    searchResultItem.setDescription(StringUtils.getInitials(result.getName()));
                }
            } else {
                searchResultItem.setCount(UiUtil.getColor(R.color.circular_bg_color));
                searchResultItem.setDescription(StringUtils.getInitials(result.getName()));
            }
            Map<String, List<String>> highLights = result.getHighlight();
            // Highlights change the item only in quick and full views. A "name" highlight replaces
            // the title with the marked-up name and sets selected. Otherwise the first string of
            // the first map entry goes through setImageUrl, so which field shows depends on the
            // map's iteration order.
            if (TYPE.FULL_VIEW_TYPE == viewType || TYPE.QUICK_VIEW_TYPE == viewType) {
                Log.e("SearchViewModel", "This is full type results");
                if (highLights != null && highLights.size() > 0) {
                    Log.e("SearchViewModel", "There are highlights");
                    if (highLights.containsKey("name")) {
                        Log.e("SearchViewModel", "Highlight has name");
                        searchResultItem.setSelected(true);
                        searchResultItem.setTitle(highLights.get("name").get(0));
                    } else {
                        Log.e("SearchViewModel", "Highlight does not have name");
                        searchResultItem.setSelected(false);
                        List<String> val = highLights.entrySet().iterator().next().getValue();
                        if (!Util.isListEmpty(val)) {
                            Log.e("SearchViewModel", "Highlight has some data");
                            searchResultItem.setImageUrl(val.get(0));
                        }
                    }
                }
            }

            // Add Type from Attributes
            List<SearchAttribute> attributes = result.getAttributes();
            // For "user" results every description attribute is joined with newlines; for example,
            // "Manager" and "Pune" give "Manager\nPune". Other results use only the first
            // attribute, and only if it is a description. Empty text leaves the type unset.
            if (!Util.isListEmpty(attributes)) {

                StringBuilder desc = new StringBuilder();

                if ("user".equals(result.getModuleCode())) {

                    for (SearchAttribute attribute : attributes) {
                        if (!attribute.isDesc()) {
                            continue;
                        }

                        if (desc.toString().isEmpty()) {
                            desc.append(attribute.getValue());
                        } else {
                            desc.append("\n");
                            desc.append(attribute.getValue());
                        }
                    }

                } else {
                    SearchAttribute attribute = attributes.get(0);
                    if (attribute.isDesc()) {
                        desc.append(attribute.getValue());
                    }
                }

                if (!desc.toString().isEmpty()) {
                    searchResultItem.setType(desc.toString());
                }
            }

            searchResultsItems.add(searchResultItem);
        }

        // The converted list is posted in one FINISHED state together with the reply's query.
        SearchViewResults results = new SearchViewResults();
        results.setState(SearchViewResults.STATE.FINISHED);
        results.setType(viewType);
        results.setResults(searchResultsItems);
        results.setQuery(searchResults.getQuery());
        resultsLiveData.postValue(results);
    }

    /**
     * Recent searches are wrapped with the typed query so the lastQuery check in onNext accepts
     * them; with no recent searches the results are left unset.
     */
    private Observable<SearchResults> loadCachedResults(String srch) {
        List<SearchResult> searchResults = DataController.getRecentSearches();
        SearchResults results = new SearchResults();
        results.setQuery(srch);
        if (!Util.isListEmpty(searchResults)) {
            results.setResults(searchResults);
        }
        return Observable.just(results);
    }

    /**
     * lastQuery is stored before the work starts, so a reply for an older query that arrives later
     * fails the equality check in onNext and is dropped.
     */
    private void performSearch(String query, TYPE viewType) {
        if (disposables != null) {
            disposables.clear();
        }

        lastQuery = query;
        Observable.just(query).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new ThrowingFunction<String, ObservableSource<SearchResults>>() {
            @Override
            public ObservableSource<SearchResults> apply(String srch) throws Exception {
                try {
                    Log.e("SearchViewModel", "searching for: " + srch + " mLastSearchedQuery: " + lastQuery);
                    // Empty input shows recent searches and leaves lastViewType unchanged.
                    if (TextUtils.isEmpty(srch)) {
                        return loadCachedResults(srch);
                    }

                    lastViewType = viewType;
                    // With the coach user-list setting for this entity, both quick and full views
                    // search only the "user" module. Otherwise quick view searches without a
                    // module code, and full view passes the selected module codes, which are null
                    // when none are chosen.
                    if (TYPE.QUICK_VIEW_TYPE == viewType) {
                        lastQuery = srch;
                        if (AppConfig.isCoachUserListGlobalSearch(entityCode)) {
                            return SearchController.getInstance().searchWithModule(srch, 5, "user");
                        } else {
                            return SearchController.getInstance().search(srch, 5);
                        }
                    } else if (TYPE.FULL_VIEW_TYPE == viewType) {
                        lastQuery = srch;
                        if (AppConfig.isCoachUserListGlobalSearch(entityCode)) {
                            return SearchController.getInstance().searchWithModule(srch, 50, "user");
                        } else {
                            return SearchController.getInstance().searchWithModule(srch, 50, getSelectedCodes());
                        }
                    } else {
                        // The recent-search view and any other type reuse cached recent searches
                        // instead of calling the API.
                        Log.e("SearchViewModel", "search: should not make api call, returning past results");
                        return loadCachedResults(srch);
                    }
                } catch (GeneralSecurityException ex) {
                    return null;
                }
            }
        }).subscribe(new Observer<SearchResults>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered so the next performSearch can dispose this subscription.
                disposables.add(d);
            }

            @Override
            public void onNext(SearchResults searchResults) {
                // A null reply, or one carrying an error string, is turned into a thrown
                // RuntimeException.
                if (searchResults == null) {
                    Log.e("SearchViewModel", "Error in search api: search results are null ");
                    throw new RuntimeException();
                }
                if (!TextUtils.isEmpty(searchResults.getError())) {
                    Log.e("SearchViewModel", "Error in search api: " + searchResults.getError());
                    throw new RuntimeException(searchResults.getError());
                } else if (!TextUtils.isEmpty(searchResults.getAuthenticationError())) {
                    Log.e("SearchViewModel", "Error in search api: " + searchResults.getAuthenticationError());
                    SearchViewResults viewResults = new SearchViewResults();
                    viewResults.setType(viewType);
                    viewResults.setAuthenticationError(true);
                    viewResults.setState(SearchViewResults.STATE.FINISHED);
                    resultsLiveData.postValue(viewResults);
                } else {

                    // Only the reply for the latest query is shown; an empty list is posted here
                    // directly, because postResults ignores empty results.
                    if (lastQuery.equals(searchResults.getQuery())) {
                        Log.e("SearchViewModel", "Search Results:::::: " + searchResults);
                        if (Util.isListEmpty(searchResults.getResults())) {
                            SearchViewResults searchViewResults = new SearchViewResults();
                            searchViewResults.setType(viewType);
                            searchViewResults.setState(SearchViewResults.STATE.FINISHED);
                            searchViewResults.setResults(new ArrayList<>());
                            searchViewResults.setQuery(searchResults.getQuery());
                            resultsLiveData.postValue(searchViewResults);
                        } else {
                            Log.e("SearchViewModel", "Search Results:::::: " + searchResults.getResults().size());
                            postResults(searchResults, viewType);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("SearchViewModel", "Error in search in error action: " + e);
                String errMsg = StringUtils.getString(R.string.error_unable_to_search);
                if (e instanceof IOException) {
                    Log.e("SearchViewModel", "Error in search in error action: IOException");
                    errMsg = StringUtils.getStringWhitelabel(R.string.error_io_exception);
                    NetworkEventProperties prop = NetworkEventProperties.IO_EXCEPTION;
                    NetworkEventTracker.logNetworkEvent(prop.name(), prop.getDescription() + e.getMessage());
                } else if (e instanceof HttpException) {
                    Log.e("SearchViewModel", "Error in search in error action: HttpException");
                    errMsg = StringUtils.getString(R.string.error_http_exception);
                    NetworkEventProperties prop = NetworkEventProperties.HTTP_EXCEPTION;
                    NetworkEventTracker.logNetworkEvent(prop.name(), prop.getDescription() + e.getMessage());
                }

                SearchViewResults searchViewResults = new SearchViewResults();
                searchViewResults.setState(SearchViewResults.STATE.ERROR);
                searchViewResults.setType(viewType);
                searchViewResults.setErrorMessage(errMsg);
                resultsLiveData.postValue(searchViewResults);
            }
        });
    }

    /**
     * Only trimmed text counts: with a minimum of 3, " ab " trims to "ab" and is too short. The
     * query must not be null, since trim is called on it first.
     */
    private boolean isQueryLongEnough(String query) {
        return !TextUtils.isEmpty(query.trim()) && query.trim().length() >= AppConfig.getSearchMinRequiredChars();
    }

    /**
     * Clears the static state shared by all instances, so the next query starts in quick view and
     * search(TYPE) has nothing to repeat.
     */
    public void reset() {
        lastQuery = null;
        lastViewType = null;
    }

    public MutableLiveData<InputFieldType> getInputField() {
        return inputFieldLiveData;
    }

    /**
     * Parses the JSON stored in the input field's value. Returns null when no field or value is
     * set, or when parsing fails; the failure is only logged.
     */
    public List<CodeName> getSelectedCodeNames() {
        if (inputFieldLiveData.getValue() != null && inputFieldLiveData.getValue().getValue() != null) {
            try {
                return Gson.getInstance().fromJson(inputFieldLiveData.getValue().getValue(), new TypeToken<List<CodeName>>() {
                }.getType());
            } catch (Exception ex) {
                CommonUtils.INSTANCE.printStackTraceInfo(ex, SearchViewModel.class.getSimpleName());
            }
        }
        return null;
    }

    /**
     * Creates the LiveData on first call; postResults, performSearch's observer, search and
     * onSeeAllClicked all post into it, so this must run before them.
     */
    public LiveData<SearchViewResults> getResults() {
        if (resultsLiveData == null) {
            resultsLiveData = new MutableLiveData<SearchViewResults>() {

            };
        }
        return resultsLiveData;
    }

    /**
     * Drops the first entry whose code is "all", then passes the rest to the comma-separator
     * helper; a blank outcome becomes null. The loop breaks right after the removal, so the list
     * is not iterated again after it changed.
     */
    public String getSelectedCodes() {
        List<CodeName> selected = getSelectedCodeNames();
        String codesString = null;
        if (selected == null) {
            return null;
        }
        for (CodeName codeName : selected) {
            if (codeName != null && codeName.getCode() != null && codeName.getCode().equals("all")) {
                selected.remove(codeName);
                break;
            }
        }

        codesString = CommonUtils.INSTANCE.getCodesWithSeparatorFromCodeNames(selected, ",");
        codesString = codesString.trim();
        if (TextUtils.isEmpty(codesString)) {
            codesString = null;
        }
        return codesString;
    }

    /**
     * Short input always shows recent searches. Long enough input uses quick view, unless a
     * previous query exists and the last search was a full view; then typing stays in full view.
     * For example, after See All, editing "ravi" to "ravik" searches full view again.
     */
    public void onQueryChanged(String query) {
        TYPE view_type = TYPE.QUICK_VIEW_TYPE;
        if (!isQueryLongEnough(query)) {
            view_type = TYPE.RECENT_SEARCH_VIEW_TYPE;
        } else if (!TextUtils.isEmpty(lastQuery) && !TextUtils.isEmpty(query) && lastViewType == TYPE.FULL_VIEW_TYPE) {
            view_type = TYPE.FULL_VIEW_TYPE;
        }

        performSearch(query, view_type);
    }

    /**
     * Uses postValue, so getValue returns the new field only after the main thread applies it.
     */
    public void setInputField(InputFieldType inputField) {
        inputFieldLiveData.postValue(inputField);
    }

    /**
     * Repeats the last query, and a null or UNDEFINED type reuses the last view type. Nothing
     * happens without both a previous query and a known type; otherwise a STARTED state is posted
     * before the search runs.
     */
    public void search(TYPE type) {
        if (type == null || TYPE.UNDEFINED == type) {
            type = lastViewType;
        }

        if (type != null && !TextUtils.isEmpty(lastQuery)) {
            SearchViewResults results = new SearchViewResults();
            results.setState(SearchViewResults.STATE.STARTED);
            resultsLiveData.postValue(results);
            performSearch(lastQuery, type);
        }
    }

    /**
     * Writes the selection as JSON into the existing input field object and posts that same object
     * again; without an input field the selection is dropped.
     */
    public void setSelectedCodeNames(List<CodeName> selected) {
        if (inputFieldLiveData.getValue() != null) {
            InputFieldType oldIp = inputFieldLiveData.getValue();
            oldIp.setValue(Gson.getInstance().toJson(selected));
            inputFieldLiveData.postValue(oldIp);
        }
    }

    /**
     * Posts STARTED, then runs a full view search for the given query or, when it is empty, for
     * lastQuery. That text's length and the screen name go with the "Search See All Clicked"
     * analytics event.
     */
    public void onSeeAllClicked(String query, String screen) {
        SearchViewResults results = new SearchViewResults();
        results.setState(SearchViewResults.STATE.STARTED);
        resultsLiveData.postValue(results);

        String srchQuery;
        if (TextUtils.isEmpty(query)) {
            srchQuery = lastQuery;
        } else {
            srchQuery = query;
        }
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), screen);
        analyticsProperties.put(InstrumentationManager.SearchProperties.query_length.toString(), srchQuery.length());
        InstrumentationManager.trackEvent("Search See All Clicked", analyticsProperties);
        performSearch(srchQuery, TYPE.FULL_VIEW_TYPE);
    }
}
