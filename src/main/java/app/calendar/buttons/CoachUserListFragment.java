/*
 * Shows a manager's card at the top and a paged list of per-user cards below it, built from a
 * grouped metrics response. onActivityCreated reads the card JSON and filter arguments into
 * userCard and managerFilters. It then calls loadCards, which picks a CardDataFetcher request by
 * card type and passes this fragment in as the ResponseCallback. onSuccess appends one card per
 * user group to cardList, plus a trailing loading card while fewer rows than the reported total
 * are held, and onScrollChanged asks for the next page once the scroll view reaches its end. A
 * filters-screen result, a date-range event delivered through EventBus between onStart and onStop,
 * and swipe refresh each clear cardList and reload from page 0; analytics events are sent when the
 * screen renders and after each successful load.
 */
package app.calendar.buttons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.DataController;
import app.offlinesync.UserHierarchySync;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import app.ui.model.LabeledToggle;

import app.cardholder.data.CardDataFetcher;
import dashboard.cards.ManagerCardAdapter;
import api.ResponseCallback;
import events.EventBus;
import cardevents.CardDateEvent;
import analytics.AnalyticsScreen;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager.Coach;
import in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties;
import in.lansavik.android.base.navigation.api.InstrumentationManager.FilterProperties;
import in.lansavik.android.base.navigation.api.InstrumentationManager.VOListProperties;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.metrics.GroupedMetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Show details of MetricRecordSets from Managers
 */
