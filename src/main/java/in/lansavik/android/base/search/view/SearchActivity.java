/*
 * Runs the app's global search screen: a search bar, a results list and a row of module-filter
 * chips, all fed by one SearchViewModel. onCreate reads the parent screen, starts the search
 * journey, and registers an observer on the view model's results LiveData. That observer decides
 * which of the "see all" link, min-length hint, result-type label and chip row are visible for
 * each result type and state, and builds the chips on first need. Chip taps rewrite the view
 * model's selected modules and schedule a debounced refresh, and result taps record a recent
 * search, log analytics and open the matching detail screen. onDestroy reports the click count and
 * closes the journey opened at start.
 */
package in.lansavik.android.base.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.engagement.viewmodel.ScreenViewModelFactory;
import app.engagement.viewmodel.SearchViewModel;
import app.network2.NetworkClient;
import app.settings.AppConfig;
import search.ui.SearchBarController;
import search.ui.SearchResultListener;
import search.ui.SearchResultsView;

import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.ChipFiltersView;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkStateReceiver;
import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.search.SearchResult;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.AnalyticsScreen;

/**
 * Gets reconnect callbacks through NetworkStateListener so a search can be re-run, and serves as
 * an AnalyticsScreen whose screen name is the parent screen.
 */
public class SearchActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateListener, AnalyticsScreen {
    private SearchViewModel viewModel;

    /**
     * Stays "" when the launching intent carries no parent screen. It is passed to the search bar,
     * the view model factory, see-all searches and the chip gating, and is reported as the screen
     * name.
     */
    private String parentScreen = "";
    private TextView seeAllView, searchHintView, resultTypeView;
    private SearchResultsView resultsAdapter;
    /**
     * Counts result taps for this activity instance and is sent with "Search Ended" in onDestroy.
     */
    private int searchResultsClickCount;
    /**
     * Its child count doubles as a flag: zero means the chip view has not been inflated yet.
     */
    private LinearLayout chipsContainer;
    /**
     * Position of the "all" option, which renderChips always adds first to the options list.
     */
    private final int defaultChipIndex = 0;
    /**
     * Delay in milliseconds before a chip change triggers a refresh.
     */
    private final int searchDelayMillis = 500;

    /**
     * The parent_screen extra is read back in onCreate; callers pass the screen they came from.
     */
    public static void start(Context ctx, String parentScreen) {
        Intent intent = new Intent(ctx, SearchActivity.class);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("parent_screen", parentScreen);
        ctx.startActivity(intent);
    }

