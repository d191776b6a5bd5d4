/*
 * Main screen activity that binds the toolbar, the indicator banners, the floating action menu and
 * a MainNavigationController for bottom tabs, and then requests a Play Integrity check through the
 * view model. It registers with EventBus on every resume and unregisters only in onDestroy. Its
 * onEvent handlers update the banners and the toolbar, or forward to the navigation controller,
 * and most of them act only while the lifecycle is at least STARTED. A static field holds the most
 * recently created instance for the profile launch and the deferred fingerprint setup.
 * mainViewModel must be assigned from outside before onCreate ends, as MainActivityV2Helper does.
 */
package in.lansavik.android.base.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.metrics.Trace;

import java.util.List;

import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.playintegrity.PlayIntegrityUtil;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.events.UpdateBottomNavBadgeEvent;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import com.github.clans.fab.FloatingActionMenu;

import it.sephiroth.android.library.tooltip.Tooltip;

import app.arch.events.EventObserver;
import kotlin.Unit;
import app.integrity.result.PlayIntegrityResult;
import app.viewmodel2.VymoAppViewModel;
import app.leads.context.VymoContextUtil;
import app.calendar.buttons.ManagerDashboardFragment;
import app.settings.AppConfig;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.notification.NotificationUtil;
import app.approval.ApproverFetcher;
import app.analytics.AnalyticsTracker;
import app.navigation2.ActivitySpecHolder;
import copilot.CopilotLauncher;
import perf.factory.PerformanceTracer;
import app.ui.model.ApiFailureIndicatorState;
import app.ui.model.FlagHolder;
import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;
import events.EventBus;
import geo.LocationUtil;
import deeplink.DeepLinkHelper;

public class MainActivityV2 extends MainActivityHiltBase implements BaseListFragment.ScrolledTillLast, BaseMainActivityV2.MainActivityListener {

    /**
     * Package-visible; getToolbar returns it, and clicking it can open the user's own profile
     * screen.
     */
    Toolbar toolbar;

    /**
     * Package-visible so MainActivityV2Helper can assign it. It is dereferenced by
     * initAndCheckIntegrity at the end of onCreate, so it has to be set by then.
     */
    VymoAppViewModel mainViewModel;
    /**
     * First tab shown by the bottom navigation: the "index" intent extra if present, else 2 when
     * both AppConfig flags are on, else 0.
     */
    private int startTabIndex = 0;
    private RelativeLayout container;
    private MainNavigationController bottomNavController;
    /**
     * Overwritten by each onCreate, so it refers to the most recently created MainActivityV2.
     */
    private static MainActivityV2 instance;
    /**
     * Tooltip currently on screen, if any. It is hidden on pause, on destroy, on a profile click
     * and before a new one is shown.
     */
    private Tooltip.TooltipView profileTooltip;

    /**
     * Same static field as getInstance, but package-private. The deferred fingerprint setup in
     * onResume uses it.
     */
    static MainActivityV2 getActivityInstance() {
        return instance;
    }

    private void observeViewModel() {
        final MainActivityV2 activity = this;
        // EventObserver passes each PlayIntegrityResult to handleViewEvent, and the observation is
        // bound to this activity's lifecycle.
        mainViewModel.getAppStateEvents().observe(activity, new EventObserver<>(integrityResult -> activity.handleViewEvent(integrityResult)));
    }

    public static MainActivityV2 getInstance() {
        return instance;
    }

    private void dismissProfileTooltip() {
        if (profileTooltip != null)
            profileTooltip.hide();
    }

