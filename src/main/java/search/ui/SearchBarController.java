/*
 * Builds the search bar for a search screen and feeds typed text into a SearchViewModel scoped to
 * the activity. Text passes through a PublishSubject, is debounced and deduplicated, then reaches
 * onQueryChanged. The IME search action sends the full text to onSeeAllClicked instead. While a
 * query runs, the bar shows progress. Each result from the view model hides the progress and shows
 * the clear button only if text remains.
 */
package search.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.getvymo.android.R;

import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ui.CustomEditText;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.view.VymoSearchBar;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import app.engagement.viewmodel.ScreenViewModelFactory;
import app.engagement.viewmodel.SearchViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SearchBarController {
    private VymoSearchBar searchBar;
    private AppCompatActivity activity;
    private String searchSource;
    private SearchViewModel viewModel;
    private EditText searchEditText;


    public SearchBarController(final AppCompatActivity activity, LayoutInflater inflater, String searchSource) {
        this.activity = activity;
        this.searchSource = searchSource;

        // Inflated without a parent, so the caller decides where the bar goes through getView.
        searchBar = (VymoSearchBar) inflater.inflate(R.layout.search_bar, null);
        CustomEditText etSearchQuery = (CustomEditText) searchBar.findViewById(R.id.search_et);
        etSearchQuery.setHint(CommonUtils.INSTANCE.getConfigString(R.string.search_bar_hint));

        // searchEditText is assigned later in this constructor. It is read only when the icon is
        // clicked, and by then it is set.
        searchBar.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.showHideKeyboard(activity, searchEditText, false);
                SearchBarController.this.activity.setResult(Activity.RESULT_CANCELED);
                SearchBarController.this.activity.finish();
            }
        });

        ScreenViewModelFactory factory = new ScreenViewModelFactory(searchSource);
        // ViewModelProvider returns the same SearchViewModel for this activity on later calls, so
        // the factory and its searchSource matter only when the view model is first created.
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity, factory);
        viewModel = viewModelProvider.get(SearchViewModel.class);

        // Tied to the activity lifecycle, so updates stop when the activity is destroyed.
        viewModel.getResults().observe(activity, createResultsObserver());

        PublishSubject<String> publishSubject = watchTextChanges(searchBar);
        // A value passes only after 500 ms with no further typing. distinctUntilChanged then drops
        // it if it equals the last value sent, so typing abc and deleting back to ab within the
        // window sends nothing new if ab was already sent. Debounce emits off the main thread, so
        // observeOn is needed before touching views.
        publishSubject.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String newText) {
                        // Progress stays on until the results observer hides it.
                        searchBar.setProgressBarVisible(true);
                        searchBar.setClearButtonVisible(false);
                        viewModel.onQueryChanged(newText);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("SearchBar", throwable.getLocalizedMessage());

                    }
                });


        searchEditText = (EditText) searchBar.findViewById(R.id.search_et);
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.e("SearchBar", "searchAction got clicked: " + actionId);

                // Returning true consumes the search action. Other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // The keyboard is shown once the bar is wired up, so the user can type at once.
        UiUtil.showHideKeyboard(activity, searchEditText, true);
    }

    private PublishSubject<String> watchTextChanges(VymoSearchBar searchBar) {
        PublishSubject<String> publishSubject = PublishSubject.<String>create();
        searchBar.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("SearchBar", "Typed for search: " + s);
                publishSubject.onNext(s.toString());
            }
        });
        return publishSubject;
    }

    private void performSearch() {
        UiUtil.showHideKeyboard(this.activity, searchEditText, false);
        this.searchBar.setClearButtonVisible(false);
        // The current text and searchSource go straight to onSeeAllClicked, bypassing the
        // debounce.
        this.viewModel.onSeeAllClicked(searchBar.getText().toString(), searchSource);
    }

    private Observer<SearchViewResults> createResultsObserver() {

        return new Observer<SearchViewResults>() {
            @Override
            public void onChanged(SearchViewResults results) {
                Log.e("SearchBar", "view results observer in SearchBar.java: " + results);
                searchBar.setProgressBarVisible(false);
                searchBar.setClearButtonVisible(searchBar.getText().length() > 0);
            }
        };
    }


    public View getView() {
        return this.searchBar;
    }
}
