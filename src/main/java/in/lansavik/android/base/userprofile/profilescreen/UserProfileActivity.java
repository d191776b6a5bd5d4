/*
 * Shows a user's profile as a card list headed by a user-info card, above a tabbed pager of
 * overview, engagement and details fragments filled from a profile fetch. initData reads the
 * launch extras to set the user, the manager and whether this is the viewer's own profile, then
 * builds the views, wires swipe-to-refresh and calls refreshContent. refreshContent adds the info
 * card, installs a fresh pager adapter and starts the fetch. The callback drops any result whose
 * adapter has since been replaced, caches good responses, and on failure falls back to the cached
 * response before showing a timeout message. selectedTab outlives reloads, so a rebuilt pager
 * reopens on the same tab.
 */
package in.lansavik.android.base.userprofile.profilescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.segment.analytics.Properties;

import app.config.DataController;
import app.engagement.ui.ProfileOverviewFragment;
import app.engagement.ui.UserProfileDetailsFragment;
import app.engagement.ui.UserProfileEngagementFragment;
import app.participants.ParticipantPagerAdapter;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import dashboard.cards.ManagerCardAdapter;
import api.ResponseCallback;
import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.user360.User360DetailActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.WrapContentHeightViewPager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.UserInfoResponse;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.users.ProfileOverview;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsTracker;

import analytics.AnalyticsScreen;

import cache.DataCache;

import userprofile.ProfileFetchTask;

/**
 * Screen activity whose analytics identity comes from getScreenName and getEventName; its state is
 * rebuilt on every reload except user, manager, selfProfile and selectedTab.
 */
public class UserProfileActivity extends ParentBaseDetailsActivity<UserInfoResponse> implements AnalyticsScreen {
    private static final String className = UserProfileActivity.class.getName();
    private WrapContentHeightViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionMenu fabMenu;
    private ProgressBar progressBar;
    private TextView errorView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ManagerCardAdapter cardAdapter;
    private Activity activity;
    /**
     * Only one of cardContext and goalContext is set by initData, chosen by the is_goals extra.
     */
    private CardContext cardContext;
    private CodeName manager;
    private User user;
    private boolean selfProfile;
    private ParticipantPagerAdapter pagerAdapter;
    private ArrayList<CardViewModel> cards = new ArrayList<>();
    private GoalCardContext goalContext;
    private boolean goals = false;
    private long startTime;
    /**
     * -1 means no tab has been picked yet; populateTabs restores a stored value only if it is
     * below the new tab count.
     */
    private int selectedTab = -1;

    /**
     * The bundle becomes the intent extras that initData reads: is_goals, goals_data or data, and
     * is_self_profile.
     */
    public static void start(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * A null bundle is replaced by an empty one, so the target activity always receives an extras
     * bundle.
     */
    public static void startUser360Detail(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, User360DetailActivity.getTargetClass());
        data = (data != null) ? data : new Bundle();
        intent.putExtras(data);
        activity.startActivity(intent);
    }