    /**
     * Returns Unit.INSTANCE so the method fits the Unit-returning lambda given to EventObserver.
     * Only DeviceRooted (report the error) and DeviceNotRooted (show a toast) are handled, and any
     * other result is ignored.
     */
    private Unit handleViewEvent(PlayIntegrityResult event) {
        if (event instanceof PlayIntegrityResult.DeviceRooted) {
            PlayIntegrityResult.DeviceRooted noIntegrity = (PlayIntegrityResult.DeviceRooted) event;
            PlayIntegrityUtil.INSTANCE.reportError(this, noIntegrity.getError(), noIntegrity.getErrorMessage());
        } else if (event instanceof PlayIntegrityResult.DeviceNotRooted) {
            PlayIntegrityResult.DeviceNotRooted rooted = (PlayIntegrityResult.DeviceNotRooted) event;
            Toast.makeText(this, rooted.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    /**
     * Looks through every fragment in the support manager. For each visible HelloScreenFragment or
     * ManagerDashboardFragment, when the user profile feature is on, it opens the user's own
     * profile.
     */
    private void onToolbarClick(View v) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && (fragment instanceof HelloScreenFragment || fragment instanceof ManagerDashboardFragment) && Util.isUserProfileEnabled()) {
                // Recording the visit stops onCreate from showing the profile tooltip again on
                // later launches.
                DataController.setUserVisitedProfile(true);
                dismissProfileTooltip();
                CardContext cardContext = new CardContext();
                cardContext.setUser(DataController.getCurrentUser());
                Users managerUsers = ApproverFetcher.fetchByCategory(CATEGORY.CATEGORY_MANAGERS, null);
                // The manager is set only when the managers lookup returns a non-empty list, and
                // then the first user is taken. Otherwise the card context carries just the
                // current user.
                if (managerUsers != null && !Util.isListEmpty(managerUsers.getResults())) {
                    User manager = managerUsers.getResults().get(0);
                    cardContext.setManager(new CodeName(manager.getCode(), manager.getName()));
                }
                AnalyticsTracker.getInstance().trackEvent("username_click_hello");
                Bundle bundle = new Bundle();
                // The card context travels as JSON under "data", along with flags that mark this
                // as the user's own profile.
                bundle.putString("data", Gson.getInstance().toJson(cardContext));
                bundle.putBoolean("is_self_profile", true);
                bundle.putBoolean("screen_rendered_event_on_destroy", true);
                bundle.putBoolean("end_journey_on_destory", true);
                UserProfileActivity.startUser360Detail(MainActivityV2.instance, bundle);
            }
        }
    }

    /**
     * Observation starts before the request so the result reaches handleViewEvent. The check is
     * requested only when PlayIntegrityUtil reports its ignore buffer as expired, so a resume
     * within that window does not repeat it.
     */
    private void initAndCheckIntegrity() {
        observeViewModel();
        if (PlayIntegrityUtil.INSTANCE.isIgnoreBufferExpired()) {
            mainViewModel.requestIntegrityCheck();
        }
    }

    @Override
    protected View getOfflineIndicatorView() {
        // headerView is bound in onCreate to the main offline indicator view.
        return headerView;
    }

