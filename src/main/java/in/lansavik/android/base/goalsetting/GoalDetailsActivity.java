/*
 * Shows a user's goal cards as swipeable tabs, one GoalDetailsFragment per card whose type is
 * "goals". onCreate takes cards from one of three sources: a single card in the intent
 * (notification or self goal), the locally stored goals list, or nothing, which leads to a server
 * fetch for the card context in a user list. fetchGoals requests pages of 10 and onSuccess appends
 * each page's cards and fragments. onPageSelected asks for the next page when the user reaches the
 * last loaded card and the server count is higher. Results from the filters screen reset the pager
 * and fetch again from the first page. goalCards, currentPosition, pageTarget, totalGoals and
 * loadedLocally are shared by all of these paths.
 */
package in.lansavik.android.base.goalsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.tracking.journey.JourneyManager;
import app.participants.ParticipantPagerAdapter;
import app.offlinesync.UserHierarchySync;
import app.config.DataController;
import api.ApiRequest;
import api.ResponseCallback;
import analytics.AnalyticsScreen;
import goal.GoalDetailsFragment;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalDefinitionSettings;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.goals.GoalsCardResponse;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoalDetailsActivity
    extends BaseActivity
    implements ResponseCallback<GoalsCardResponse>, AnalyticsScreen {
  private ParticipantPagerAdapter pagerAdapter;
  private Toolbar toolbar;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private ProgressBar progressBar;
  private CustomTextView errorView;
  /**
   * Index of the selected tab. It is restored by showPage after every load and shifted by
   * setupTabs when non-goal cards come before it.
   */
  int currentPosition = 0;
  /**
   * Offset of the next page request. fetchGoals sets it from the loaded card count, and resetPager
   * puts it back to 0.
   */
  int pageTarget = 0;
  private String source;
  private boolean userList;
  private Map<String, String> filterValues;
  private Bundle savedFilters;
  /**
   * True once the card in goalCardContext has been found among the loaded cards, or when the cards
   * came from local storage. While false, each non-empty page triggers another search in
   * selectGoalPosition.
   */
  private boolean loadedLocally;
  private String header;
  private ArrayList<GoalCardContext> goalCards = new ArrayList<>();
  /**
   * Server-reported total from the last response. It starts high so that paging is not blocked
   * before the first response.
   */
  private int totalGoals = 1000;
  private GoalCardContext goalCardContext;
  private User user;
  private List<InputFieldType> filters = new ArrayList<>();
  private long loadStartTime;

  /**
   * These static accessors are called from the anonymous page listener in setupPager with the
   * activity passed in.
   */
  static ArrayList getGoalCards(GoalDetailsActivity gdetails) {
    return gdetails.goalCards;
  }

  static int getPageSize(GoalDetailsActivity gdetails) {
    return gdetails.totalGoals;
  }

  static void setLoadStartTime(GoalDetailsActivity gdetails, long time) {
    gdetails.loadStartTime = time;
  }

  static void fetchNextPage(GoalDetailsActivity gdetails) {
    gdetails.fetchGoals();
  }

  private void addGoalFragment(GoalCardContext goalCardContext) {
    GoalDetailsFragment fragment = new GoalDetailsFragment();
    // The fragment reports the filter types it knows about. openFilters later sends them to the
    // filters screen.
    fragment.setFilterCallback(
        new androidx.core.util.Consumer<List<InputFieldType>>() {
          @Override
          public void accept(List<InputFieldType> filters) {
            setFilterTypes(filters);
          }
        });

    Bundle args = new Bundle();
    String goalsData = Gson.getInstance().toJson(goalCardContext);
    args.putString("goals_data", goalsData);
    args.putBoolean("notification", isFromNotification());
    args.putBoolean("is_self_goal", isSelfGoal());
    args.putString("header", header);
    fragment.setArguments(args);
    // The tab title is the goal definition's name.
    pagerAdapter.addFragment(fragment, goalCardContext.getGoalDefinitionSettings().getName());
  }

  private void resolveHeader() {
    // extract header
    User loggedInUser = DataController.getUser();
    // Falls back to the logged-in user when no user came with the intent.
    String code = (user != null) ? user.getCode() : loggedInUser.getCode();
    String region = (user != null) ? user.getRegion() : loggedInUser.getRegion();
    User userObj = new User();
    userObj.setCode(code);
    userObj.setRegion(region);
    // For the "SU" code the region is widened to "all" before the hierarchy is built.
    if (code.equalsIgnoreCase("SU")) {
      userObj.setRegion("all");
    }
    User userHierarchy = UserHierarchySync.buildSortedHierarchy(userObj);
    // hasSub is true only when the hierarchy has at least one subordinate and the user's region
    // type is not "territory".
    boolean hasSub =
        (userHierarchy != null)
            && (userHierarchy.getSubordinates().size() > 0)
            && !"territory".equals(user.getRegionType());
    // Self goals and users without subordinates get a possessive heading ("my" or "<name>'s").
    // Otherwise the heading is the team form, and userType adds the team word only when viewing
    // someone else. For example, viewing another user with subordinates gives heading = that
    // user's name and userType = the team string.
    String heading =
        goalCardContext.isSelfGoal() || !hasSub
            ? (code.equals(loggedInUser.getCode()) ? getString(R.string.my) : user.getName() + "'s")
            : (code.equals(loggedInUser.getCode()) ? getString(R.string.my_team) : user.getName());
    String userType =
        goalCardContext.isSelfGoal() || !hasSub
            ? ""
            : (code.equals(loggedInUser.getCode()) ? "" : getString(R.string.team));

    header = getString(R.string.view_team_goal, heading, userType);
  }

  private void bindViews() {
    toolbar = findViewById(R.id.tool_bar);
    viewPager = findViewById(R.id.viewPager);
    tabLayout = findViewById(R.id.tabLayout);
    errorView = findViewById(R.id.tvError);
    progressBar = this.findViewById(R.id.progressbar);
    // The toolbar must be set as the action bar before setTitle and showUpButton, or they would
    // not reach it.
    setSupportActionBar(toolbar);
    Util.showUpButton(this, true);
    setTitle(getString(R.string.goals));
  }

  private void setFilterTypes(List filters) {
    this.filters = filters;
  }

  private void openFilters() {
    // Writes the current filter values into the filter fields so the filters screen opens with
    // them filled in.
    GoalsActivity.applyFilterValues(filters, filterValues);
    FiltersActivity.startFilters(
        this,
        Gson.getInstance().toJson(filters),
        Gson.getInstance().toJson(filterValues),
        savedFilters,
        "goal_details");
  }

  private void setupPager() {
    tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
    viewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            currentPosition = position;
            if (!isFromNotification()) {
              // This local count comes from FilterUtil over the loaded cards and hides the field
              // of the same name. getPageSize returns the server total.
              int totalGoals = FilterUtil.calculateGoals(getGoalCards(GoalDetailsActivity.this));
              // A fetch starts only when the selected page is the last loaded one and the server
              // has more than is loaded. The pageTarget check keeps requests within that total.
              if ((position >= totalGoals - 1)
                  && (getPageSize(GoalDetailsActivity.this)) > totalGoals) {
                // check that total is > current data
                if (pageTarget < getPageSize(GoalDetailsActivity.this)) {
                  setLoadStartTime(GoalDetailsActivity.this, System.currentTimeMillis());
                  fetchNextPage(GoalDetailsActivity.this);
                }
              }
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    // setupTabs must run after the listener is added and after bindViews, because it uses
    // viewPager and tabLayout.
    setupTabs();
  }

  private void showPage() {
    progressBar.setVisibility(View.GONE);
    // sets the pager to the last fetched position on fetching more data
    if (viewPager.getAdapter() == null) {
      viewPager.setAdapter(pagerAdapter);
    }
    pagerAdapter.notifyDataSetChanged();
    viewPager.setCurrentItem(currentPosition);
  }

  private void resetPager() {
    // Remembers the selected card before clearing, so selectGoalPosition can find it again in the
    // refetched pages.
    if ((!Util.isListEmpty(goalCards)) && (currentPosition < goalCards.size())) {
      goalCardContext = goalCards.get(currentPosition);
    }
    loadedLocally = false;
    goalCards.clear();
    pagerAdapter.clear();
    tabLayout.removeAllTabs();
    currentPosition = 0;
    pageTarget = 0;
    // Detaching the adapter makes the next showPage attach it again.
    viewPager.setAdapter(null);
    progressBar.setVisibility(View.VISIBLE);
    if (errorView.getVisibility() == View.VISIBLE) {
      errorView.setVisibility(View.GONE);
    }
  }

  private void setupTabs() {
    pagerAdapter = new ParticipantPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    int skipped = 0;
    // Only "goals" cards get a fragment. Skipped cards before currentPosition are counted so the
    // position becomes an index among fragments. For example, with cards [other, goals, goals] and
    // currentPosition 2, skipped is 1 and the selection becomes tab 1.
    for (int i = 0; i < goalCards.size(); i++) {
      if (goalCards.get(i).getType().equalsIgnoreCase("goals")) {
        addGoalFragment(goalCards.get(i));
      } else if (i < currentPosition) {
        skipped++;
      }
    }
    currentPosition -= skipped;
    showPage();
    if (goalCards.size() > 0) {
      trackDataLoaded();
    }
  }

  private void showEmptyState() {
    errorView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    errorView.setText(getString(R.string.no_filtered_goals, getString(R.string.goals)));
  }

  @Override
  public void onFailure(String response) {
    showEmptyState();
  }

  @Override
  protected TabLayout getTabLayout() {
    return null;
  }

  @Override
  public Toolbar getToolbar() {
    return toolbar;
  }

  public Context getActivity() {
    return this;
  }

  @Override
  public Properties getAnalyticsProperties() {
    Properties properties = new Properties();
    properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
    properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), user.getVymoId());
    properties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), user.getRegionsLength());
    return properties;
  }

  @Override
  public String getAnalyticsEventName() {
    return "Goal Details Rendered";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // result of the filters screen
      case 60216:
        if (resultCode == RESULT_OK) {
          Type entriesListType = new TypeToken<Map<String, String>>() {}.getType();
          String filterStr = data.getStringExtra("filter_values");
          // The filters screen returns the values as a JSON map from code to value.
          filterValues = Gson.getInstance().fromJson(filterStr, entriesListType);

          savedFilters = data.getBundleExtra("saved_filters");
          // Clearing before fetchGoals makes pageTarget 0, so the filtered results are requested
          // from the first page.
          resetPager();
          fetchGoals();

          GoalsActivity.trackFilterApplied("goal_details", filterValues);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goal_details);
    loadStartTime = System.currentTimeMillis();

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Indexes the locally loaded list in the last branch. The other branches later replace it in
      // selectGoalPosition or use it with a single card.
      currentPosition = bundle.getInt("position");
      if (bundle.getBoolean("is_user_list")) {
        loadedLocally = false;
        String goalsData = bundle.getString("goals_data");
        goalCardContext = Gson.getInstance().fromJson(goalsData, GoalCardContext.class);
        user = goalCardContext.getUser();
        filters = goalCardContext.getFilters();
        filterValues = goalCardContext.getmFilterValues();
        // The user's code is added under "user_id" so the server request is scoped to that user.
        // It is skipped when the card has no filter map.
        if (filterValues != null) filterValues.put("user_id", user.getCode());
        userList = goalCardContext.isUserlist();
        source = goalCardContext.getSource();
      } else {
        if (isFromNotification() || isSelfGoal()) {
          String goalsData = bundle.getString("goals_data");
          goalCardContext = Gson.getInstance().fromJson(goalsData, GoalCardContext.class);
          user = goalCardContext.getUser();
          // A single card is enough here, so no fetch follows in this branch.
          goalCards = new ArrayList<>();
          goalCards.add(goalCardContext);
        } else {
          loadedLocally = true;
          Type entriesListType = new TypeToken<ArrayList<GoalCardContext>>() {}.getType();
          String goalsData = DataController.getGoalsData();
          goalCards = Gson.getInstance().fromJson(goalsData, entriesListType);
          // Assumes the stored list has a card at currentPosition.
          user = goalCards.get(currentPosition).getUser();
          goalCardContext = goalCards.get(currentPosition);
          filters = goalCards.get(currentPosition).getFilters();
          filterValues = goalCards.get(currentPosition).getmFilterValues();
          userList = goalCards.get(currentPosition).isUserlist();
          source = goalCards.get(currentPosition).getSource();
        }
      }
      // The order matters. user and goalCardContext must be set before tracking and resolveHeader,
      // the views must be bound before setupPager, and setupPager creates the adapter that
      // onSuccess adds fragments to.
      trackScreenOpen();
      resolveHeader();
      bindViews();
      setupPager();
      // Only the user-list path starts with no cards, so only it fetches here.
      if (0 == goalCards.size()) {
        progressBar.setVisibility(View.VISIBLE);
        fetchGoals();
      }
    } else {
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.manager_filters, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_filters) {
      openFilters();
      return true;
    } else if (item.getItemId() == R.id.menu_search) {
      SearchActivity.start(getActivity(), getScreenName());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    if (bundle != null) {
      // Clearing after super drops everything the base class saved. A recreated screen rebuilds
      // from the intent extras instead.
      bundle.clear();
    }
  }

  private void fetchGoals() {
    // Rounds the loaded count up to the next multiple of 10 to get the next page offset. For
    // example, 23 loaded gives 30 and 20 gives 20. With nothing loaded, pageTarget keeps its
    // current value.
    if (FilterUtil.calculateGoals(goalCards) > 0) {
      int totalGoals = FilterUtil.calculateGoals(goalCards);
      this.pageTarget = totalGoals;
      int remainder = totalGoals % 10;
      if (remainder > 0) pageTarget = (totalGoals - remainder) + 10;
    }

    ApiRequest goalsCardResponseApiRequest = new ApiRequest(this, this);
    GoalUserIdRequest goalUserIdRequest = new GoalUserIdRequest(user.getCode());
    // This local hides the filters field; the request carries the filter values map as JSON.
    String filters = Gson.getInstance().toJson(filterValues);
    goalsCardResponseApiRequest.fetch(
        goalUserIdRequest, filters, pageTarget, 10);
  }

  @Override
  public void onSuccess(GoalsCardResponse response) {
    ArrayList<GoalCardContext> goalCardContexts = new ArrayList<>(response.getData());
    // The server total drives the paging check in onPageSelected.
    totalGoals = response.getCount();
    if (!Util.isListEmpty(goalCardContexts)) {
      errorView.setVisibility(View.GONE);
      FilterUtil.processGoalCards(
          goalCardContexts, userList, source, null, filters, filterValues);
      // adds fetched cards to cards list
      goalCards.addAll(new ArrayList<>(goalCardContexts));
      for (int i = 0; i < goalCardContexts.size(); i++) {
        addGoalFragment(goalCardContexts.get(i));
      }
      // When the target card has not been found yet, the search runs again over everything loaded
      // so far.
      if (!loadedLocally) {
        selectGoalPosition();
      } else {
        showPage();
      }
    } else {
      // An empty page shows the empty state only if nothing has been loaded at all. Otherwise the
      // existing pages stay visible.
      if (goalCards.size() == 0) {
        showEmptyState();
      } else {
        showPage();
      }
    }
    trackDataLoaded();
  }

  private void selectGoalPosition() {
    for (int i = 0; i < goalCards.size(); i++) {
      // Relies on GoalCardContext.equals to match the card chosen earlier.
      if (goalCardContext.equals(goalCards.get(i))) {
        currentPosition = i;
        loadedLocally = true;
        showPage();
        break;
      }
    }
    // If the card is not found, the next page is requested. This repeats until it is found or a
    // page comes back empty, since onSuccess does not search after an empty page.
    if (!loadedLocally) {
      fetchGoals();
    }
  }

  private void trackDataLoaded() {
    Properties analyticsProperties = getAnalyticsProperties();
    analyticsProperties.put(
        InstrumentationManager.CustomEventProperties.time_to_load.toString(),
        System.currentTimeMillis() - loadStartTime);
    InstrumentationManager.trackEvent("Goal Details Data Loaded", analyticsProperties);
  }

  public void trackScreenOpen() {
    Bundle intentExtras = new Bundle();
    intentExtras.putBoolean("is_journey_carried_forward", true);
    JourneyManager.getInstance().startActivityJourney(this, intentExtras);
    InstrumentationManager.trackEvent(getAnalyticsEventName(), getAnalyticsProperties());
  }

  @Override
  public String getScreenName() {
    return "goal_details";
  }

  public boolean isFromNotification() {
    if ((getIntent() != null) && (getIntent().hasExtra("source"))) {
      // Only the exact value "notification" counts.
      return getIntent().getExtras().getString("source").equals("notification");
    }

    return false;
  }

  public boolean isSelfGoal() {
    return (getIntent() != null && getIntent().getBooleanExtra("is_self_goal", false));
  }

  private static GoalCardContext buildNotificationContext(
      in.lansavik.android.core.models.users.User user, String vymoAchievementId) {
    in.lansavik.android.core.models.goals.Achievement achievement = new in.lansavik.android.core.models.goals.Achievement();
    achievement.setValue(0.0);
    GoalDefinitionSettings goalDefinitionSettings = new GoalDefinitionSettings();
    goalDefinitionSettings.setName("");
    GoalCardContext goalCardContext = new GoalCardContext();
    goalCardContext.setGoalAssigneeId(vymoAchievementId);
    goalCardContext.setType("goals");
    goalCardContext.setGoalDefinitionSettings(goalDefinitionSettings);
    goalCardContext.setUser(user);
    goalCardContext.setAchievement(achievement);
    return goalCardContext;
  }

  public static Intent createNotificationIntent(
      Context context,
      in.lansavik.android.core.models.users.User user,
      String vymoAchievementId) {
    Intent i = new Intent(context, GoalDetailsActivity.class);
    // NEW_TASK lets the intent be started from a context that is not an activity. Because source
    // is "notification" and is_user_list is absent, onCreate takes the single-card branch.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.putExtra("source", "notification");
    i.putExtra(
        "goals_data",
        Gson.getInstance().toJson(buildNotificationContext(user, vymoAchievementId)));
    return i;
  }
}