   private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(UserProfileActivity.this::onRefresh);
    }


    /**
     * Builds a card of type user_info. User code and name are set only when initData found a user.
     */
    private void addUserInfoCard() {
        CardViewModel userInfoCard = new CardViewModel(new CardContext(), 100);
        userInfoCard.getCardContext().setType("user_info");
        if (user != null) {
            userInfoCard.getCardContext().setUserCode(user.getCode());
            userInfoCard.getCardContext().setUserName(user.getName());
        }

        // With no manager from the extras, the signed-in user from DataController is used and
        // stored in the field, so later reloads reuse it instead of looking it up again.
        if (manager == null) {
            User userManager = DataController.getUser();
            if (userManager != null) {
                manager = new CodeName(userManager.getCode(), userManager.getName());
            }
        }

        userInfoCard.getCardContext().setManager(manager);
        // updateCards gets the whole list; reload clears it first so each refresh shows a single
        // info card.
        cards.add(userInfoCard);
        cardAdapter.updateCards(cards);
    }

    /**
     * Order matters: setupViewPager must install the new adapter before fetchUserProfile captures
     * it as the token that marks this request as current.
     */
    private void refreshContent() {
        addUserInfoCard();
        setupViewPager();
        fetchUserProfile();
    }

    private void reload() {
        cards.clear();
        refreshContent();
    }

    /**
     * startTime is a field, so a newer fetch overwrites the start time used for duration logging
     * by an older one still in flight.
     */
    private void fetchUserProfile() {
        startTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
        final String profileCode = user != null ? user.getCode() : null;
        // The adapter in place when the request starts serves as its identity; both callbacks
        // compare it with the current field.
        final ParticipantPagerAdapter requestAdapter = pagerAdapter;
        new ProfileFetchTask(new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                // A reload made while this request was pending has replaced pagerAdapter, so this
                // stale result is dropped rather than adding tabs to a detached adapter.
                if (requestAdapter != pagerAdapter) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                AnalyticsTracker.getInstance().logProfileLoad("success", System.currentTimeMillis() - startTime, goals, goalContext, cardContext);
                // A null result or one carrying an error goes on to onFailure, which also tries
                // the cached copy.
                if (result == null) {
                    onFailure("Empty Response!");
                    return;
                } else if (result.getError() != null) {
                    onFailure(result.getError());
                    return;
                }
                try {
                    // The key comes from profileCode, the same key onFailure reads, so an offline
                    // load shows the last good response for that user. A caching failure is only
                    // logged; the tabs are still filled.
                    String userInfoCacheKey = BaseUrls.getUsersProfileUrlForLocalCache(profileCode);
                    DataCache.getInstance().put(userInfoCacheKey, result);
                } catch (DataCacheException dce) {
                    Log.e(className, "onTaskComplete: UserInfoResponse could not be cached offline! " + dce.getMessage() + dce);
                }
                DataController.updateVoCount(result);
                DataController.saveValidationFields(result.getValidationFields());
                populateTabs(result);
            }

            @Override
            public void onFailure(String message) {
                if (requestAdapter != pagerAdapter) {
                    return;
                }
                Log.e(className, "onTaskFailed: " + message);
                progressBar.setVisibility(View.GONE);
                // The error view stays hidden unless no cached response exists, in which case
                // showTimeoutError reveals it.
                errorView.setVisibility(View.GONE);
                AnalyticsTracker.getInstance().logProfileLoad("Failure", System.currentTimeMillis() - startTime, goals, goalContext, cardContext);
                try {
                    // Cached values come back untyped and are cast to UserInfoResponse; a missing
                    // entry returns null and falls through to the timeout message.
                    final UserInfoResponse userInfoResponse = (UserInfoResponse) DataCache.getInstance().get(BaseUrls.getUsersProfileUrlForLocalCache(profileCode));
                    if (userInfoResponse != null) {
                        populateTabs(userInfoResponse);
                        return;
                    }
                } catch (DataCacheException dce) {
                    Log.e(className, "onTaskFailed: Could not load the UserInfoResponse offline! " + dce.getMessage() + dce);
                }
                showTimeoutError();
            }
        }, this).fetch(profileCode);
    }

    /**
     * Binds the views and gives the list a vertical layout and an adapter over the shared cards
     * list. The floating menu is hidden on one's own profile and otherwise set up and tinted.
     */
    private void initViews2() {
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        errorView = (TextView) findViewById(R.id.tvError);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same cards list that addUserInfoCard later fills and reload
        // clears.
        setupAdapter(cards);

        if (selfProfile) {
            fabMenu.setVisibility(View.GONE);
        } else {
            fabMenu.setVisibility(View.VISIBLE);
            UiUtil.initializeFabForLeadsModule(this, fabMenu, null);
            UiUtil.paintFabMenu(this, fabMenu);
        }

    }


    /**
     * The refresh spinner is stopped as soon as reload starts; progress for the new fetch is shown
     * by progressBar instead.
     */
    private void onRefresh() {
        reload();
        swipeRefresh.setRefreshing(false);
    }

    private void setupAdapter(ArrayList<CardViewModel> cards) {
        cardAdapter = new ManagerCardAdapter(cards, activity);
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * Adds up to three tabs. Overview appears when the response has overview entries, or for
     * someone else's profile when goals or manager features are enabled. Engagement appears when
     * AppConfig allows it and this is not one's own profile. Details appears when the inputs list
     * is non-empty. For example, one's own profile with no overview entries and two inputs shows
     * only Details.
     */
    private void populateTabs(UserInfoResponse userInfoResponse) {
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        List<ProfileOverview> pos = userInfoResponse.getProfileOverview();
        if (!Util.isListEmpty(pos) || (!selfProfile && (Util.isGoalsEnabled() || Util.isManagerEnabled()))) {
            Bundle extras = getIntent().getExtras();
            pagerAdapter.addFragment(ProfileOverviewFragment.newInstance(pos, extras), getString(R.string.overview));
        }
        if (AppConfig.isShowUserEngagements() && !selfProfile) {
            Bundle extras = getIntent().getExtras();
            pagerAdapter.addFragment(UserProfileEngagementFragment.newInstance(user, extras), getString(R.string.engagement));
        }
        Map<String, String> inputsMap = userInfoResponse.getInputsMap();
        List<InputFieldValue> inputs = userInfoResponse.getInputs();
        if (!Util.isListEmpty(inputs)) {
            pagerAdapter.addFragment(new UserProfileDetailsFragment(inputsMap, inputs), getString(R.string.details));
        }
        pagerAdapter.notifyDataSetChanged();
        // Restores the tab chosen before a reload without animation; if selectedTab is 2 but only
        // one tab was built, the pager stays on the first tab.
        if (selectedTab != -1 && selectedTab < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(selectedTab, false);
        }
    }

    private void setupViewPager() {
        // A new adapter is made on every reload; its identity tells fetchUserProfile callbacks
        // whether they are still current.
        pagerAdapter = new ParticipantPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
        tabLayout.setTabTextColors(UiUtil.getColor(R.color.vymo_text_color_3), UiUtil.getBrandedPrimaryColorWithDefault());
        // On each page change, the tab title is logged, the position is kept for later reloads,
        // and the floating menu is shown or hidden by isFabVisibleForTab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null && tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getText() != null) {
                    AnalyticsTracker.getInstance().logTabSelected(tabLayout.getTabAt(position).getText().toString());
                }
                setSelectedTab(position);
                if (isFabVisibleForTab(tabLayout, position)) {
                    fabMenu.setVisibility(View.VISIBLE);
                } else {
                    fabMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * The menu is visible only on tabs titled with the overview or engagement strings, and never
     * on one's own profile; a Details tab or a tab without text returns false.
     */
    private boolean isFabVisibleForTab(TabLayout tabLayout, int position) {
        boolean isFeedVisible = false;
        if (tabLayout != null && tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position).getText() != null) {
            String tabName = tabLayout.getTabAt(position).getText().toString();
            if (!TextUtils.isEmpty(tabName)) {
                isFeedVisible = tabName.equals(getString(R.string.overview)) || tabName.equals(getString(R.string.engagement));
            }
        }
        return isFeedVisible && !selfProfile;
    }

    /**
     * Starts the journey flow with the carried-forward flag, then tracks the screen's event with
     * its properties. initData calls this before any views are bound.
     */
    public void openCarriedForwardJourney() {
        Bundle cfjData = new Bundle();
        cfjData.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, cfjData);
        InstrumentationManager.trackEvent(getEventName(),
                getAnalyticsProperties());
    }

    /**
     * Hides the pager and shows the error text, styled with the primary color and the secondary
     * text size in pixels.
     */
    private void showTimeoutError() {
        viewPager.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setTextColor(getResources().getColor(R.color.vymo_color_primary));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vymo_secondary_text));
        errorView.setText(getString(R.string.connection_timeout_err));
    }

    @Override
    protected String getTitleText() {
        return StringUtils.getString(R.string.profile_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_profile;
    }


    @Override
    public Properties getAnalyticsProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        // When goals is set, initData has filled goalContext, so its user is used; otherwise the
        // card context's user is used if present. With no user, only the screen name is sent.
        User user = goals ? goalContext.getUser() : (cardContext != null ? cardContext.getUser() : null);
        if (user != null) {
            properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(),
                    user.getVymoId());
            properties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(),
                    user.getRegionsLength());
        }
        return properties;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.activity = this;
        Bundle cardsContextBundle = getIntent().getExtras();
        if (cardsContextBundle != null) {
            goals = cardsContextBundle.getBoolean("is_goals");
            if (goals) {
                String goalsDataStr = cardsContextBundle.getString("goals_data");
                // goals_data is JSON parsed into a GoalCardContext; user and manager are both
                // taken from it.
                goalContext = Gson.getInstance().fromJson(goalsDataStr, GoalCardContext.class);
                user = goalContext.getUser();
                manager = goalContext.getManager();
            } else {
                // For the non-goals path, the data extra is JSON parsed into a CardContext.
                String cardsStr = getIntent().getStringExtra("data");
                cardContext = Gson.getInstance().fromJson(cardsStr, CardContext.class);
                user = cardContext.getUser();
                manager = cardContext.getManager();
            }
            this.selfProfile = cardsContextBundle.getBoolean("is_self_profile");
        }
        openCarriedForwardJourney();
        initViews2();
        setupSwipeRefresh();
        refreshContent();
    }

    @Override
    public String getEventName() {
        return "User Profile Rendered";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_profile_menus, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchActivity.start(this, getScreenName());
                return true;
            // The settings item is consumed with no further action.
            case R.id.menu_setting:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu resource must contain menu_filters, because the filter item is looked up and
        // hidden on every menu preparation.
        MenuItem filter = menu.findItem(R.id.menu_filters);
        filter.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    protected UserInfoResponse loadResponse(String identifier) {
        throw new AbstractMethodError();
    }

    @Override
    public String getScreenName() {
        return "user_profile";
    }
}