    @Override
    protected TabLayout getTabLayout() {
        // This layout has no TabLayout, because tabs are handled by MainNavigationController.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace is started before super.onCreate, and therefore before injection, so it spans
        // the whole method. It is stopped on the last line.
        Trace onCreateTrace = PerformanceTracer.startTrace("MainActivityV2OnCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        instance = this;
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, false);
        boolean hasUserBeenToUserProfile = DataController.hasUserVisitedProfile();

        // The tooltip appears only if the toolbar exists, the profile feature is on, the user has
        // never opened the profile, and the extra flag is off.
        if (toolbar != null && Util.isUserProfileEnabled() && !hasUserBeenToUserProfile
                && !AppConfig.isExtraFlagEnabled()) showProfileTooltip(toolbar);
        if (toolbar != null) {
            toolbar.setOnClickListener(this::onToolbarClick);
        }
        // The field names do not match the views. headerView holds the offline banner, drawerView
        // the API failure banner, bottomBarView the battery optimization banner, and toolbarView
        // the disabled notifications banner.
        headerView = findViewById(R.id.main_offline_indicator);
        drawerView = findViewById(R.id.api_failure_indicator);
        bottomBarView = findViewById(R.id.battery_optimization_indicator);
        toolbarView = findViewById(R.id.disabled_notifications_indicator);
        fabMenu = findViewById(R.id.fab_menu);
        // These run only after the banners and the fab menu are bound.
        onSetupComplete();
        performStartupChecks(savedInstanceState);
        contentOverlay = findViewById(R.id.new_ui_content_frame);
        // The overlay and the fab menu start in their closed state before the fab is set up and
        // shown.
        resetFabOverlay(contentOverlay, fabMenu);
        setupFab();
        fabVisible = true;
        updateFabVisibility();
        container = findViewById(R.id.container);
        // Example of choosing the start tab: an intent with index=1 opens tab 1. With no extra and
        // both AppConfig flags on it opens tab 2, and otherwise tab 0.
        if (isBottomNavEnabled()) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && getIntent().hasExtra("index")) {
                startTabIndex = extras.getInt("index");
            } else if (AppConfig.isAuxFlagEnabled() && AppConfig.isExtraFlagEnabled()) {
                startTabIndex = 2;
            }
            bottomNavController = new MainNavigationController(this, null, container, this, startTabIndex);
            bottomNavController.initialize(true);
        }
        updateBatteryOptimizationIndicator();
        updateNotificationsIndicator();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last, so the views are bound and mainViewModel has been injected during
        // super.onCreate.
        initAndCheckIntegrity();
        onCreateTrace.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search and copilot items are inflated here, and onPrepareOptionsMenu sets whether
        // they are visible.
        getMenuInflater().inflate(R.menu.list_wrapper_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home/up button goes through onBackPressed, so the bottom navigation decides what
        // happens.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.copilot) {
            startActivity(CopilotLauncher.INSTANCE.createIntent(this));
            return true;
        } else if (itemId == R.id.menu_search) {
            SearchActivity.start(this, DataController.getSearchParams());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is assumed to be present, while copilot is checked for null first.
        menu.findItem(R.id.menu_search).setVisible(AppConfig.isSearchEnabled());
        if (menu.findItem(R.id.copilot) != null) {
            menu.findItem(R.id.copilot).setVisible(ConfigAccessor.isCopilotEnabled());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Subclasses may return false. bottomNavController then stays null, and the navigation events
     * are ignored.
     */
    protected boolean isBottomNavEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the overlay keeps the fab menu from staying expanded behind a paused screen.
        onMenuClosed();
        dismissProfileTooltip();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in onResume. The registration stays active while the
        // activity is paused or stopped, which is why most handlers check for STARTED.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProfileTooltip();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Trace onResumeTrace = PerformanceTracer.startTrace("MainActivityV2OnResume");
        super.onResume();
        updateBatteryOptimizationIndicator();
        updateNotificationsIndicator();
        // onResume runs on every return to the screen, so registration is guarded against doing it
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onMenuClosed();
        VymoContextUtil.resetSession();
        BiometricManager biometricManager = BiometricManager.from(this);
        // With no biometrics enrolled, the stored biometric status is cleared when the fingerprint
        // flag is on. On success, nothing happens if the stored password is null or the default
        // value. Otherwise, fingerprint setup is offered only when all the login and config
        // conditions hold. Any other result does nothing.
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                if (Util.isFingerPrintFlagEnabled()) DataController.setBiometricStatus(false);
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                if (DataController.getBiometricPassword() == null || DataController.getBiometricPassword().equals("vymo_default_password"))
                    break;
                FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
                if ("VYMO_LOGIN".equals(DataController.getValidUser().getProtocol()) && featuresConfig != null
                        && featuresConfig.getBiometric() != null && featuresConfig.getBiometric().isBiometric()
                        && !Util.isFingerPrintFlagEnabled()
                        && !DataController.isSetUpLaterOrDisable() && DataController.getOfflineModeEnabled() && DataController.getRemoteConfigEnabled())
                    new Handler(Looper.myLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setUpFingerPrintIfSupported(getActivityInstance());
                        }
                    });
                break;
        }

        // Deep links are handled on every resume, after EventBus registration.
        DeepLinkHelper.INSTANCE.handleDeepLink(this);
        onResumeTrace.stop();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onDrawerToggled(boolean shown) {
        // The drawer state decides whether the fab is shown.
        fabVisible = shown;
        updateFabVisibility();
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    @Override
    public void onMenuItemSelected(MenuSectionItem menuItem, Fragment fragment) {

    }

    /**
     * Acts only when the banner exists, location access is on, and the config's GPS scope is
     * "mandatory" (any case) with the banner not disabled. Otherwise the banner's visibility is
     * left as it was. Within that case the banner is hidden if the app already ignores battery
     * optimizations, and shown with its text if not.
     */
    public void updateBatteryOptimizationIndicator() {
        LocationConfig locationConfig = ConfigAccessor.getLocationSettings();
        if (null != bottomBarView && !LocationUtil.isLocationAccessDisabled() && null != locationConfig &&
                locationConfig.getGpsScope().equalsIgnoreCase("mandatory") &&
                !locationConfig.isBatteryOptimizationBannerDisabled()) {
            if (Util.isIgnoringBatteryOptimizations()) {
                bottomBarView.setVisibility(View.GONE);
            } else {
                TextView txtView = (CustomTextView) bottomBarView.findViewById(R.id.offline_indicator_text);
                if (null != txtView) {
                    txtView.setText(getString(R.string.battery_optimization_text));
                }
                bottomBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateNotificationsIndicator() {
        // The banner is hidden first, so each call reflects the current state. It shows only when
        // an approval setting exists and notifications are off.
        toolbarView.setVisibility(View.GONE);
        if (null != AppConfig.getApprovalSetting() && !NotificationUtil.areNotificationsEnabled()) {
            TextView txtView = (CustomTextView) toolbarView.findViewById(R.id.offline_indicator_text);
            if (null != txtView) {
                txtView.setText(getString(R.string.disabled_notifications_text));
            }
            toolbarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ChipsListener getBaseListener() {
        return this;
    }

    @Override
    public void onChipsEvent(ChipsEvent event) {

    }

    @Override
    public void onMeetingChip(MeetingChipEvent event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default activity handling. The bottom navigation handles it, and
        // a refresh string is posted to EventBus either way.
        if (isBottomNavEnabled()) bottomNavController.onBackPressed();
        EventBus.getDefault().post("refresh_parent_screen");
    }

    @Override
    public void onDismiss() {
        if (null != verifiedFormDialog) {
            verifiedFormDialog.dismiss();
        }
    }

    /**
     * Reacts only to the battery optimization callback string and ignores other strings, including
     * the refresh string posted by onBackPressed.
     */
    public void onEvent(String event) {
        if ("battery_optimization_call_back".equals(event)) {
            updateBatteryOptimizationIndicator();
        }
    }

    public void onEvent(ApiFailureIndicatorState message) {
        setApiFailureVisible(message.isShowIndicator());
    }

    /**
     * Does nothing when the banner view is missing. The text is set again on every call, whether
     * the banner is shown or hidden.
     */
    public void setApiFailureVisible(boolean isVisible) {
        if (null != drawerView) {
            TextView txtView = drawerView.findViewById(R.id.offline_indicator_text);
            if (null != txtView) {
                txtView.setText(getString(R.string.api_failure));
            }
            drawerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onMenuClosed() {
        resetFabOverlay(contentOverlay, fabMenu);
    }

    public void onScrolledTillLast() {
    }

    /**
     * Events that arrive before STARTED are dropped. Title, subtitle and fab visibility come from
     * the spec, and the fab is set up for the spec's module only when shown.
     */
    public void onEvent(ActivitySpecHolder activitySpecHolder) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            getSupportActionBar().setTitle(activitySpecHolder.getActivitySpec().getTitle());
            getSupportActionBar().setSubtitle(activitySpecHolder.getActivitySpec().getSubTitle());
            fabVisible = activitySpecHolder.getActivitySpec().isFabShown();
            updateFabVisibility();
            if (fabVisible) {
                UiUtil.initializeFabForLeadsModule(this, fabMenu, activitySpecHolder.getActivitySpec().getModule());
            }
        }
    }

    public void onEvent(FlagHolder holder) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            onDrawerToggled(holder.getFlag());
        }
    }


    /**
     * The event is forwarded only when a navigation controller exists and the screen is at least
     * STARTED.
     */
    public void onEvent(Event event) {
        if (bottomNavController != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            bottomNavController.onEvent(event);
    }

    public void onEvent(IntValue value) {
        if (bottomNavController != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            bottomNavController.onEvent(value);
    }

    /**
     * While the screen is below STARTED, the entry is still handled through the static
     * redirectNotificationFragment instead of being dropped.
     */
    public void onEvent(FragmentEntry entry) {
        if (bottomNavController != null) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                bottomNavController.onEvent(entry);
            } else {
                MainNavigationController.redirectNotificationFragment(entry, this);
            }
        }
    }

    public void onEvent(UpdateBottomNavBadgeEvent updateBottomNavBadgeEvent) {
        if (bottomNavController != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            bottomNavController.onEvent(updateBottomNavBadgeEvent);
    }

    /**
     * Any earlier tooltip is hidden first. The new one is anchored above the given view and closes
     * on an inside touch (consumed) or after 6000 ms. It appears after 4 ms and fades over 200 ms.
     */
    private void showProfileTooltip(View view) {
        if (profileTooltip != null)
            profileTooltip.hide();
        Tooltip.Builder builder = new Tooltip.Builder(103)
                .anchor(view, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 6000L)
                .text("Click here to view your profile")
                .showDelay(4L)
                .fadeDuration(200L)
                .fitToScreen(true)
                .withOverlay(true)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                .withArrow(true)
                .withStyleId(R.style.AadharScannerToolTip)
                .build();
        profileTooltip = Tooltip.make(view.getContext(), builder);
        profileTooltip.show();
    }
}
