/*
 * Acts as the main screen behind login. On creation it decides whether the user may stay here,
 * then builds the toolbar, drawer menu and floating action menu, and hands the first screen to
 * subclasses. onCreate runs a chain of early exits: an external auth-session deep link, a failed
 * session restore, a DSA user, an unfinished login, a deep link handled elsewhere, and the
 * new-view flag. Each exit starts another activity or finishes, and stops the performance trace
 * before returning. The selected menu entry, the current fragment and FAB visibility are shared
 * state, kept in sync by drawer callbacks and saved in the instance-state bundle.
 */
package in.lansavik.android.base.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.metrics.Trace;
import com.segment.analytics.Properties;

import analytics.logging.AnalyticsProvider;
import api.ApiRequest;
import api.ResponseCallback;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.dashboard.TableDashboardFragment;
import deeplink.DeepLinkHelper;
import geo.LocationUtil;
import app.network.RetrofitClient;
import perf.factory.PerformanceTracer;
import app.integrations.UserProfileFragment;
import analytics.AnalyticsScreen;
import app.network2.NetworkClient;
import app.settings.AppConfig;
import targets.TargetRowBinder;
import app.tracking.journey.JourneyManager;

import in.lansavik.android.base.bi.ReportsListFragment;
import in.lansavik.android.base.dsa.DsaAddLeadActivity;
import in.lansavik.android.base.dsa.DsaLeadDetails;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.DeepLinkUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.NavigationData;
import in.lansavik.android.core.models.dsa.DsaHomeResponse;
import in.lansavik.android.core.models.login.ExternalAuthSession;
import in.lansavik.android.core.models.login.SfInitStatus;
import com.github.clans.fab.FloatingActionMenu;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Main activity and launcher for an application. This contains the header and menu drawer.
 */
