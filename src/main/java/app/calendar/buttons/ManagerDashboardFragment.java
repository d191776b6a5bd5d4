/*
 * Shows the manager's coach dashboard as a vertical list of cards and reports its load time to
 * analytics. onActivityCreated sets the toolbar title, starts the journey, then calls loadCards,
 * which either shows cards restored from saved state or starts a CardDataFetcher with this
 * fragment as its callback. onSuccess and onFailure receive the fetch result and fill the cards
 * list. That same list is passed to the adapter, saved in onSaveInstanceState and read for
 * analytics codes. EventBus registration runs from onAttach to onDetach, and a CodedBundle event
 * with a positive code reloads the cards while the fragment is visible.
 */
package app.calendar.buttons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dashboard.cards.ManagerCardAdapter;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import analytics.AnalyticsScreen;
import app.cardholder.data.CardDataFetcher;
import cardevents.CardDateEvent;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.education.CoachEducationLauncher;
import api.ResponseCallback;
import app.reports.manager.ReportsShortcutHelper;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import app.ui.model.CodedBundle;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.ReportsShortcutConfig;
import in.lansavik.android.core.models.manager.cards.ManagerCardsResponse;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Coach dashboard screen for managers.
 * <p/>
 * Recyclerview containing each card
 */
public class ManagerDashboardFragment extends Fragment implements ResponseCallback<ManagerCardsResponse>,
        AnalyticsScreen {

    /**
     * Start of a load, in milliseconds; trackCardsFetched subtracts it from the fetch end time, so
     * a start of 1000 and an end of 1850 report 850.
     */
    private long            loadStartTime;
    /**
     * Stays true until the first onResume ends, so coach education is skipped on the first resume
     * unless other fragments are stacked.
     */
    private boolean         firstResume = true;
    private RecyclerView    recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar     progressBar;
    private ManagerCardAdapter cardsAdapter;
    /**
     * Created in the constructor so that loadCards can check its size before any fetch; replaced
     * by restored state or by a CodedBundle reload.
     */
    private ArrayList<CardViewModel> cards;
    /**
     * Built lazily on the first showCoachEducation and reused after that.
     */
    private CoachEducationLauncher cardsLoader;
    private TextView errorText;
    /**
     * Set in loadCards before bindViews, which needs it to build the layout manager and which
     * showCards passes to the adapter.
     */
    private Activity activity;

    public ManagerDashboardFragment() {
        cards = new ArrayList<>();
    }

    /**
     * A pull-to-refresh only re-filters the cards already held and makes no network call, so the
     * spinner is turned off right away.
     */
    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ManagerDashboardFragment.this.refreshCards();
                ManagerDashboardFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the load time and the comma-joined card codes; it runs only after onSuccess has
     * received a non-null card list.
     */
    private void trackCardsFetched() {
        Properties properties = getAnalyticsProperties();
        long loadEndTime = System.currentTimeMillis();
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(),
                loadEndTime - loadStartTime);
        properties.put(InstrumentationManager.Coach.cards.toString(), collectCardCodes());
        InstrumentationManager.trackEvent("Coach Dashboard Cards Fetched", properties);
    }

    /**
     * Does nothing before the first showCards has created the adapter; otherwise it passes the
     * current list through FilterUtil.forceRefresh and gives the result to the adapter.
     */
    private void refreshCards() {
        if (cardsAdapter != null) {
            cardsAdapter.setFirstBind(true);
            ArrayList<CardViewModel> filteredCards = FilterUtil.forceRefresh(cards);
            cardsAdapter.updateCards(filteredCards);
        }
    }

    /**
     * A card can add both a card code and a goal type; the set drops duplicates, so two cards
     * coded "leads" plus the goal card give "leads" and "goals" once each, in no fixed order.
     */
    private String collectCardCodes() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < cards.size(); i++) {
            CardViewModel card = cards.get(i);
            if (card.getCardContext() != null) {
                codes.add(cards.get(i).getCardContext().getCode());
            }
            if (card.getGoalCardContext() != null) {
                codes.add(cards.get(i).getGoalCardContext().getType());
            }
        }
        return TextUtils.join(",", codes);
    }

    /**
     * Needs the view from onCreateView, so it runs only after the view exists.
     */
    private void bindViews() {
        progressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
        errorText = (TextView) getView().findViewById(R.id.tvError);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // Remove all previous item decorations
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MarginItemDecoration(0, 0,
                0, 12));
        getView().findViewById(R.id.fragment_top_bg_ll).
                setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }

    private void loadCards(Bundle savedInstanceState, boolean isCardContainer) {
        // Restore cards saved before a configuration change
        if (savedInstanceState != null) {
            // Restores the list written under the same "data" key in onSaveInstanceState.
            cards = (ArrayList<CardViewModel>) savedInstanceState.getSerializable("data");
        }
        activity = getActivity();
        bindViews();
        setupRefreshListener();
        // A non-empty list comes from saved state and is shown without a fetch; an empty one
        // restarts the load timer and fetches with no arguments.
        if (cards.size() > 0) {
            showCards(cards);
        } else {
            loadStartTime = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
            CardDataFetcher dataFetcher = new CardDataFetcher(this, getActivity());
            dataFetcher.fetch(null, null);
        }
    }

    /**
     * The first call creates the adapter and attaches it; later calls only hand the new list to
     * it.
     */
    private void showCards(ArrayList<CardViewModel> cardViewModels) {
        if (cardsAdapter == null) {
            cardsAdapter = new ManagerCardAdapter(cardViewModels, activity);
            recyclerView.setAdapter(cardsAdapter);
        } else {
            cardsAdapter.updateCards(cardViewModels);
        }
    }

    private void showCoachEducation() {
        if (cardsLoader == null) {
            cardsLoader = new CoachEducationLauncher(getActivity());
        }
        cardsLoader.showEducation();
    }

    /**
     * The fetch can finish after the fragment has left its activity, when getString would throw
     * and the views are gone, so the callback only records a non-fatal crash.
     */
    @Override
    public void onFailure(String error) {
        if (getActivity() == null) {
            Util.recordNonFatalCrash("Api task failed after fragment destroy");
            return;
        }
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.connection_timeout_err));
    }

    /**
     * Same guard as onFailure: a late result is recorded and dropped.
     */
    @Override
    public void onSuccess(ManagerCardsResponse managerCardsResponse) {
        if (getActivity() == null) {
            Util.recordNonFatalCrash("Api task completed after fragment destroy");
            return;
        }
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Clears the old cards first so a reload does not append to them; a null card list then
        // leaves the screen empty with a no-data message and sends no analytics.
        cards.clear();
        if (managerCardsResponse.getCards() != null) {
            CardContext cardContext = new CardContext();
            cardContext.setUser(DataController.getUser());
            cards.addAll(FilterUtil.processCardsResponse(managerCardsResponse.getCards(), cardContext));
            ReportsShortcutConfig shortcutConfig = ConfigAccessor.getReportsShortcut();
            // The favorites card is added after filtering, so it is not passed through
            // processCardsResponse.
            ReportsShortcutHelper.INSTANCE.addFavoritesCard(shortcutConfig, cards);
            // The goal card is built locally, not fetched, and is inserted at index 0 so it
            // appears above every fetched card.
            if (AppConfig.getFeatures().isGoalsEnabled() && !AppConfig.isSecondaryFeatureEnabled()) {
                CardViewModel cardViewModel = new CardViewModel(new GoalCardContext(), 100);
                cardViewModel.getGoalCardContext().setType("goals");
                cardViewModel.getGoalCardContext().setTitle(getActivity().getString(R.string.goals));
                cardViewModel.getGoalCardContext().setUser(DataController.getUser());
                cardViewModel.getGoalCardContext().setSource("coach_source");
                cards.add(0, cardViewModel);
            }
            showCards(cards);
            trackCardsFetched();
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.no_data));
        }

    }

    /**
     * Flags the journey as carried forward, then records the dashboard-rendered event with this
     * screen's properties.
     */
    public void openJourneyCarriedForward() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startFragmentJourney(this, bundle);
        InstrumentationManager.trackEvent(getAnalyticsEventName(), getAnalyticsProperties());
    }

    @Override
    public Properties getAnalyticsProperties() {
        DataController.setParentScreenName(getScreenName());
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return properties;
    }

    @Override
    public String getAnalyticsEventName() {
        return "Coach Dashboard Rendered";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the timer here too; loadCards sets it again only when it actually fetches.
        loadStartTime = System.currentTimeMillis();
        String dbText = getString(R.string.hello_screen_title);
        // The title is the title string, followed by a space and the user's name when a user is
        // known.
        if (DataController.getUser() != null) {
            dbText += " " + DataController.getUser().getName();
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(dbText);
        // Show the user's avatar on the toolbar when user profiles are enabled
        if (Util.isUserProfileEnabled()){
            Util.showUserAvatarOnToolbar(getActivity(), true);
        }
        SourceRouteUtil.addActivitySpecTitle(getTag(), dbText);
        // The journey starts before the cards load, so its render event is sent before any fetch
        // result arrives.
        openJourneyCarriedForward();
        loadCards(savedInstanceState, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with the unregister in onDetach, so the onEvent methods
        // receive events only while the fragment is attached.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Offline mode and the parent screen name are set before the layout is inflated.
        DataController.setOfflineModeEnabled(true);
        DataController.setParentScreenName(getScreenName());
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_manager_dashboard, container, false);
    }

    @Override
    public void onDetach() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void onEvent(CardDateEvent response) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records this screen as the source screen whenever the user leaves it.
        DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show coach education on later resumes, or right away when other fragments are stacked
        if (!firstResume || Util.isFragmentStackNotEmpty(getActivity())) {
            showCoachEducation();
        }
        // Cleared after the check, so every later resume shows coach education.
        firstResume = false;
        // In the new view keep some padding
        if (DataController.isNewView()) {
            getView().setPadding((int) getActivity().getResources().getDimension(R.dimen.small_padding),
                    (int) getResources().getDimension(R.dimen.small_padding),
                    (int) getResources().getDimension(R.dimen.small_padding), 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list must be Serializable-compatible; loadCards reads it back under the same key.
        outState.putSerializable("data", cards);
    }

    @Override
    public String getScreenName() {
        return "coach_dashboard";
    }

    /**
     * Resetting the list to empty makes loadCards fetch again instead of reshowing the old cards;
     * it also binds the views again.
     */
    public void onEvent(CodedBundle codedBundle) {
        if (codedBundle.getCode() > 0 && isVisible()) {
            cards = new ArrayList<>();
            loadCards(null, true);
        }
    }

    public void onEvent(String what) {
        // Only this exact string resets the parent screen name; other strings are ignored.
        if ("refresh_parent_screen".equals(what.toString())) {
            DataController.setParentScreenName(getScreenName());
        }
    }
}
