/*
 * Shows a horizontally scrolling, paged strip of goal cards inside a host layout and opens the
 * full goals list from its count label. inflateCard binds the views and wires the adapter and a
 * pagination scroll listener. It then either starts a reset fetch or restores the visible state
 * from cards already held. fetchGoalCards asks for ten cards at a time, and its callback appends
 * them to goalCards and updates totalItemCount, isLastPage and isLoading. The scroll listener
 * reads those three fields to decide when to call loadMoreItems. Load outcomes and drill-down
 * clicks are sent as analytics events.
 */
package goal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import org.jetbrains.annotations.NotNull;

import app.config.DataController;
import api.ApiRequest;
import api.ResponseCallback;
import app.tracking.journey.JourneyManager;
import events.EventBus;
import goal.cards.HorizontalGoalAdapter;
import app.ui.model.FragmentEntry;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.EnpsUtil;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.PaginationScrollListener;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.goals.GoalsCardResponse;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.view.ViewGroup;

public class GoalCardView {

    private final Activity activity;

    private TextView errorText, countText;
    private ProgressBar progressBar;
    /**
     * Built on goalCards at construction; the same list is handed over again through setCards
     * after each successful load.
     */
    private final HorizontalGoalAdapter adapter;
    /**
     * Collects the cards from every page loaded so far; only a successful reset fetch clears it.
     */
    private final ArrayList<GoalCardContext> goalCards = new ArrayList<>();
    /**
     * isLastPage turns true once the held cards reach the server's count. isLoading is set by
     * loadMoreItems and cleared by reset, success and error. The scroll listener reads both.
     */
    private boolean isLastPage, isLoading;
    /**
     * Invoked without a null check when a response leaves no cards, so setOnEmptyListener has to
     * be called before the first load can come back empty.
     */
    private Invokable emptyListener;
    /**
     * Server-reported total for the current filters; after a failed page load it becomes the held
     * count, or one more while pages remain.
     */
    private int totalItemCount;
    /**
     * Decides whether the next inflateCard starts a reset fetch or reuses held cards; the first
     * inflate clears it, and setFirstLoad can set it again.
     */
    private boolean firstLoad = true;

    public GoalCardView(Activity activity, boolean enableOnclick) {
        this.activity = activity;
        adapter = new HorizontalGoalAdapter(goalCards, activity, enableOnclick);
    }