    /**
     * Builds the single observer for the view model's results; every result update passes through
     * it and sets the visibility of the auxiliary views.
     */
    private Observer<SearchViewResults> createResultsObserver() {
        return new Observer<SearchViewResults>() {
            @Override
            public void onChanged(SearchViewResults viewResults) {
                Log.e("SearchActivity", "updated view results: " + viewResults);
                // An authentication error logs the user out and returns early, so no views are
                // updated for that emission.
                if (viewResults != null && viewResults.isAuthenticationError()) {
                    NetworkClient.getInstance().logout(false, true, "auth_failed_in_search");
                    return;
                }
                // A null emission still goes to the results view; the null checks below then fall
                // to the else branch, which hides the chips.
                resultsAdapter.showResults(viewResults);
                if (viewResults != null) {
                    // The hint appears only for recent-search results that carry a non-empty
                    // query, and its text embeds the configured minimum character count.
                    if (SearchViewResults.TYPE.RECENT_SEARCH_VIEW_TYPE == viewResults.getType() && !TextUtils.isEmpty(viewResults.getQuery())) {
                        searchHintView.setVisibility(View.VISIBLE);
                        searchHintView.setText(StringUtils.getString(R.string.type_three_char_to_search,
                                String.valueOf(AppConfig.getSearchMinRequiredChars())));
                    } else {
                        searchHintView.setVisibility(View.GONE);
                    }
                }
                // Result-specific views are shown only when results exist and no error message is
                // set.
                if (viewResults != null && !Util.isListEmpty(viewResults.getResults()) && (TextUtils.isEmpty(viewResults.getErrorMessage()))) {
                    if (SearchViewResults.TYPE.QUICK_VIEW_TYPE == viewResults.getType()) {
                        seeAllView.setVisibility(View.VISIBLE);
                        seeAllView.setText(SearchActivity.this.getString(R.string.see_all_results_for, viewResults.getQuery()));
                        resultTypeView.setVisibility(View.GONE);
                        // In quick view the chips are reset to "all" before being hidden, so a
                        // later full view starts from the default selection.
                        refreshChips();
                        chipsContainer.setVisibility(View.GONE);
                    } else if (SearchViewResults.TYPE.FULL_VIEW_TYPE == viewResults.getType()) {
                        seeAllView.setVisibility(View.GONE);
                        resultTypeView.setVisibility(View.VISIBLE);
                        resultTypeView.setText(R.string.search_results);
                        chipsContainer.setVisibility(View.VISIBLE);
                    } else {
                        seeAllView.setVisibility(View.GONE);
                        resultTypeView.setVisibility(View.VISIBLE);
                        resultTypeView.setText(R.string.recent_results);
                        refreshChips();
                        chipsContainer.setVisibility(View.GONE);
                    }
                    logResultsRendered(viewResults);
                } else {
                    seeAllView.setVisibility(View.GONE);
                    // First inflation of the chips happens only when none exist yet, the result
                    // has no type, and the state is STARTED.
                    if (viewResults != null && chipsContainer.getChildCount() == 0
                            && viewResults.getType() == null && viewResults.getState() != null &&
                            viewResults.getState() == SearchViewResults.STATE.STARTED) {
                        showAllChips();
                    }
                    // With chips already present, they stay visible for full-view results or while
                    // a search is STARTED; otherwise they are reset and hidden.
                    if (viewResults != null && chipsContainer.getChildCount() > 0 && (viewResults.getType() == SearchViewResults.TYPE.FULL_VIEW_TYPE
                            || SearchViewResults.STATE.STARTED == viewResults.getState())) {
                        resultTypeView.setText(R.string.search_results);
                        chipsContainer.setVisibility(View.VISIBLE);
                        resultTypeView.setVisibility(View.VISIBLE);
                    } else {
                        refreshChips();
                        chipsContainer.setVisibility(View.GONE);
                        resultTypeView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Renders the chips with only the "all" option selected.
     */
    private void showAllChips() {
        renderChips(Collections.singletonList(defaultChipIndex));
    }

    /**
     * Handles a tap on a result: counts it, stores it as a recent search, hides the keyboard, logs
     * the click, then opens a screen chosen by module code.
     */
    private SearchResultListener createResultClickListener() {
        return new SearchResultListener() {
            @Override
            public void onResultSelected(int index, SearchResult result, SearchViewResults.TYPE type) {
                searchResultsClickCount += 1;
                DataController.addRecentSearch(result);
                String fields = TextUtils.join(", ", result.getHighlight().keySet());
                View focussedView = getCurrentFocus();
                // getCurrentFocus can return null, so a throwaway View is supplied to the keyboard
                // helper instead.
                if (focussedView == null) {
                    focussedView = new View(SearchActivity.this);
                }
                UiUtil.showHideKeyboard(SearchActivity.this, focussedView, false);
                SearchActivity.this.logResultClicked(index, result, type);
                Bundle extras = new Bundle();
                extras.putBoolean("screen_rendered_event_on_destroy", true);
                extras.putBoolean("end_journey_on_destory", true);
                extras.putString("module_type", result.getModuleType());
                extras.putString("module_code", result.getModuleCode());
                // Results whose module code is "user" open the user profile, with a CardContext
                // holding the result's id and name sent as JSON under "data". All other results
                // open lead details by id and module code.
                if ("user".equals(result.getModuleCode())) {
                    CardContext context = new CardContext();
                    User user = new User();
                    user.setCode(result.getId());
                    user.setName(result.getName());
                    context.setUser(user);
                    extras.putString("data", Gson.getInstance().toJson(context));
                    UserProfileActivity.start(SearchActivity.this, extras);
                } else {
                    LeadDetailsActivityV2.startDetailActivity(SearchActivity.this, result.getId(), null, extras, result.getModuleCode(), null);
                }
            }
        };
    }

    /**
     * Pushes "search" as the context source, starts an activity journey of type search, and sends
     * "Search Rendered" with the screen property. It is called after parentScreen is set, so that
     * property is correct.
     */
    public void trackSearchStarted() {
        SourceManager.getInstance().pushContextSource("search");
        Bundle searchJourneyBundle = new Bundle();
        searchJourneyBundle.putString("journey_type", "search");
        searchJourneyBundle.putString("journey_start", "search");
        JourneyManager.getInstance().startActivityJourney(SearchActivity.this, searchJourneyBundle);
        InstrumentationManager.trackEvent(getAnalyticsEventName(), getAnalyticsProperties());
    }

    /**
     * Re-runs the full see-all search with a null first argument; this is the runnable the chip
     * handler debounces.
     */
    private void refreshSearch() {
        viewModel.onSeeAllClicked(null, parentScreen);
    }

    private static void addModuleCodeName(List options,ModulesListItem moduleListItem){
        options.add(new CodeName(moduleListItem.getCode(),moduleListItem.getName()));
    }

    /**
     * Maps a chip index to its option; an index outside the options list throws
     * IndexOutOfBoundsException.
     */
    private static void addSelectedCodeName(List selected,List options, Integer index){
        selected.add((CodeName) options.get(index.intValue()));
    }

    /**
     * Chips are built only when display modules and the module list are non-empty, more than one
     * module exists, and the parent screen is not a coach user-list global search. Options are
     * "all" followed by the display modules in order. Example: modules A and B give [all, A, B];
     * selectedInt [2] selects [B], while [0, 2] selects only [all] because the default index wins.
     */
    private void renderChips(List<Integer> selectedInt) {
        List<ModulesListItem> moduleList = ConfigAccessor.getModuleList();
        List<ModulesListItem> displayModules = ConfigAccessor.getModulesForDisplay();
        if (!Util.isListEmpty(displayModules) && !Util.isListEmpty(moduleList) && moduleList.size() != 1
                && !AppConfig.isCoachUserListGlobalSearch(parentScreen)) {
            InputFieldType inputType = new InputFieldType("multi_select_check_box", "SearchFilter", false, "");
            List<CodeName> options = new ArrayList<>();
            CodeName allOption = new CodeName("all", getString(R.string.all));
            options.add(allOption);
            displayModules.forEach(it -> addModuleCodeName(options, it));
            inputType.setCodeNameSpinnerOptions(options.toArray(new CodeName[0]));
            if (selectedInt != null && selectedInt.size() > 0) {
                List<CodeName> selected = new ArrayList<>();
                if (selectedInt.contains(defaultChipIndex)) {
                    selected.add(options.get(defaultChipIndex));
                } else {
                    selectedInt.forEach(it -> addSelectedCodeName(selected, options, it));
                }
                // The selection is stored as a JSON list in the input value; a null or empty
                // selectedInt leaves the value unset.
                inputType.setValue(Gson.getInstance().toJson(selected));
            }
            // The chip view is inflated only once and observes the view model's input-field
            // LiveData. Later calls take the else branch and just push a new input field, which
            // the existing chips pick up through that LiveData.
            if (chipsContainer == null || chipsContainer.getChildCount() == 0) {
                // The no-argument Handler binds to the calling thread's looper, here the main
                // thread, so the refresh runs on the UI thread.
                Handler refreshHandler = new Handler();
                Runnable refreshRunnable = this::refreshSearch;
                viewModel.setInputField(inputType);
                new ChipFiltersView(new ChipFiltersView.ChipFiltersViewModel() {
                    @Override
                    public void onChipFilterClick(CodeName selectedOption, boolean active) {
                        // When a chip is switched on, "all" replaces the whole selection, a module
                        // replaces "all" if "all" was selected, and otherwise the module is
                        // appended if absent. When a chip is switched off, a module is removed and
                        // "all" is restored if nothing remains, while switching off "all" resets
                        // the selection to "all". Example: [A, B] with A off gives [B], then B off
                        // gives [all].
                        int index = options.indexOf(selectedOption);
                        List<CodeName> selectedCodeNames = viewModel.getSelectedCodeNames();
                        if (selectedCodeNames == null) {
                            selectedCodeNames = new ArrayList<>();
                        }
                        if (active) {
                            if (index == defaultChipIndex) {
                                viewModel.setSelectedCodeNames(Collections.singletonList(allOption));
                            } else if (selectedCodeNames.contains(allOption)) {
                                viewModel.setSelectedCodeNames(Collections.singletonList(selectedOption));
                            } else if (!selectedCodeNames.contains(selectedOption)) {
                                selectedCodeNames.add(selectedOption);
                                viewModel.setSelectedCodeNames(selectedCodeNames);
                            }
                        } else {
                            if (!selectedOption.equals(allOption)) {
                                selectedCodeNames.remove(selectedOption);
                                if (Util.isListEmpty(selectedCodeNames)) {
                                    selectedCodeNames.add(allOption);
                                }
                                viewModel.setSelectedCodeNames(selectedCodeNames);
                            } else {
                                viewModel.setSelectedCodeNames(Collections.singletonList(allOption));
                            }
                        }
                        // Debounce the search refresh while chips are being toggled
                        refreshHandler.removeCallbacks(refreshRunnable);
                        // Example: toggles at 0 ms and 200 ms cancel the first post, and a single
                        // refresh runs at 700 ms.
                        refreshHandler.postDelayed(refreshRunnable, searchDelayMillis);
                    }

                    @Override
                    public LiveData<InputFieldType> getInputFields() {
                        return viewModel.getInputField();
                    }
                }, true).inflateInto(chipsContainer);
            } else {
                viewModel.setInputField(inputType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        setContentView(R.layout.search_activity);

        // Extras are expected to be present, as start() always supplies them; parentScreen keeps
        // "" when the parent_screen value is null.
        if (getIntent().getExtras().getString("parent_screen") != null) {
            parentScreen = getIntent().getExtras().getString("parent_screen");
        }
        trackSearchStarted();
        SearchBarController searchViewController = new SearchBarController(this, getLayoutInflater(), parentScreen);
        LinearLayout searchBarContainer = (LinearLayout) findViewById(R.id.search_bar_container);
        searchBarContainer.addView(searchViewController.getView());

        final ScreenViewModelFactory factory = new ScreenViewModelFactory(parentScreen);
        // The factory receives parentScreen, and ViewModelProvider scopes the model to this
        // activity so it persists across configuration changes.
        viewModel = new ViewModelProvider(this, factory).get(SearchViewModel.class);
        viewModel.getResults().observe(this, createResultsObserver());

        seeAllView = (TextView) findViewById(R.id.see_all_tv);
        searchHintView = (TextView) findViewById(R.id.search_hint);
        resultTypeView = (TextView) findViewById(R.id.search_result_type_txt);
        seeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // See all resets the chips to "all" and then asks for the full result list.
                showAllChips();
                viewModel.onSeeAllClicked(null, parentScreen);
            }
        });

        resultsAdapter = new SearchResultsView(getLayoutInflater(), null, createResultClickListener());
        // Registers for connectivity callbacks; the matching removal is in onDestroy.
        NetworkStateReceiver.addListener(this);
        LinearLayout searchResultsContainer = (LinearLayout) findViewById(R.id.search_results_container);
        searchResultsContainer.addView(resultsAdapter.getView());
        // Sends an empty query so the view model emits its initial state.
        viewModel.onQueryChanged("");
        // Looked up after the observer is registered. LiveData delivers updates only once the
        // activity is started, so the observer finds this field set.
        chipsContainer = (LinearLayout) findViewById(R.id.ll_container_chips);
    }

    @Override
    protected void onDestroy() {
        // Resets the view model and unregisters the listener before logging, and calls super last.
        viewModel.reset();
        NetworkStateReceiver.removeListener(this);
        logSearchEnded();
        super.onDestroy();
    }

    /**
     * Sends the total click count and screen, then pops the journey and ends the source pushed
     * when the search started.
     */
    private void logSearchEnded() {
        Properties searchEndedProperties = new Properties();
        searchEndedProperties.put(InstrumentationManager.SearchProperties.search_results_clicked.toString(),searchResultsClickCount);
        searchEndedProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Search Ended", searchEndedProperties);
        JourneyManager.getInstance().popJourney();
        JourneyManager.getInstance().endSource();
    }

    /**
     * Opens a plain search_result_click journey, then reports the module, id, list position,
     * lowercased search type, score and comma-joined highlight field names. The item type is
     * always "vo".
     */
    private void logResultClicked(int index, SearchResult result, SearchViewResults.TYPE type) {
        String fields = TextUtils.join(", ", result.getHighlight().keySet());
        Bundle searchResultClickBundle = new Bundle();
        searchResultClickBundle.putString("journey_type", "search");
        searchResultClickBundle.putString("journey_start", "search_result_click");
        JourneyManager.getInstance().startPlainJourney(searchResultClickBundle);

        Properties resultClickedProperties = new Properties();
        resultClickedProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        resultClickedProperties.put(InstrumentationManager.VOListProperties.module_type.toString(),result.getModuleType());
        resultClickedProperties.put(InstrumentationManager.VOListProperties.module_code.toString(), result.getModuleCode());
        resultClickedProperties.put(InstrumentationManager.SearchProperties.result_item_id.toString(),result.getId());
        resultClickedProperties.put(InstrumentationManager.SearchProperties.result_item_type.toString(),"vo");
        resultClickedProperties.put(InstrumentationManager.SearchProperties.item_index.toString(), index);
        resultClickedProperties.put(InstrumentationManager.SearchProperties.search_type.toString(), type.toString().toLowerCase());
        resultClickedProperties.put(InstrumentationManager.SearchProperties.score.toString() ,result.getScore());
        resultClickedProperties.put(InstrumentationManager.SearchProperties.highlight_fields.toString(), fields);
        InstrumentationManager.trackEvent("Search Result Clicked", resultClickedProperties);
    }

    /**
     * Reports the query length and lowercased result type; it is called only from the observer
     * branch that has results and no error.
     */
    private void logResultsRendered(SearchViewResults results) {
        Properties resultsRenderedProperties = new Properties();
        resultsRenderedProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        resultsRenderedProperties.put(InstrumentationManager.SearchProperties.query_length.toString(), results.getQuery().length());
        resultsRenderedProperties.put(InstrumentationManager.SearchProperties.search_type.toString(), results.getType().toString().toLowerCase());
        InstrumentationManager.trackEvent("Search Results Rendered", resultsRenderedProperties);
    }

    @Override
    protected void onPause() {
        super.onPause();
        View focussedView = getCurrentFocus();
        if (focussedView == null) {
            focussedView = new View(this);
        }
        UiUtil.showHideKeyboard(this, focussedView, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focussedView = getCurrentFocus();
        if (focussedView == null) {
            focussedView = new View(this);
        }
        UiUtil.showHideKeyboard(this, focussedView, false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConnected() {
        viewModel.search(SearchViewResults.TYPE.UNDEFINED);
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Acts only when chips exist; it then resets the selection to "all" by pushing a new input
     * field through renderChips.
     */
    private void refreshChips() {
        if (chipsContainer != null && chipsContainer.getChildCount() > 0) {
            renderChips(Collections.singletonList(defaultChipIndex));
        }
    }

    @Override
    public String getAnalyticsEventName() {
        return "Search Rendered";
    }

    @Override
    public Properties getAnalyticsProperties() {
        Properties analyticsPropertyList = new Properties();
        analyticsPropertyList.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return analyticsPropertyList;
    }

    @Override
    public String getScreenName(){
        return parentScreen;
    }
}