abstract public class BaseMainActivity extends BaseMainActivityV2
        implements BaseListFragment.ScrolledTillLast, BaseMainActivityV2.MainActivityListener {

    /**
     * Set to the latest activity in onCreate and never cleared here. getInstance returns it, and
     * the fingerprint setup posted from onResume reads it through getInstance.
     */
    private static BaseMainActivity instance;
    private final String tag = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Menu entry currently shown. It is written by drawer setup, by the intent or saved-state
     * restore, and by onMenuItemSelected, then serialised to JSON in onSaveInstanceState so it
     * survives recreation.
     */
    private MenuSectionItem selectedMenuItem;
    private NavigationMenuAdapter navigationAdapter;
    /**
     * Fragment reported by onMenuItemSelected and null until that callback arrives. onResume uses
     * it for screen analytics and refreshHelloScreen uses it to reload integrations.
     */
    private Fragment currentFragment;
    private CharSequence title;
    /**
     * Time in milliseconds of the last back press that only showed the exit prompt. It starts at
     * 0, so the first press can never exit: 0 + 3000 is far below the current epoch time.
     */
    private long lastBackPressTime;

    static BaseMainActivity getInstance() {
        return instance;
    }

    /**
     * Asks the DSA home endpoint for this client and routes on the answer. An unregistered user
     * goes to the add-lead flow of the lead module whose code equals the response's registration
     * module. A registered user goes to the details of the registered record. This activity
     * finishes only when one of those screens starts; with no matching module it stays open, and a
     * failed call only shows the error text as a toast.
     */
    private void openDsaHome() {
        // The catch covers a GeneralSecurityException raised anywhere in this block. In that case
        // a fixed connection-error toast is shown and nothing is launched.
        try {
            ApiRequest request = new ApiRequest(new ResponseCallback<DsaHomeResponse>() {
                @Override
                public void onSuccess(DsaHomeResponse response) {
                    if (!response.isRegistered()) {
                        // Linear search over the configured lead modules. The first code match
                        // wins, and the return stops the loop, so at most one add-lead screen is
                        // launched.
                        for (ModulesListItem item : ConfigAccessor.getLoginConfig().getLeadModules()) {
                            if (item.getCode().equals(response.getRegistrationModule())) {
                                DsaAddLeadActivity.launch(BaseMainActivity.this, item.getStartState());
                                BaseMainActivity.this.finish();
                                return;
                            }
                        }
                    } else {
                        DsaLeadDetails.start(BaseMainActivity.this, response.getRegisteredVo(), ConfigAccessor.getKeyValueMap());
                        BaseMainActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(final String error) {
                    Toast.makeText(BaseMainActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
            request.execute(RetrofitClient.getDSAApi().getDsaHome(DataController.getClientName()));
        } catch (GeneralSecurityException e) {
            Toast.makeText(this, getString(R.string.error_gse_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Every early return below stops this trace itself, so a new exit branch needs its own
        // stop call to close the measurement.
        Trace trace = PerformanceTracer.startTrace("BaseMainActivityOnCreate");
        /* Request the indeterminate progress feature; this has to happen before super.onCreate. */
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Assigned before any branch, so getInstance returns this activity even when it finishes
        // early.
        instance = this;
        boolean restoreSuccess = NetworkClient.restoreSession(false);
        String sfInitString = DataController.getSfInit();
        // Login-progress status parsed from stored JSON. It is only read later, in the check for a
        // login that has not finished.
        SfInitStatus sfInitStatus = Gson.getInstance().fromJson(sfInitString, SfInitStatus.class);
        // Credentials passed in the launch intent, or null when it carries none. They are compared
        // below with the stored session before any screen is built.
        ExternalAuthSession externalAuthSession = parseExternalAuthSession();
        if (externalAuthSession != null) {
            Properties properties = new Properties();
            String authToken = externalAuthSession.getAuthToken();
            // A session is saved when none is stored or the incoming token differs from the stored
            // one. Example: stored token A and link token B means save; if a session was also
            // restored, it belongs to someone else, so the app logs out and finishes. A matching
            // token, or a null link token with a stored session, only records the same-user event.
            if (DataController.getAuthSession() == null || (DataController.getAuthSession() != null && authToken != null && !authToken.equals(DataController.getAuthSession().getAuthToken()))) {
                String clientId = externalAuthSession.getClientId();
                String refreshToken = externalAuthSession.getRefreshToken();
                String domain = externalAuthSession.getDomain();
                DataController.saveExtraAuthSession(new ExternalAuthSession(authToken, clientId, refreshToken, domain));
                if (restoreSuccess) { // different User Id
                    properties.put(InstrumentationManager.DeepLinkingProperties.type.toString(), "Different User");
                    InstrumentationManager.trackEvent("Deep Linking Triggered", properties);
                    NetworkClient.getInstance().logout(false, true, "auth_token_failed_from_main_screen");
                    finish();
                    trace.stop();
                    return;
                } else {
                    properties.put(InstrumentationManager.DeepLinkingProperties.type.toString(), "Fresh User");
                    InstrumentationManager.trackEvent("Deep Linking Triggered", properties);
                }
            } else {
                properties.put(InstrumentationManager.DeepLinkingProperties.type.toString(), "Same auth token user");
                InstrumentationManager.trackEvent("Deep Linking Triggered", properties);
            }

        }

        // No restored session, or a configured retry count of zero, sends the user back to the
        // launch activity. The original deep-link data and extras are carried over, then the app
        // logs out and this screen finishes.
        if (!restoreSuccess || ConfigAccessor.getMaxRetryCount() == 0) {
            Intent intent = new Intent(this, getLaunchActivityClass());
            intent.setData(getIntent().getData());
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            DeepLinkHelper.INSTANCE.addNewTaskFlags(intent);
            startActivity(intent);
            NetworkClient.getInstance().logout(false, true, "auth_token_failed_from_main_screen");
            finish();
            trace.stop();
            return;
        }

        // Dsa user check
        if (DataController.isDsaUser()) {
            // DSA users skip the normal main screen. Setup hooks run, then openDsaHome replaces
            // this activity once the home response arrives; no layout is ever set on this path.
            onSetupComplete();
            openDsaHome();
            trace.stop();
            return;
        }

        // If login is still in progress, hand over to the launch screen
        if (getIntent() != null && !getIntent().hasExtra("after_login") && sfInitStatus.isLoginInProgress()) {
            // Only a fresh launch without the after_login extra is bounced here. The launch screen
            // gets the original action, the data and a loginInProgress flag.
            Intent intent = new Intent(this, getLaunchActivityClass());
            intent.setAction(getIntent().getAction());
            intent.setData(getIntent().getData());
            intent.putExtra("loginInProgress", true);
            startActivity(intent);
            finish();
            trace.stop();
            return;
        }
        // The after_login extra separates a cold launch from arrival after login. A cold launch
        // fetches the latest config, passes home links on, starts an app_launch journey and resets
        // instrumentation. A post-login arrival records the install time, pops the current journey
        // and marks the journey type as login.
        if (getIntent() != null) {
            final Intent intent = getIntent();
            Util.updateUserConnectedAccountsInfo(this);
            if (!intent.hasExtra("after_login")) {
                Util.getLatestConfig(this);
                // Only VIEW intents whose URI host is exactly home reach handleExternalIntent.
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null &&
                        "home".equals(intent.getData().getHost())) {
                    handleExternalIntent(intent);
                }
                DataController.setInitialJourneyType("app_launch");
                InstrumentationManager.reset();
            } else {
                Properties properties = new Properties();
                properties.put(InstrumentationManager.CustomEventProperties.app_installation_last_time.toString(), DataController.getOrSetAppInstallTime());
                InstrumentationManager.trackEvent("Main Screen Launched Post Login", properties);
                JourneyManager.getInstance().popJourney();
                DataController.setInitialJourneyType("login");
            }
        }

        // When the deep-link utility consumes the intent, the stored deep-link URI is cleared and
        // this screen closes without building its views.
        if (DeepLinkUtils.INSTANCE.handleDeepLinkingIntent(BaseMainActivity.this)) {
            DataController.clearDeepLinkUri();
            finish();
            trace.stop();
            return;
        }
        // With the new-view flag set, the flow moves to MainActivityV2 with the same extras.
        // Everything below runs only for this older layout.
        if (DataController.isNewView()) {
            Intent intent = new Intent(BaseMainActivity.this, MainActivityV2.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            DeepLinkHelper.INSTANCE.addNewTaskFlags(intent);
            startActivity(intent);
            finish();
            trace.stop();
            return;
        }
        // Views exist only from here on; the view fields assigned below stay null on every earlier
        // return.
        setContentView(R.layout.activity_main);

        /* Extract reference of all view components of the activity */
        fabMenu = findViewById(R.id.fab_menu);
        contentOverlay = findViewById(R.id.frame_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        title = getTitle();

        toolbar = findViewById(R.id.main_tool_bar);
        setSupportActionBar(toolbar);

        // Setup offline indicator view
        headerView = findViewById(R.id.main_offline_indicator);

        navigationView = findViewById(R.id.navigation_view);

        // Perform immediate setup needs
        onSetupComplete();
        // Setup header
        HamburgerMenuUtil.setupDrawerHeader(this, findViewById(R.id.drawer_layout), false);

        // Setup drawer toggle
        setupNavigationDrawer();

        // The overlay is reset before setupFab, so the FAB starts from a closed-overlay state.
        resetFabOverlay(contentOverlay, fabMenu);
        setupFab();

        // Instantiate the view screen as needed
        if (savedInstanceState != null) {
            // On recreation, the menu saved as JSON replaces the default chosen in
            // setupNavigationDrawer. No click is re-fired for it.
            selectedMenuItem = Gson.getInstance().fromJson(savedInstanceState.getString("selected_menu"), MenuSectionItem.class);
        } else if (getIntent() != null && getIntent().hasExtra("selected_menu")) {
            // Do not change this order, selected menu intent extra
            MenuSectionItem selectedMenu = Gson.getInstance().fromJson(getIntent()
                    .getStringExtra("selected_menu"), MenuSectionItem.class);
            // The intent's menu is used only as a key: its code and start state are looked up
            // again to get the configured entry, which is opened through the same click handler
            // the drawer uses.
            selectedMenu = findMenuSectionItem(selectedMenu.getCode(), selectedMenu.getStartState());
            selectedMenuItem = selectedMenu;
            HamburgerMenuUtil.onMenuItemClicked(selectedMenu, this, this);
        }
        // Runs after the drawer, the FAB and the selected menu are settled, so subclasses can rely
        // on them.
        initScreen(savedInstanceState);

        performStartupChecks(savedInstanceState);
        trace.stop();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Subclass hook for building the first screen. It receives the saved state, which is null on a
     * fresh start.
     */
    protected abstract void initScreen(Bundle savedInstanceState);

    /*
    * This creates and sets up the drawer to show the program menu
    */
    private void setupNavigationDrawer() {
        // init
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNavigation);
        LinearLayoutManager recylcerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recylcerViewLayoutManager);

        // populate navigation items.
        ArrayList<NavigationData> data = new ArrayList<>();
        // Menu entries keyed by integer position. Copying them into a TreeMap iterates keys in
        // ascending order, so an entry with key 1 is listed above key 2.
        Map<Integer, MenuSectionItem> map = getMenuItemsWithSettings().first;
        Map<Integer, MenuSectionItem> sortedMap = new TreeMap<>(map);
        boolean showBetaTag = AppConfig.getFeaturesConfig().getManagerView()!= null && AppConfig.getFeaturesConfig().getManagerView().isShowBetaTag();
        for (Map.Entry<Integer, MenuSectionItem> entry : sortedMap.entrySet()) {
            MenuSectionItem item = entry.getValue();
            NavigationData current = new NavigationData();
            current.setMenuSectionItem(item);
            current.setIcon(BaseMainActivityV2.getMenuIcon(item));
            current.setSelected(false);
            current.setBeta(false);
            // Only the entry coded Coach_V1 (case ignored) gets the beta badge, and only when the
            // manager view config asks for it.
            if ("Coach_V1".equalsIgnoreCase(item.getCode()) && showBetaTag) {
                current.setBeta(true);
            }
            data.add(current);
        }

        // With manager view enabled, the second sorted entry opens first; otherwise the first
        // entry opens. The chosen entry is marked selected in the list and clicked through the
        // shared handler so its screen loads.
        if(AppConfig.getFeaturesConfig().getManagerView()!= null && AppConfig.getFeaturesConfig().getManagerView().isEnable()){
            MenuSectionItem selectedMenuItem=data.get(1).getMenuSectionItem();
            data.get(1).setSelected(true);
            HamburgerMenuUtil.onMenuItemClicked(selectedMenuItem, this, this);
            this.selectedMenuItem = selectedMenuItem;
        } else {
            MenuSectionItem selectedMenuItem = data.get(0).getMenuSectionItem();
            data.get(0).setSelected(true);
            HamburgerMenuUtil.onMenuItemClicked(selectedMenuItem,this,this);
            this.selectedMenuItem = selectedMenuItem;
        }

        UiUtil.processNavigationData(data);

        // Create the adapter and register this activity as its listener
        navigationAdapter = new NavigationMenuAdapter(data, this, this);
        recyclerView.setAdapter(navigationAdapter);

        // The drawer is usable when a session is active or there is more than one entry. Otherwise
        // it is locked closed, the navigation view is hidden and drawerToggle stays null, which is
        // why later callbacks check it for null.
        if ((ConfigAccessor.isSessionActive() || data.size() > 1)) {

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string
                    .drawer_open,
                    R.string.drawer_close) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Target rows are refreshed each time the drawer opens, before the default
                    // toggle behaviour runs.
                    TargetRowBinder.refresh();
                    super.onDrawerOpened(drawerView);
                }
            };

            drawerLayout.addDrawerListener(drawerToggle);

            if (getSupportActionBar() != null) {
                // Display icon in the action bar to toggle the navigation drawer
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            // Unlock the drawer
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getOfflineIndicatorView() {
        return headerView;
    }

    /**
     * Subclass-supplied activity used as the fallback after a failed session restore and for a
     * login still in progress.
     */
    protected abstract Class getLaunchActivityClass();

    @Override
    protected TabLayout getTabLayout() {
        // This screen has no tab layout, so callers in the base class get null.
        return null;
    }

    /**
     * Called back by the menu click handling. The two values stored here are what
     * onSaveInstanceState and the onResume analytics read.
     */
    @Override
    public void onMenuItemSelected(MenuSectionItem menuItem, Fragment fragment) {
        selectedMenuItem = menuItem;
        currentFragment = fragment;
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    // Handle back button press
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        // Pop the fragment back stack before exiting
        if (fm.getBackStackEntryCount() > 0)
            fm.popBackStack();

        else {
            /* Overriding back press to double press, when back press happens then check if it's
                    done in time gap of 3 seconds, if yes exits the activity otherwise prompts the user
                     to click again */
            if ((lastBackPressTime + 3000L) > System.currentTimeMillis()) {
                // Example: a press at t=10000 shows the prompt and stores that time. A second
                // press at t=12500 exits because 13000 > 12500, while one at t=13500 only prompts
                // again and restarts the window.
                super.onBackPressed();
            } else {
                // The snackbar is skipped while the activity is already finishing; the press time
                // is still recorded.
                if(!isFinishing()) {
                    Util.showErrorSnackBar(this, findViewById(R.id.drawer_layout), getString(R.string.exit_confirm));
                }
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // drawerToggle is only created when the drawer is enabled
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // drawerToggle may be null here as well
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // Hide the filter option on these screens
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // These three screens have no use for filters. The item is null-checked because not every
        // menu state contains it.
        if (fragment instanceof UserProfileFragment || fragment instanceof TableDashboardFragment
        || fragment instanceof ReportsListFragment) {
            if (menu.findItem(R.id.menu_filters) != null) {
                menu.findItem(R.id.menu_filters).setVisible(false);
            }
        }

        // Search visibility follows the config on every menu preparation. menu_search comes from
        // the main menu inflated in onCreateOptionsMenu.
        menu.findItem(R.id.menu_search).setVisible(AppConfig.isSearchEnabled());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar option for Search
        if (item.getItemId() == R.id.menu_search) {
            // Search opens with the parent screen name stored in DataController, not with this
            // activity's title.
            SearchActivity.start(this, DataController.getParentScreenName());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(final CharSequence newTitle) {
        // The title is kept in the field as well as applied to the action bar, which may be
        // absent.
        title = newTitle;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the FAB visibility flag written by onSaveInstanceState under show_fab.
        fabVisible = savedInstanceState.getBoolean("show_fab");
    }

    @Override
    protected void onResume() {
        Trace trace = PerformanceTracer.startTrace("BaseMainActivityOnResume");
        super.onResume();

        // These resume checks run only for logged-in users who are not DSA users.
        if (!DataController.isDsaUser() && Util.isUserLoggedIn()) {
            // The current screen is reported only when the fragment implements AnalyticsScreen.
            // The activity's simple class name is used as the screen class.
            if (currentFragment instanceof AnalyticsScreen) {
                AnalyticsProvider.getAnalytics().setCurrentScreen(this, ((AnalyticsScreen) currentFragment).getScreenName(),
                        currentFragment.getActivity().getClass().getSimpleName());
            }
            checkAppUpdate();

            updateFabVisibility();
            // user login screen check for biometric changes
            int biometricSupport = BiometricManager.from(this).canAuthenticate();

            if (biometricSupport == 11
                    && Util.isFingerPrintFlagEnabled()) {
                //biometric not exist anymore, disable biometric data if exist
                DataController.setBiometricStatus(false);
            } else if (biometricSupport == 0
                    && !DataController.getBiometricPassword().equals("vymo_default_password")) {
                FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
                // Setup is offered only when every condition holds: the user's login protocol
                // matches the in-app login constant, biometrics are enabled in the features
                // config, the fingerprint flag is off, setup was not deferred or disabled, and
                // both offline mode and remote config are enabled.
                if ("VYMO_LOGIN".equals(DataController.getValidUser().getProtocol()) &&
                        (featuresConfig != null) &&
                        (featuresConfig.getBiometric() != null && featuresConfig.getBiometric().isBiometric()) &&
                        !Util.isFingerPrintFlagEnabled() &&
                        !DataController.isSetUpLaterOrDisable() &&
                        DataController.getOfflineModeEnabled() &&
                        DataController.getRemoteConfigEnabled()) {
                    //Show setupFingerPrint widget as fingerPrint exist
                    new Handler(Looper.myLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the current thread's looper, so setup runs after onResume
                            // has returned. The activity comes from getInstance.
                            setUpFingerPrintIfSupported(getInstance());
                        }
                    });
                }
            }
        }
        trace.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selected menu is stored as JSON so onCreate can restore it without a click; show_fab
        // is read back in onRestoreInstanceState.
        outState.putString("selected_menu", Gson.getInstance().toJson(selectedMenuItem));
        outState.putBoolean("show_fab", fabVisible);
    }

    @Override
    protected void onStop() {
        // An open FAB menu is closed without animation before stopping, so it is not shown open
        // when the screen returns.
        if (fabMenu != null && fabMenu.isOpened()) {
            fabMenu.close(false);
        }
        super.onStop();
    }

    // When the location settings app is returned to by the user, check
    // which is the current setting and show the dialog if needed
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-evaluated on each focus change, which includes returning from the location settings
        // screen, so the dialog follows whether GPS is currently mandatory.
        setShowLocationDialog(LocationUtil.isGpsMandatory());

    }

    @Override
    public void onDrawerToggled(boolean isOpen) {
        // FAB visibility follows the drawer state passed in, then the FAB is updated to match.
        fabVisible = isOpen;
        updateFabVisibility();
    }

    public void refreshHelloScreen() {
        // Only a HelloScreenFragment can reload its integrations; any other current fragment, or
        // none, makes this a no-op.
        if (currentFragment != null && currentFragment instanceof HelloScreenFragment) {
            ((HelloScreenFragment) currentFragment).loadIntegrationsAsync();
        }
    }

    @Override
    public void onMenuClosed() {
        // The overlay is reset with the same views used during onCreate setup.
        resetFabOverlay(contentOverlay, fabMenu);
    }

    @Override
    public void onMenuOpened() {
        // Opening the FAB menu closes any open drawer. drawerLayout is null when onCreate returned
        // before setting the layout.
        if(drawerLayout!=null){
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Pulls credentials out of the launch intent, returning null when none apply. VIEW links are
     * checked in order: the auth_session host yields all four query values. A host from the
     * auth-supported list stores the whole URI and yields a session only when client_id and
     * auth_token are both non-empty. Any other host whose first path segment is okta_auth_session
     * yields a code-based session, while certain other hosts only store the URI. A MAIN intent
     * without data reads both values from a JSON creds extra.
     */
    private ExternalAuthSession parseExternalAuthSession() {

        if (getIntent() == null)
            return null;
        String action = getIntent().getAction();
        if (getIntent().getData() != null) {
            String host = getIntent().getData().getHost();
            Uri uri = getIntent().getData();
            List<String> segments = uri.getPathSegments();

            boolean isAuthSupportedLink = host != null && DeepLinkUtils.INSTANCE.getAuthSupportedDeepLinks().contains(host);
            // auth_session is tested before the supported-link list, so it takes this branch even
            // when that host is also listed.
            if (action != null && host != null && host.equals("auth_session") && action.equals(Intent.ACTION_VIEW)) {
                String clientId = uri.getQueryParameter("client_id");
                String authToken = uri.getQueryParameter("auth_token");
                String refreshToken = uri.getQueryParameter("refresh_token");
                String domain = uri.getQueryParameter("domain");
                return new ExternalAuthSession(authToken, clientId, refreshToken, domain);
            } else if (action != null && isAuthSupportedLink && action.equals(Intent.ACTION_VIEW)) {
                //credentials in query parameters
                String clientId = uri.getQueryParameter("client_id");
                String authToken = uri.getQueryParameter("auth_token");
                String domain = uri.getQueryParameter("domain");
                // The URI is stored even when the credentials are missing and no session is
                // returned.
                DataController.setDeepLinkUri(uri.toString());
                if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(authToken)) {
                    return new ExternalAuthSession(authToken, clientId, null, domain);
                }
            } else if (!TextUtils.isEmpty(host) && Intent.ACTION_VIEW.equals(action) && !Util.isListEmpty(segments)) {
                if ((!TextUtils.isEmpty(segments.get(0))) && ("okta_auth_session".equalsIgnoreCase(segments.get(0)))) {
                    String code = uri.getQueryParameter("code");
                    // The code query value and the host are the only inputs for this kind of
                    // session; no client id or token is read.
                    return new ExternalAuthSession(code, host);
                } else if (host.contains("lms.company.example")) {
                    DataController.setLmsDeepLinkUri(getIntent().getData().toString());
                }
            }
        } else if (Intent.ACTION_MAIN.equals(action)) {
            // A missing creds extra, malformed JSON or an absent key throws inside this block, and
            // the catch turns each of those cases into null.
            try {
                String json = getIntent().getStringExtra("creds");
                final JSONObject extras = new JSONObject(json);
                String clientId = extras.getString("client_id");
                String authToken = extras.getString("auth_token");
                if (clientId == null && authToken == null)
                    return null;
                return new ExternalAuthSession(authToken, clientId);
            } catch (Exception ex) {
                //Goes to catch block when json object is not present or does not have required values.
                return null;
            }
        }
        return null;
    }
}