    /**
     * Shown when there is nothing to display after a failure or on re-inflate; errorText is styled
     * in the primary color and secondary text size before the timeout message is set.
     */
    private void showConnectionError() {
        errorText.setVisibility(View.VISIBLE);
        errorText.setTextColor(activity.getResources().getColor(R.color.vymo_color_primary));
        errorText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.vymo_secondary_text));
        errorText.setText(activity.getString(R.string.connection_timeout_err));
    }

    /**
     * Also makes the count label open the full goals list. Each call adds another listener to the
     * RecyclerView, so repeated calls on the same view stack listeners. filters and filterValues
     * are captured, so every later page uses the same criteria as the first.
     */
    private void setupScrollListener(
            RecyclerView recyclerView, LinearLayoutManager layoutManager, List<InputFieldType> filters,
            Map<String, String> filterValues, Bundle bundle) {
        countText.setOnClickListener(view -> openGoalsScreen(filters, filterValues, bundle, view));
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected int getTotalItems() {
                return totalItemCount;
            }

            @Override
            protected boolean isLastItem() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener does not ask again while this page is in
                // flight; the response or error clears it.
                isLoading = true;
                fetchGoalCards(false, filters, filterValues);
            }
        });
    }

    /**
     * Reports one load outcome; time_to_load is the time since the request started, e.g. a request
     * begun at 5000 ms and answered at 5800 ms gives 800.
     */
    private void trackGoalsLoaded(long startTime, String status) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        properties.put(
                InstrumentationManager.CustomEventProperties.time_to_load.toString(),
                Long.valueOf(System.currentTimeMillis() - startTime));
        properties.put(InstrumentationManager.CustomEventProperties.api_status.toString(), status);
        properties.put(
                InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                DataController.getValidUser().getVymoId());
        InstrumentationManager.trackEvent("Goal Card Data Loaded", properties);
    }

    /**
     * Starts a plain journey of type goal_list begun by a card click, then records the drill-down
     * event with the current user's id.
     */
    private void trackDrilldownClick() {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "goal_list");
        bundle.putString("journey_start", "card_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties properties = new Properties();
        properties.put(
                InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                DataController.getValidUser().getVymoId());
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        InstrumentationManager.trackEvent("Goal Drilldown Clicked", properties);
    }

    /**
     * With shouldReset true it clears the paging state and shows the spinner. The old cards are
     * dropped only when a successful response arrives, so a failed reset keeps them. Otherwise the
     * start index is derived from the cards already held. Either way it asks for 10 cards from
     * that index, with filtersValues sent as JSON.
     */
    private void fetchGoalCards(boolean shouldReset, List<InputFieldType> filters, Map<String, String> filtersValues) {
        long startTime = System.currentTimeMillis();
        int startingItemIndex = 0;
        if (shouldReset) {
            isLoading = false;
            isLastPage = false;
            totalItemCount = 0;
            progressBar.setVisibility(View.VISIBLE);
        } else {
            startingItemIndex = FilterUtil.calculateGoals(goalCards);
        }
        String code = DataController.getUser().getCode();

        new ApiRequest(
                        new ResponseCallback<GoalsCardResponse>() {
                            public Context getContext() {
                                return activity;
                            }

                            @Override
                            public void onSuccess(GoalsCardResponse goalsResponse) {
                                // A null body goes through onError, which hides the spinner and
                                // shows the timeout message if no cards are held.
                                if (goalsResponse == null) {
                                    onError(activity.getString(R.string.error));
                                    return;
                                }
                                if (activity == null) {
                                    return;
                                }
                                progressBar.setVisibility(View.GONE);
                                errorText.setVisibility(View.GONE);
                                // A loading card left from the previous page is removed before new
                                // cards are appended, so it does not stay among the real cards.
                                adapter.removeLoadingCard();

                                isLoading = false;
                                if (shouldReset) {
                                    goalCards.clear();
                                }

                                if (goalsResponse.getData() != null) {
                                    goalCards.addAll(goalsResponse.getData());
                                }
                                totalItemCount = goalsResponse.getCount();
                                countText.setVisibility(View.VISIBLE);

                                // The whole accumulated list, not just the new page, is processed
                                // with the same filters before the adapter receives it.
                                FilterUtil.processGoalCards(
                                        goalCards,
                                        false,
                                        "hello_source",
                                        null,
                                        filters,
                                        filtersValues);
                                adapter.setCards(goalCards);
                                // getContext returns the constructor's activity, so this cast
                                // needs that activity to be a BaseActivity.
                                EnpsUtil.triggerEnpsEvent((BaseActivity) getContext());

                                // More pages remain: show a loading card at the end
                                if (goalCards.size() < totalItemCount) {
                                    // For example, 10 cards held with a count of 25 add a loading
                                    // card and keep paging; 25 of 25 marks the last page.
                                    adapter.addLoadingCard();
                                    isLastPage = false;
                                } else {
                                    isLastPage = true;
                                }

                                // A load that leaves zero cards notifies the host and is reported
                                // with its own status rather than as a success.
                                if (goalCards.size() == 0) {
                                    emptyListener.invoke();
                                    trackGoalsLoaded(startTime, "No Goals Assigned");
                                } else {
                                    trackGoalsLoaded(startTime, "success");
                                }
                            }

                            @Override
                            public void onError(String message) {
                                if (activity == null) {
                                    return;
                                }
                                progressBar.setVisibility(View.GONE);
                                isLoading = false;
                                // With nothing held the error text is shown; otherwise the cards
                                // stay and only the paging total is adjusted.
                                if (Util.isListEmpty(goalCards)) {
                                    showConnectionError();
                                } else {
                                    // For example, 10 cards held with pages remaining gives 11, so
                                    // the listener still sees more than is shown; on the last page
                                    // the total equals the held count.
                                    totalItemCount = isLastPage ? goalCards.size() : goalCards.size() + 1;
                                }
                                trackGoalsLoaded(startTime, "Failure");
                            }
                        },
                        activity)
                .fetch(new GoalUserIdRequest(code), Gson.getInstance().toJson(filtersValues), startingItemIndex, 10);
    }

    /**
     * Must run before any fetch, because fetchGoalCards and its callback use progressBar,
     * errorText and countText. The count label stays hidden until a successful load.
     */
    private void bindViews(View rootView) {
        errorText = rootView.findViewById(R.id.tvError);
        progressBar = rootView.findViewById(R.id.progressbar);
        countText = rootView.findViewById(R.id.count);
        countText.setVisibility(View.GONE);
    }

    /**
     * Packs the user, source and current filters into a GoalCardContext serialized under
     * goals_data, the key GoalDetailsFragment reads, and adds the saved filter bundle and journey
     * flags. When DataController reports the new view, these extras become the arguments of a
     * GoalListFragment posted on the event bus; otherwise GoalsActivity is started with them.
     */
    private void openGoalsScreen(List filters, Map filtersValues, Bundle bundle, View view) {
        trackDrilldownClick();
        Intent intent = new Intent(activity, GoalsActivity.class);
        GoalCardContext goalCardContext = new GoalCardContext();
        goalCardContext.setUser(DataController.getUser());
        goalCardContext.setUserlist(false);
        goalCardContext.setSource("hs_source");
        goalCardContext.setFilters(filters);
        goalCardContext.setmFilterValues(filtersValues);
        intent.putExtra("goals_data", Gson.getInstance().toJson(goalCardContext));

        intent.putExtra("saved_filters", bundle);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);

        if (DataController.isNewView()) {
            Fragment fragment = new in.lansavik.android.base.goalsetting.GoalListFragment();
            fragment.setArguments(intent.getExtras());
            EventBus.getDefault().post(new FragmentEntry(fragment, false, true, true));
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the same rootView it was given, once it is set up.
     */
    @NotNull
    public View inflateCard(
            View rootView, List<InputFieldType> filters, Map<String, String> filterValues, Bundle bundle) {
        bindViews(rootView);
        LinearLayout linearLayout = rootView.findViewById(R.id.main_container);
        // Full width, wrapped height, with 12 dp above and 8 dp below.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, UiUtil.getDpToPixel(12), 0, UiUtil.getDpToPixel(8));
        linearLayout.setLayoutParams(linearLayoutParams);

        rootView.findViewById(R.id.rlGoalsCard).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        countText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        countText.setText(activity.getString(R.string.view_all_without_count));
        setupScrollListener(recyclerView, layoutManager, filters, filterValues, bundle);

        // On the first inflate a reset fetch is started. Later inflates show held cards if there
        // are any, the spinner while a load is still running, and otherwise the timeout error.
        if (firstLoad) {
            firstLoad = false;
            fetchGoalCards(true, filters, filterValues);
        } else {
            if (!Util.isListEmpty(goalCards)) {
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
            } else if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                showConnectionError();
            }
        }
        return rootView;
    }

    public void setOnEmptyListener(Invokable r) {
        emptyListener = r;
    }

    /**
     * Setting true makes the next inflateCard fetch from scratch instead of reusing held cards.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