public class CoachUserListFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener,
    ResponseCallback<MetricsResponse>, AnalyticsScreen {

  /**
   * topRecyclerView holds the parent card and bottomRecyclerView the per-user cards; both have
   * nested scrolling disabled, so the NestedScrollView does all scrolling and its scroll events
   * drive paging.
   */
  private RecyclerView topRecyclerView, bottomRecyclerView;
  private TextView allTeamsLabel;
  /**
   * Created in showCards, which onActivityCreated calls before the first loadCards; onSuccess
   * calls updateCards on it, so that order must hold.
   */
  private ManagerCardAdapter topAdapter;
  private ManagerCardAdapter bottomAdapter;

  private NestedScrollView scrollView;

  /**
   * Top and bottom edges of paginationBottomView, measured after layout; onScrollChanged shows the
   * sticky paginationTopView while the scroll position lies between them.
   */
  private float topOffset, bottomOffset;

  private ProgressBar progressBar;

  /**
   * Values returned by the filters screen; they are merged into managerFilters and passed back
   * when the filters screen is reopened.
   */
  private Map<String, String> userFilterValues;

  // Filters saved by the filters screen.
  private Bundle savedFilters;

  private SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Raw JSON from the "data" argument; parsed once into userCard and again for each loading card,
   * so the loading card gets its own CardContext.
   */
  private String cardDataJson;
  /**
   * Holds only userCard once it is set, and backs the top adapter.
   */
  private ArrayList<CardViewModel> topCards = new ArrayList<>();

  /**
   * The card this screen drills into; its context supplies the user code, card code, type and
   * filters for every request, and its response supplies the filter definitions for the options
   * menu.
   */
  private CardViewModel userCard;

  private TextView paginationBottomView, paginationTopView, errorView;
  /**
   * Last observed scroll position, used to tell the scroll direction between callbacks.
   */
  private float lastScrollY = 0;
  /**
   * Total rows reported by the latest response; load-more stops once cardList holds this many user
   * cards.
   */
  private long totalRecordCount;
  /**
   * Rows requested per call, read from the features config in onActivityCreated.
   */
  private int pageSize;
  /**
   * Accumulates user cards across pages, possibly followed by one loading card; its size also sets
   * the page argument in loadCards.
   */
  private ArrayList<CardViewModel> cardList = new ArrayList<>();

  /**
   * True from the start of loadCards until either callback runs; keeps onScrollChanged from
   * starting overlapping requests.
   */
  private boolean isLoading;

  // Manager filters.
  private Map<String, String> managerFilters;

  private String logTag = "MDDF";
  /**
   * Selected date range code; taken from the card filters at start and replaced when a
   * CardDateEvent arrives.
   */
  private String dateRange = "";
  /**
   * Sent only by the category request used for type-101 cards opened from the hello screen.
   */
  private String categoryCode;
  /**
   * Set at each loadCards call; trackDataLoaded reports the time elapsed since then.
   */
  private long loadStartTime;
  private boolean isFromHelloScreen;

  /**
   * Sends the load-finished event: the render properties plus elapsed time since loadStartTime
   * and, when present, the user filter value. Called at the end of onSuccess, not on error.
   */
  private void trackDataLoaded() {
    Properties props = getEventProperties();
    props.put(CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - loadStartTime);
    if (getUserFilterValue() != null) {
      props.put(FilterProperties.user_filter_value.toString(), getUserFilterValue());
    }
    InstrumentationManager.trackEvent("Coach User List Data Loaded", props);
  }

  /**
   * Returns the my-team string for the signed-in user; otherwise the first space-separated word
   * plus the team suffix, e.g. "first last" gives "first" followed by the team string. The array
   * is empty only for a name made of spaces, since split drops trailing empty strings; an empty
   * name yields one empty word.
   */
  private String getTeamTitle(String userName) {
    if (userName.equals(DataController.getCurrentUser().getName())) {
      return getString(R.string.my_team);
    }
    String[] eachWord = userName.split(" ");
    if (eachWord.length == 0) {
      return "";
    }

    return eachWord[0] + getString(R.string.team);
  }

  /**
   * Same rule as getTeamTitle, using the profile strings.
   */
  private String getProfileTitle(String userName) {
    if (userName.equals(DataController.getCurrentUser().getName())) {
      return getString(R.string.my_profile);
    }
    String[] eachWord = userName.split(" ");
    if (eachWord.length == 0) {
      return "";
    }

    return eachWord[0] + getString(R.string.profile);
  }

  /**
   * Called once from onActivityCreated after userCard is built, because getEventProperties reads
   * userCard.
   */
  public void trackRendered() {
    InstrumentationManager.trackEvent(getEventName(), getEventProperties());
  }

  /**
   * Builds the shared analytics properties from userCard. User ids are added only when the card
   * has a user, the date-range value only when one is selected, and module type and code only when
   * a module is set.
   */
  @Override
  public Properties getEventProperties() {
    Properties props = new Properties();
    props.put(CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
    props.put(Coach.card_type.toString(), userCard.getCardContext().getType());
    if (userCard.getCardContext().getUser() != null) {
      props.put(CustomEventProperties.vymo_id.toString(), userCard.getCardContext().getUser().getVymoId());
      props.put(CustomEventProperties.regions_length.toString(), userCard.getCardContext().getUser().getRegionsLength());
    }
    props.put(CustomEventProperties.screen.toString(), getScreenName());
    // Filters.
    if (userCard.getCardContext().getSelectedFilters().get(userCard.getCardContext().getDateRangeFilter()) != null) {
      props.put(Coach.filter_type.toString(), "date_range_filter");
      props.put(Coach.filter_value.toString(),
          userCard.getCardContext().getSelectedFilters().get(userCard.getCardContext().getDateRangeFilter()));
    }
    if (userCard.getCardContext().getModule() != null) {
      props.put(VOListProperties.module_type.toString(), userCard.getCardContext().getModule());
      props.put(VOListProperties.module_code.toString(), userCard.getCardContext().getCode());
    }
    return props;
  }

  @Override
  public String getEventName() {
    return "Coach User List Rendered";
  }

  /**
   * Registering here and unregistering in onStop means the onEvent handlers receive events only
   * while the fragment is started.
   */
  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Returns the "user" entry from the filters-screen result, or null if no result has come back or
   * it has no such entry.
   */
  private String getUserFilterValue() {
    if (userFilterValues == null || userFilterValues.get("user") == null) {
      return null;
    }
    return userFilterValues.get("user");
  }

  /**
   * Wires both lists, the scroll listener, the pagination views and swipe refresh; must run before
   * loadCards, which touches progressBar and errorView.
   */
  private void initViews(View view) {

    progressBar = getView().findViewById(R.id.progressbar);

    topRecyclerView = view.findViewById(R.id.recyclerViewTop);

    bottomRecyclerView = view.findViewById(R.id.recyclerViewBottom);

    allTeamsLabel = view.findViewById(R.id.tv_all);
    allTeamsLabel.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());

    LinearLayoutManager topLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    topRecyclerView.setLayoutManager(topLayoutManager);
    topRecyclerView.setItemAnimator(new DefaultItemAnimator());
    topRecyclerView.setNestedScrollingEnabled(false);

    LinearLayoutManager bottomLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    bottomRecyclerView.setLayoutManager(bottomLayoutManager);
    bottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
    bottomRecyclerView.setNestedScrollingEnabled(false);
    Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider_manager_exp);
    // Implement decorator interface.
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(divider);
    // Add above decorator to recycler view.
    bottomRecyclerView.addItemDecoration(dividerItemDecoration);

    // Starts empty and is refilled by updateCards after each successful page.
    bottomAdapter = new ManagerCardAdapter(new ArrayList<CardViewModel>(), getActivity());
    bottomRecyclerView.setAdapter(bottomAdapter);

    scrollView = view.findViewById(R.id.detail_nested_sv);
    // Every scroll of the NestedScrollView calls onScrollChanged, which handles both the sticky
    // header and load-more.
    scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

    paginationBottomView = view.findViewById(R.id.next_previous);
    paginationTopView = view.findViewById(R.id.next_previous_top);
    errorView = view.findViewById(R.id.tvError);

    // Posted so the offsets are read after layout; until this runs, both offsets are 0.
    paginationBottomView.post(new Runnable() {
      @Override
      public void run() {
        topOffset = paginationBottomView.getTop();
        // This offset is used to check where top margin of paginationBottomView laid. So as soon as it hits top inside nested scroll view
        // paginationTopView is made visible. Bottom offset is the bottom of paginationBottomView.
        bottomOffset = topOffset + paginationBottomView.getHeight();
      }
    });

    View swipeView = view.findViewById(R.id.swipe_refresh_layout);
    if (swipeView != null) {
      swipeRefreshLayout = (SwipeRefreshLayout) swipeView;
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // A visible progress bar means an initial load is running, so the pull is cancelled
          // instead of starting a second request.
          if (progressBar.getVisibility() == View.VISIBLE) {
            setRefreshing(false);
            return;
          }
          try {
            // Clearing first makes loadCards request page 0, so the list is replaced rather than
            // appended to.
            cardList.clear();
            loadCards(false);
          } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
          }
        }
      });
      UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout);
    }
  }

  /**
   * Marks every card as a top card and installs a fresh adapter for them.
   */
  private void showCards(ArrayList<CardViewModel> cards) {
    for (CardViewModel card : cards) {
      card.setCardPlace(CardViewModel.MANAGER_DASHBOARDDETAILS_TOP);
    }
    topAdapter = new ManagerCardAdapter(cards, getActivity());
    topRecyclerView.setAdapter(topAdapter);
  }

  private void setRefreshing(boolean refreshing) {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(refreshing);
    }
  }

  /**
   * Both pagination views get the same text, since only one is visible at a time.
   */
  private void setPaginationText(long pageCount) {
    paginationTopView.setText(getString(R.string.pagination_title, String.valueOf(pageCount)));
    paginationBottomView.setText(getString(R.string.pagination_title, String.valueOf(pageCount)));
  }

  /**
   * Returns early once the fragment is detached, because getString needs an attached context.
   * Otherwise ends the loading state and shows the timeout message whatever the error string says;
   * cardList and any loading card stay as they were.
   */
  @Override
  public void onError(String errorStr) {
    if (getActivity() == null) {
      return;
    }

    progressBar.setVisibility(View.GONE);
    setRefreshing(false);
    isLoading = false;
    errorView.setVisibility(View.VISIBLE);
    errorView.setText(getString(R.string.connection_timeout_err));
  }

  /**
   * Sends one metrics request for the current filters; initialLoad only decides whether the
   * full-screen progress bar shows.
   */
  public void loadCards(boolean initialLoad) throws GeneralSecurityException {
    loadStartTime = System.currentTimeMillis();
    isLoading = true;
    if (initialLoad) {
      progressBar.setVisibility(View.VISIBLE);
    }
    errorView.setVisibility(View.GONE);
    String filterJson = Gson.getInstance().toJson(managerFilters);
    // If cardList is empty, the first page is requested.
    int page = 0;
    // With a trailing loading card, the page argument equals the number of user cards, e.g. 10
    // users plus a loading card gives 10; an empty list gives 0.
    if (cardList.size() > 0) {
      page = cardList.size() - 1;
    }
    // Outside of drill down, the user_id in the filters is replaced by the card's user code.
    Map<String, String> filters = Gson.getInstance().fromJson(filterJson, new TypeToken<Map<String, String>>() {
    }.getType());
    // The JSON round trip yields a separate map, so replacing user_id here leaves managerFilters
    // unchanged. Replacement happens only when is_drill_down is present and false;
    // onActivityResult sets it true, so after filters are applied their user_id is kept.
    if (getArguments().containsKey("is_drill_down") && !getArguments().getBoolean("is_drill_down")) {
      if (userCard.getCardContext().getUserCode() != null && filters.containsKey("user_id")) {
        filters.put("user_id", userCard.getCardContext().getUserCode());
      }
      filterJson = Gson.getInstance().toJson(filters);
    }

    // Type-101 cards from the hello screen use the category request with categoryCode, other 101
    // cards the user request, and types 102, 103 and 106 the grouped request, all grouped by user.
    // For any other type no request is sent and neither callback runs.
    if (userCard.getCardContext().getCardType() == 101 && isFromHelloScreen) {
      new CardDataFetcher(this, getActivity()).fetchCategoryMetrics(userCard.getCardContext().getCode(),
              filterJson, userCard.getCardContext().getUserCode(), categoryCode,
              "user", page, pageSize, "1");
    } else {
      if (userCard.getCardContext().getCardType() == 101) {
        new CardDataFetcher(this, getActivity()).fetchUserMetrics(filterJson, userCard.getCardContext().getUserCode(),
                userCard.getCardContext().getCode(), "user", page, pageSize, "2");
      } else if (userCard.getCardContext().getCardType() == 102
          || userCard.getCardContext().getCardType() == 103
          || userCard.getCardContext().getCardType() == 106) {
        new CardDataFetcher(this, getActivity()).fetchGroupedMetrics(filterJson, userCard.getCardContext().getUserCode(),
                userCard.getCardContext().getCode(), "user", page, pageSize, "2");
      }
    }
  }

  /**
   * Ignores responses that arrive after the fragment has detached.
   */
  @Override public void onSuccess(MetricsResponse result) {
    if (getActivity() == null) {
      return;
    }

    progressBar.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    setRefreshing(false);
    isLoading = false;
    // A null record set shows the no-data message and leaves cardList as it was.
    if (result.getMetricRecordSet() != null) {
      // The parent card takes the whole response, so its filters reach the options menu through
      // onPrepareOptionsMenu.
      userCard.setResponse(result.getMetricRecordSet());
      topCards.clear();
      userCard.setCardPlace(CardViewModel.MANAGER_DASHBOARDDETAILS_TOP);
      topCards.add(userCard);
      topAdapter.updateCards(topCards);
      // User level hierarchy
      GroupedMetricRecordSet metricRecordSet = (GroupedMetricRecordSet) result.getMetricRecordSet();
      // Remove a trailing load more card.
      if (!Util.isListEmpty(cardList) && cardList.get(cardList.size() - 1).getCardContext().getCardType() == 1002) {
        // Removing it before the loop keeps the new rows directly after the previous page's users;
        // a new loading card is appended afterwards if rows remain.
        cardList.remove(cardList.size() - 1);
      }
      // Built once per response from the stored subordinate hierarchy and used to resolve each
      // row's full User.
      Map<String, User> userArrayMap = UserHierarchySync.indexUsersByCode(CATEGORY.CATEGORY_SUBORDINATES);
      // Each grouped record set is one row; only groups keyed by a User become cards, and others
      // are logged and skipped, which can leave cardList shorter than the number of rows returned.
      for (MetricRecordSet recordSet : metricRecordSet.getGrouped_record_sets()) {
        String userJson = Gson.getInstance().toJson(recordSet.getGroup_by_key());
        String dataType = recordSet.getGroup_by_data_type();
        if (userJson != null && "User".equalsIgnoreCase(dataType)) {
          User user = Gson.getInstance().fromJson(userJson, User.class);
          // Child cards are created as type 102 and inherit the parent's context values, so each
          // row is scoped by the same card code, module and filters.
          CardViewModel cardViewModel = new CardViewModel(new CardContext(), 102);
          cardViewModel.getCardContext().setType(userCard.getCardContext().getType());
          cardViewModel.getCardContext().setScreenTitle(userCard.getCardContext().getScreenTitle());
          cardViewModel.getCardContext().setMetaData(userCard.getCardContext().getMetaData());
          cardViewModel.getCardContext().setCode(userCard.getCardContext().getCode());
          cardViewModel.getCardContext().setDateRangeFilter(userCard.getCardContext().getDateRangeFilter());
          cardViewModel.getCardContext().setQuickFilter(userCard.getCardContext().getQuickFilter());
          cardViewModel.getCardContext().setModule(userCard.getCardContext().getModule());
          cardViewModel.getCardContext().setSelectedFilters(userCard.getCardContext().getSelectedFilters());
          cardViewModel.getCardContext().setFilters(userCard.getCardContext().getFilters());
          cardViewModel.setResponse(metricRecordSet);
          cardViewModel.getCardContext().setUserCode(user.getCode());
          cardViewModel.getCardContext().setUserName(user.getName());
          cardViewModel.getCardContext().setTitle(user.getName());

          cardViewModel.getCardContext().setUser(UserHierarchySync.resolveUser(userArrayMap, user));

          // Replaces the whole-response record set assigned just above with this row's own; the
          // group-key check below reads it.
          cardViewModel.setResponse(recordSet);
          // Rows whose group key carries use_self_data_filters get the response's self-data
          // filters, replacing the filters copied from the parent card; other rows get the
          // response's ordinary filters.
          if (Util.isKeyPresentInGroupByKey("use_self_data_filters", cardViewModel)) {
            cardViewModel.getCardContext().setFilters(result.getMetricRecordSet().getSelfDataFilters());
          } else {
            cardViewModel.getCardContext().setFilters(result.getMetricRecordSet().getFilters());
          }
          // The parent card's user becomes each row's manager.
          cardViewModel.getCardContext()
              .setManager(new CodeName(userCard.getCardContext().getUserCode(), userCard.getCardContext().getUserName()));

          // The subordinate count is set only when the hierarchy lookup finds the user.
          User userSought = UserHierarchySync.getTopLevelHierarchy(user);
          if (userSought != null) {
            int subordinateCount = userSought.getSubordinates().size();
            cardViewModel.getCardContext().setSubordinateCount(subordinateCount);
          }

          // Accumulate the results into card list.
          cardList.add(cardViewModel);
        } else {
          Log.e(logTag, "User information not available");
        }
      }

      // Example with total 25 and page size 10: after the first page cardList holds 10 users plus
      // a loading card, after the second 20 plus one, and after the third 25 with none, which ends
      // load-more.
      totalRecordCount = metricRecordSet.getTotalRecordsCount();
      if (cardList.size() < totalRecordCount) {
        // Add loading card.
        CardContext cardContext = Gson.getInstance().fromJson(cardDataJson, CardContext.class);
        // The loading card's context is parsed fresh from cardDataJson, so clearing its metadata
        // leaves userCard untouched.
        cardContext.setMetaData(null);
        CardViewModel cardViewModel = new CardViewModel(cardContext, CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM);
        // onScrollChanged checks for this type string to leave the loading card out when counting
        // loaded users.
        cardViewModel.getCardContext().setType("str_card_type_loading");
        cardList.add(cardViewModel);
      }

      /**
       * Sets count of total items shown on screen as per heading
       */
      setPaginationText(totalRecordCount);

      // The adapter gets the whole accumulated list, not only the new page.
      bottomAdapter.updateCards(cardList);
    } else {
      // INVISIBLE rather than GONE, so the label keeps its space in the layout.
      allTeamsLabel.setVisibility(View.INVISIBLE);
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(getString(R.string.no_data));
    }

    // Rebuilds the menu so onPrepareOptionsMenu can show the filters item once the response
    // carries filters.
    getActivity().invalidateOptionsMenu();
    trackDataLoaded();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onScrollChanged() {
    // isScrollUp is true when the scroll position grows, i.e. content moves up; an unchanged
    // position leaves it false and leaves lastScrollY as it is.
    boolean isScrollUp = false;
    // Find the direction of scroll and set it to scrollUp flag.
    if (lastScrollY < scrollView.getScrollY()) {
      isScrollUp = true;
      lastScrollY = scrollView.getScrollY();
    }

    if (lastScrollY > scrollView.getScrollY()) {
      isScrollUp = false;
      lastScrollY = scrollView.getScrollY();
    }

    // From scroll up positioning, we determine if the bottom pagination control is hit. If it is hit, then show pagination control.
    if (isScrollUp && paginationTopView.getVisibility() == View.INVISIBLE) {
      // Required offset passed. Show the sticky header
      if (scrollView.getScrollY() > topOffset && scrollView.getScrollY() < bottomOffset) {
        // Example with the bottom bar at top 400 and height 48: scrolling to 420 swaps in the top
        // bar, and scrolling back to 400 or less restores the bottom bar.
        paginationTopView.setVisibility(View.VISIBLE);
        paginationBottomView.setVisibility(View.INVISIBLE);
      }
    } else if (paginationTopView.getVisibility() == View.VISIBLE) {
      // Calculate from top whether we should hide it (before topOffset).
      if (scrollView.getScrollY() <= topOffset) {
        paginationBottomView.setVisibility(View.VISIBLE);
        paginationTopView.setVisibility(View.INVISIBLE);
      }
    }

    // Check if we hit the bottom and we do load more.
    int linearLayoutPosition = cardList.size();
    // The loading card is not a user, so it is left out of the count compared with
    // totalRecordCount.
    if (cardList.size() > 0 && cardList.get(cardList.size() - 1).getCardContext().getType() == "str_card_type_loading") {
      linearLayoutPosition = cardList.size() - 1;
    }

    // scrollY() returning 0 means the last child's bottom meets the viewport's bottom; with 10 of
    // 25 users loaded and no request running, this asks for the next page.
    if (!isLoading && linearLayoutPosition < totalRecordCount && scrollY() == 0) {
      try {
        loadCards(false);
      } catch (GeneralSecurityException e) {
        CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
      }
    }
  }

  // Distance between the bottom of the last child and the bottom of the visible area.
  private int scrollY() {
    // Positive while content remains below the visible area and 0 at the end; load-more checks for
    // exactly 0.
    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
    return view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
  }

  /**
   * Runs setup in a fixed order: views, arguments, userCard and the top card, analytics, then
   * filters and the first load; each later step relies on the earlier ones.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    pageSize = AppConfig.getFeaturesConfig().getManagerView().getPageSize();
    initViews(getView());

    cardDataJson = getArguments().getString("data");

    // Empty "type" and "metrics_filter" arguments become null before they reach the default filter
    // builder.
    String type = TextUtils.isEmpty(getArguments().getString("type")) ? null : getArguments().getString("type");
    String metricsFilter = TextUtils.isEmpty(getArguments().getString("metrics_filter")) ? null : getArguments().getString("metrics_filter");

    if (!TextUtils.isEmpty(getArguments().getString("category_code"))) {
      categoryCode = getArguments().getString("category_code");
    }

    // isFromHelloScreen keeps its default false when the argument is absent.
    if (getArguments() != null && getArguments().containsKey("is_user_card_from_hello_screen")) {
      isFromHelloScreen = getArguments().getBoolean("is_user_card_from_hello_screen");
    }

    CardContext cardViewModelContext = Gson.getInstance().fromJson(cardDataJson, CardContext.class);

    userCard = new CardViewModel(cardViewModelContext, CardViewModel.MANAGER_DASHBOARDDETAILS_TOP);
    // Both titles are derived from the card's user name as described in getTeamTitle.
    userCard.getCardContext().setTitle(getTeamTitle(userCard.getCardContext().getUserName()));
    userCard.getCardContext().setProfileName(getProfileTitle(userCard.getCardContext().getUserName()));

    // Type-103 cards record their module under the quick-filter key in the selected filters before
    // the first load.
    if (userCard.getCardContext().getCardType() == 103) {
      userCard.getCardContext().getSelectedFilters().put(userCard.getCardContext().getQuickFilter(), userCard.getCardContext().getModule());
    }

    topCards.clear();
    topCards.add(userCard);
    showCards(topCards);
    // The parent card stays in the top adapter so onSuccess can refresh it, but the top list
    // remains hidden.
    topRecyclerView.setVisibility(View.GONE);
    trackRendered();

    /**
     * send card data to server to get card response
     */
    try {
      cardList.clear();
      // The date range selected in the card's filters seeds the default manager filters.
      dateRange = FilterUtil.getSelectedDateRangeValue(userCard.getCardContext().getFilters(), userCard.getCardContext().getDateRangeFilter());
      Map<String, String> cardManagerFilters = userCard.getCardContext().getManagerFilters();
      // The card's own manager filters take precedence over the defaults; a non-empty
      // filter_values argument then replaces either.
      if (cardManagerFilters == null || cardManagerFilters.isEmpty()) {
        managerFilters = FilterUtil.getDefaultManagerFilter(userCard.getCardContext().getModule(),
                dateRange, "Team", type, metricsFilter);
      } else {
        managerFilters = cardManagerFilters;
      }
      if (!TextUtils.isEmpty(getArguments().getString("filter_values"))) {
        // Filter values passed in the arguments replace the manager filters.
        Type filterMapType = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> filters = Gson.getInstance().fromJson(getArguments().getString("filter_values"), filterMapType);
        if (!Util.isMapEmpty(filters)) {
          managerFilters = filters;
        }
      }

      // The adapter is given the filters before the first load and again after each filters-screen
      // result.
      bottomAdapter.setExtraParams(managerFilters);
      // initialLoad true shows the full-screen progress bar, which also blocks swipe refresh until
      // the first response.
      loadCards(true);
    } catch (GeneralSecurityException e) {
      CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
    }

    if (userCard.getCardContext().getCardType() == 103) {
      String selectedFilterValue = userCard.getCardContext().getCode();
      String selectedFilterName = null;
      if (userCard.getCardContext().getModule() != null) {
        selectedFilterName = userCard.getCardContext().getModule();
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for request code 60216 is handled here; other codes go to the default
    // handling, and a non-OK result for this code is ignored.
    if (requestCode == 60216) {
      if (resultCode == Activity.RESULT_OK) {
        // The parent fragment is handed the same result before this fragment applies it.
        if (getParentFragment() != null) {
          getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
        String filterValuesJSON = data.getStringExtra("filter_values");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // userFilterValues and savedFilters are kept so the filters screen reopens with the same
        // selection.
        userFilterValues = Gson.getInstance().fromJson(filterValuesJSON, type);
        savedFilters = data.getBundleExtra("saved_filters");
        // Selected values overwrite matching keys in managerFilters; all other keys stay.
        managerFilters.putAll(userFilterValues);
        bottomAdapter.setExtraParams(managerFilters);
        // Marking drill-down stops loadCards from swapping user_id for the card's user code, so a
        // user picked in the filters is kept.
        getArguments().putBoolean("is_drill_down", true);
        try {
          // Cleared so the filtered results start again from page 0.
          cardList.clear();
          loadCards(true);
        } catch (Exception e) {
          CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first drops any items already in the menu, leaving only the manager_filters items.
    menu.clear();
    inflater.inflate(R.menu.manager_filters, menu);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_manager_dashboard_details, null);
    // Needed for the options-menu callbacks below to run for this fragment.
    this.setHasOptionsMenu(true);
    return view;
  }

  /**
   * Reacts only to date changes on type-102 cards; the new range goes into the card's selected
   * filters, which getEventProperties reports, and the list is rebuilt from page 0.
   */
  public void onEvent(CardDateEvent event) {
    // Ignore events from other card types.
    if (event.getCardViewModel().getCardContext().getCardType() != 102) {
      return;
    }

    cardList.clear();

    dateRange = event.getDateRange().getCode();
    userCard.getCardContext().getSelectedFilters().put(userCard.getCardContext().getDateRangeFilter(), dateRange);
    // The reload sends the manager filters, so the new range goes there as well.
    managerFilters.put(FilterUtil.DATE_RANGE, dateRange);
    try {
      loadCards(true);
    } catch (GeneralSecurityException e) {
      CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Opens the filters screen with the filter definitions from the last response, the current
    // values and the saved state; onActivityResult applies what comes back.
    if (item.getItemId() == R.id.menu_filters) {
      List<InputFieldType> filterList = userCard.getResponse().getFilters();
      FiltersActivity.startFiltersFromFragment(this,
          Gson.getInstance().toJson(filterList), Gson.getInstance().toJson(userFilterValues), savedFilters);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The filters item shows only after a response with at least one filter.
    boolean isFilterNotNull = userCard.getResponse() != null && !Util.isListEmpty(userCard.getResponse().getFilters());
    menu.findItem(R.id.menu_filters).setVisible(isFilterNotNull);
    // Search is visible all times
    menu.findItem(R.id.menu_search).setVisible(true);
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * When the toggle is turned off, this screen is recorded as the parent screen name.
   */
  public void onEvent(LabeledToggle labeledToggle) {
    if (!labeledToggle.getEnabled()) {
      DataController.setParentScreenName(getScreenName());
    }
  }

  /**
   * Used both in the analytics properties and as the parent screen name.
   */
  @Override public String getScreenName() {
    return "coach_user_list";
  }
}
