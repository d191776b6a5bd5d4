/*
 * Serves as the base for the main screen. It assembles the navigation menu from server config, or
 * a bundled default, and adds fixed entries to its first section. It maps menu items to icons,
 * runs the first-launch validation screens, and starts background services. It also drives the
 * floating action menu with its dimming overlay, and dispatches activity results by request code.
 * buildMenu feeds getMenuItemsWithSettings and findMenuSectionItem. performStartupChecks starts at
 * most one validation screen, and onActivityResult chains the next step of that sequence (phone,
 * email, then location tagging) as each one finishes. setupFab, resetFabOverlay and dimBackground
 * share the fabMenu and contentOverlay fields, so both must be assigned before setupFab runs.
 */
package in.lansavik.android.base.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calendar.FormVerifiedFtujDialog;

import app.calendar.share.TeamsShareHelper;

import com.getvymo.android.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.settings.AppConfig;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.notification.PushRegistrationManager;
import app.network2.NetworkClient;
import app.calls.PhoneUtil;
import app.celebration.CelebrationDialog;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;
import app.leads.context.SessionState;
import app.view.CardCallbacks;
import geo.LocationUtil;
import calls.PhoneCallCursorMapper;
import events.EventBus;
import autostart.AutoStartHelper;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.EnpsUtil;
import in.lansavik.android.base.goalsetting.GoalSettingActivity;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.login.EmailVerificationActivity;
import in.lansavik.android.base.useragreement.UserAgreementPopupActivity;
import in.lansavik.android.base.util.ContactValidationUtil;
import in.lansavik.android.base.util.CrashManager;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.config.DefaultMenuSectionItem;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.util.VymoConstants;
import com.github.clans.fab.FloatingActionMenu;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Main-screen base. Builds the drawer menu, runs the first-launch checks and routes activity
 * results by request code; the result checks compare against Activity.RESULT_OK (-1).
 */
public abstract class BaseMainActivityV2 extends BaseActivity implements ChipsListener,FormVerifiedFtujDialog.DismissListener {

    /**
     * Card callbacks keyed by action code. The input-field result branch looks them up using the
     * "code" extra of the returned intent.
     */
    protected Map<String, CardCallbacks> actionHandlers = new HashMap<String, CardCallbacks>();
    protected View headerView;
    protected View bottomBarView;
    protected View toolbarView;
    protected View drawerView;
    /**
     * Must be non-null before setupFab is called, because the toggle listener and the UiUtil calls
     * dereference it directly.
     */
    public FloatingActionMenu fabMenu;
    /**
     * Its background alpha is switched between 200 (dimmed, menu open) and 0 (transparent, menu
     * closed), so the layout must give it a background drawable.
     */
    protected FrameLayout contentOverlay;
    /**
     * Read only by updateFabVisibility, so changing it has no visible effect until that method
     * runs.
     */
    protected boolean fabVisible;
    /**
     * Holds the most recently created verified-form dialog so the dismiss callback can close it.
     * It stays null until that result branch creates one.
     */
    protected FormVerifiedFtujDialog verifiedFormDialog;

    /**
     * The item type is checked before the code, so either webview type gets the browser icon
     * whatever its code is. Types match case-insensitively but codes match exactly: "LEAD" gives
     * ic_leads while "lead" falls through to ic_menu.
     */
    public static int getMenuIcon(MenuSectionItem item) {
        String code = item.getCode();
        if (item.getType() != null) {
            if (item.getType().equalsIgnoreCase("browser_webview") || item.getType().equalsIgnoreCase("embedded_webview"))
                return R.drawable.open_in_browser_24px;

        }

        if ("recent_activity".equals(code)) {
            return R.drawable.ic_reschedule;
        } else if ("dashboards".equals(code)) {
            return R.drawable.ic_reminder;
        } else if ("settings".equals(code)) {
            return R.drawable.ic_settings;
        } else if ("notifications".equals(code) || "notification".equals(code)) {
            return R.drawable.ic_notification;
        } else if ("metrics".equals(code)) {
            return R.drawable.ic_activity_dashboard;
        } else if ("metrics_dashboard".equals(code)) {
            return R.drawable.ic_performance_dashboard;
        } else if ("hello".equals(code))
            return R.drawable.ic_home;
        else if ("reports".equals(code))
            return R.drawable.ic_performance_dashboard;
        else if ("attendance".equals(code))
            return R.drawable.attendance;
        else if ("drafts".equals(code))
            return R.drawable.ic_draft;
        else if ("table".equals(code))
            return R.drawable.ic_performance_dashboard;
        else if ("Coach_V1".equals(code))
            return R.drawable.ic_home;
        else if ("LEAD".equals(code))
            return R.drawable.ic_leads;
        else if ("ACTIVITY".equals(code))
            return R.drawable.ic_activities;
        else if ("PARTNER".equals(code))
            return R.drawable.ic_partners;
        else if ("links".equals(code))
            return R.drawable.ic_links;
        else if("contact_support".equals(code))
            return R.drawable.ic_chat_cupport_icon;
        else if("docs".equals(code))
            return R.drawable.ic_docs;
        else if("lms".equals(code))
            return R.drawable.ic_lms;
        // Any code not listed above, including a null code, gets the generic menu icon.
        return R.drawable.ic_menu;
    }

    /**
     * Requires the resolved menu to have at least one section whose first section has at least one
     * item, since get(0) is read before anything is added.
     */
    protected static Menu buildMenu() {
        Menu menu = ConfigAccessor.getMainMenu();
        if (menu == null)
            menu = Gson.getInstance().fromJson(Util.
                            readRawFile(VymoApplication.getAppContext(), R.raw.default_menu),
                    Menu.class);
        // Guarantees "hello" sits at the top of the first section. Repeated calls on a menu that
        // already starts with it add nothing.
        if (!"hello".equals(menu.getSections().get(0).getSectionItems().get(0).getCode())) {
            DefaultMenuSectionItem item = new DefaultMenuSectionItem("hello",
                    StringUtils.getCustomString(R.string.hello_screen_title));
            menu.getSections().get(0).getSectionItems().add(0, item);
        }
        // A missing features config is only reported to Crashlytics. Menu building continues and
        // the config-dependent entries below are simply not added.
        if (ConfigAccessor.getFeaturesConfig() == null)
            FirebaseCrashlytics.getInstance().recordException(new Exception("Unable to get the feature "
                    + "config in the getMenu method in BaseMainActivity " +
                    "for Client: " + DataController.getClientName() + " Name:" + DataController.getStrippedGoalsText()));
        boolean draftFeatureEnabled = false;
        boolean coachViewEnabled = false;
        boolean hasNotification = false;
        boolean hasNotificationInMainMenu = false;

        if (ConfigAccessor.getFeaturesConfig() != null && (ConfigAccessor.getFeaturesConfig().isDraftSaveEnabled()))
            draftFeatureEnabled = true;

        // The coach flag is read through AppConfig while the draft flag comes from ConfigAccessor,
        // so each feature depends on a different config source.
        if (AppConfig.getFeaturesConfig() != null && AppConfig.getFeaturesConfig().getManagerView() != null &&
                AppConfig.getFeaturesConfig().getManagerView().isEnable())
            coachViewEnabled = true;

        // Despite its name, hasNotification records here whether a "drafts" item already exists.
        // Drafts is appended to the end of the first section only when it is missing, so enabling
        // the feature never produces duplicates.
        if (draftFeatureEnabled) {
            for (MenuSectionItem item : menu.getSections().get(0).getSectionItems()) {
                if ("drafts".equals(item.getCode())) {
                    hasNotification = true;
                    break;
                }
            }

            if (!hasNotification) {
                DefaultMenuSectionItem item = new DefaultMenuSectionItem("drafts", VymoApplication.getAppContext().getString(R.string.drafts));
                menu.getSections().get(0).getSectionItems().add(item);
            }
        }
        if (coachViewEnabled) {
            // Coach_V1 is inserted at index 1, right after hello, only when the section has more
            // than one item. A section holding only hello gets no coach entry.
            if (menu.getSections().get(0).getSectionItems().size() > 1 && !"Coach_V1".equals(menu.getSections().get(0).getSectionItems().get(1).getCode())) {
                DefaultMenuSectionItem item = new DefaultMenuSectionItem("Coach_V1", VymoApplication.getAppContext().getString(R.string.coach_v1));
                menu.getSections().get(0).getSectionItems().add(1, item);
            }
        }
        // True only when the first section holds exactly one item; in that case a notification
        // entry is added after it.
        hasNotificationInMainMenu = menu.getSections().get(0).getSectionItems().size() == 1;
        // With items [hello, A, B], index 2 is B, so a notification item is inserted there, giving
        // [hello, A, notification, B]. With exactly two items neither condition holds and no
        // notification entry is added.
        boolean isBgPriNotification = menu.getSections().get(0).getSectionItems().size() > 2
                && !"notification".equals(menu.getSections().get(0).getSectionItems().get(2).getCode());

        if (hasNotificationInMainMenu || isBgPriNotification) {
            DefaultMenuSectionItem item = new DefaultMenuSectionItem("notification", VymoApplication.getAppContext().getString(R.string.notifications));
            // A single-item menu has no index 2 yet, so the item goes to the end there
            int position = Math.min(2, menu.getSections().get(0).getSectionItems().size());
            menu.getSections().get(0).getSectionItems().add(position, item);
        }
        return menu;
    }

    /**
     * Gets menu items with settings
     */
    public static Pair<Map<Integer, MenuSectionItem>, MenuSectionItem> getMenuItemsWithSettings() {
        // Keys run on across the sections. The settings-section item is returned separately rather
        // than in the map, and disabled items are left out.
        HashMap<Integer, MenuSectionItem> menuItems = new HashMap<>();
        // Starts at -1 so the first item gets key 0. It advances for every item, including
        // settings and disabled ones, so keys are positions in the flattened menu and can have
        // gaps.
        int index = -1;
        Menu menu = BaseMainActivityV2.buildMenu();

        MenuSectionItem settingsMenuItem = null;
        for (int i = 0; i < menu.getSections().size(); i++) {
            Section section = menu.getSections().get(i);
            for (int j = 0; j < section.getSectionItems().size(); j++) {
                MenuSectionItem item = section.getSectionItems().get(j);
                index++;
                // Example: sections [hello, X disabled] and [S settings] yield map {0: hello} with
                // S returned separately. Outside the new view a default settings item is then put
                // at key 3.
                if (item.isSettingsSectionItem()) settingsMenuItem = item;
                else if (!item.isDisabled()) {
                    // In the new view, notification items are dropped from the map, matched
                    // case-insensitively.
                    if (!DataController.isNewView() || !item.getCode().equalsIgnoreCase("notification")) {
                        menuItems.put(index, item);
                    }
                }
            }

        }
        // Only the older view gets a synthetic settings entry, keyed one past the last index so it
        // sorts after every menu item.
        if (!DataController.isNewView()) {
            DefaultMenuSectionItem settingsItem = new DefaultMenuSectionItem("settings", VymoApplication.getAppContext().getString(R.string.settings));
            menuItems.put(index + 1, settingsItem);
        }
        return new Pair<>(menuItems, settingsMenuItem);
    }

    /**
     * Offers to open the device's auto-start settings. The positive answer stores the permission
     * flag, which stops performStartupChecks from offering the dialog again. Cancelling stores
     * nothing, so the dialog reappears on the next startup check.
     */
    private void showAutoStartDialog(Context context) {
        ConfirmationDialogConfig config = new ConfirmationDialogConfig();
        config.setTitle(StringUtils.getString(R.string.autostart_dialog));
        config.setMessage(StringUtils.getStringWhitelabel(R.string.enable_autostart));
        config.setPositiveText(StringUtils.getString(R.string.ok));
        config.setNegativeText(StringUtils.getString(R.string.cancel));
        ConfirmationDialogFragment fragment = ConfirmationDialogFragment.newInstance(new ConfirmationListener() {
            @Override
            public void onPositiveClicked() {
                AutoStartHelper.getInstance().openAutoStartSettings(context);
                DataController.setAutoStartPermission(true);
            }

            @Override
            public void onNeutralClicked() {
                // NOT NEEDED IN THIS CASE
            }

            @Override
            public void onNegativeClicked() {

            }
        }, config);
        fragment.show(getSupportFragmentManager(), "AutoStartDialog");
    }

    /**
     * Callback inferface for BaseMainActivity to communicate with its drawer item's fragment
     */
    public interface MenuItemListener {
        void onDrawerToggled(boolean isDrawerOpened);

        void onMenuItemSelected(MenuSectionItem item, Fragment fragment);

        void onMenuOpened();

        void onMenuClosed();
    }

    /**
     * The main screen as its navigation controller and menu see it. The bottom-navigation screen
     * has no drawer, so opening a menu there leaves nothing to close.
     */
    public interface MainActivityListener extends MenuItemListener {
        @Override
        default void onMenuOpened() {
        }
    }

    /**
     * Registering a second handler under the same action code replaces the first.
     */
    public void addActionHandler(String actionCode, CardCallbacks callbacks) {
        this.actionHandlers.put(actionCode, callbacks);
    }

    /**
     * Method to check if there is any pending app update available.
     */
    protected void checkAppUpdate() {
        // The banner shows only when the configured latest version is strictly greater than the
        // installed version code. For example, 120 against 118 shows it, while 118 against 118
        // hides it.
        if (ConfigAccessor.getLatestAppVersion() > Util.getAppVersionCode(this)) {
            showUpdateBanner(true);
        } else {
            showUpdateBanner(false);
        }
    }

    /**
     * The activity itself acts as the chips listener, so callers receive this instance's
     * onChipsEvent and onMeetingChip handlers.
     */
    public ChipsListener getBaseListener() {
        return this;
    }

    /**
     * Returns null unless a subclass overrides it. The value is handed to the network client as
     * the geofence receiver target during startup checks.
     */
    protected Class getDefaultActivityClass() {
        return null;
    }

    @Override
    public void onMeetingChip(MeetingChipEvent event) {

    }

    /**
     * An item with no start state matches any requested start state. For example, code "LEAD" with
     * start state "open" matches a LEAD item whose start state is null.
     */
    protected MenuSectionItem findMenuSectionItem(String code, String startState) {
        for (Section section : buildMenu().getSections()) {
            for (MenuSectionItem item : section.getSectionItems()) {
                boolean codeMatch = item.getCode().equals(code);
                boolean startStateMatch =
                        item.getStartState() == null ? true : item.getStartState().equals(startState);
                if (codeMatch && startStateMatch) {
                    return item;
                }
            }
        }
        // Rebuilds the menu and falls back to the first item of the first section, which buildMenu
        // makes "hello" unless the configured menu already starts with another item by that code.
        return buildMenu().getSections().get(0).getSectionItems().get(0);
    }

    /**
     * The extras identify the caller's user and client. If neither is present, a toast shows error
     * code 109 and nothing else happens.
     */
    protected void handleExternalIntent(Intent intent) {
        String user = intent.getStringExtra("user_id");
        String company = intent.getStringExtra("client_id");
        if (user == null && company == null) {
            Toast.makeText(this, getString(R.string.error_missing_information,
                    String.valueOf(109)), Toast.LENGTH_SHORT).show();
        } else {
            // Each mismatch triggers its own logout, so a caller whose client and user both differ
            // causes two logout calls. A null extra skips its check.
            if (company != null && !company.equals(DataController.getClientName())) {
                Log.e("BaseMainActivityV2", "client from external app is not same");
                NetworkClient.getInstance().logout(false, true, "external_app");
            }
            if (user != null && !user.equals(DataController.getCachedKeyValue())) {
                Log.e("BaseMainActivityV2", "user from external app is not same");
                NetworkClient.getInstance().logout(false, true, "external_app");
            }

        }
    }

    /**
     * Undoes what setupFab installs on open: closes the menu without animation, detaches both
     * touch interceptors, and makes the overlay fully transparent. Either view may be null, but a
     * non-null overlay must have a background.
     */
    protected void resetFabOverlay(ViewGroup contentOverlay, FloatingActionMenu fabMenu) {
        if (fabMenu != null) {
            fabMenu.close(false);
            fabMenu.setOnTouchListener(null);
        }
        if (contentOverlay != null) {
            Drawable background = contentOverlay.getBackground();
            background.setAlpha(0);
            contentOverlay.setOnTouchListener(null);
        }
    }

    // Runs the first-launch validation screens and starts background services.
    protected void performStartupChecks(Bundle savedInstanceState) {
        // Runs at most one validation screen per fresh launch, in priority order. Later steps in
        // the sequence are started from onActivityResult once the earlier screen returns.
        setShowLocationDialog(false);
        // Skipped when the activity is recreated from saved state, so the validation screens are
        // not relaunched after a configuration change.
        if (savedInstanceState == null) {
            if (ConfigAccessor.isSyncEnabled() && DataController.isSyncDue()) {
                // Started for a result so that REQUEST_USER_AGREEMENT can continue to the
                // location-tagging step when it returns.
                startActivityForResult(new Intent(this, UserAgreementPopupActivity.class), VymoConstants.REQUEST_USER_AGREEMENT);
            } else if (ConfigAccessor.isRatingFeatureOn() &&
                    ConfigAccessor.isTimelineEnabled() && !DataController.isPhoneVerified() && !DataController.isPhoneSkipped()) {
                ContactValidationUtil.startContactValidationScreen(this);
            } else if (ConfigAccessor.isRatingFeatureOn() &&
                    ConfigAccessor.isGeoFenceActive() && !DataController.isEmailVerified() && !DataController.isEmailSkipped()) {
                ContactValidationUtil.startEmailValidationScreen(this);
            } else if (ConfigAccessor.isMapViewEnabled() && !DataController.hasNoPendingUpdates()) {
                ContactValidationUtil.startMandatoryLocationTagging(this);
            }
        }

        if (!LocationUtil.isLocationAccessDisabled())
            NetworkClient.getInstance().setGeofenceReceiver(getDefaultActivityClass());
        NetworkClient.getInstance().setConnectTimeout(ConfigAccessor.getRetryDelay());
        NetworkClient.getInstance().setReadTimeout(ConfigAccessor.getSearchRadius());
        // Only a fresh creation reached right after login starts the location worker at this
        // point.
        if (getIntent().hasExtra("after_login") && savedInstanceState == null) {
            Util.checkConfigAndStartLocationWorker();
        }
        PushRegistrationManager.registerInBackground(this, false);
        CrashManager.setUserInfo();
        Util.refreshData(this, null, 0L, true);
        LocationUtil.scheduleDefaultSync(this);

        LocationConfig locationConfig = ConfigAccessor.getLocationSettings();
        // The auto-start dialog is considered only when location access is enabled, GPS scope is
        // "mandatory" (case-insensitive), and the permission flag is not yet stored. It is shown
        // only on devices the helper reports as supporting auto-start.
        if (!LocationUtil.isLocationAccessDisabled() && locationConfig != null && locationConfig.getGpsScope().equalsIgnoreCase("mandatory") && !DataController.getAutoStartPermission()) {
            if (AutoStartHelper.getInstance().isAutoStartSupported(this)) {
                showAutoStartDialog(this);
            }
        }
        // The default survey runs only when no event-trigger config is present.
        if (AppConfig.getEventTriggerConfig() == null) {
            EnpsUtil.showDefaultSurvey(this);
        }
        PhoneUtil.setPhoneStateReceiverEnabled(false);

        // Chat support is initialized only when both the FreshChat config and the enabled
        // chat-support feature exist.
        if (AppConfig.getFreshChatConfig() != null && AppConfig.getFeatures() != null && AppConfig.getFeatures().getChatSupportConfig() != null && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
            Log.e("BaseMainActivityV2", "Setting FreshChat properties");
            FreshChatUtil.initFreshChat(VymoApplication.getAppContext());
        }

        Util.checkConfigAndStartLocationWorker();


        // Seeds the current context with a session state for the logged-in user only when none is
        // stored, so an existing context is kept across launches.
        if (TextUtils.isEmpty(DataController.getCurrentContext())) {
            SessionState sessionState = new SessionState();
            sessionState.setUser(DataController.getUser());
            DataController.setCurrentContext(Gson.getInstance().toJson(sessionState));
        }

        Bundle bundle = new Bundle();
        DataController.saveFilters(bundle);

        PhoneCallCursorMapper.initialize();
    }

    /**
     * Each open installs touch listeners on the overlay and the menu that close it and consume the
     * touch. Each close, by whatever path, goes through resetFabOverlay to remove them and clear
     * the dimming.
     */
    protected void setupFab() {
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    dimBackground(contentOverlay);
                    contentOverlay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            fabMenu.close(false);
                            return true;
                        }
                    });
                    fabMenu.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            fabMenu.close(false);
                            return true;
                        }
                    });
                } else {
                    resetFabOverlay(contentOverlay, fabMenu);
                }
            }
        });

        // Populates and colours the menu after the toggle listener is attached.
        UiUtil.initializeFabForLeadsModule(this, fabMenu, null);
        UiUtil.paintFabMenu(this, fabMenu);
    }

    protected void onSetupComplete() {

    }

    /**
     * Update FAB visibility.
     */
    protected void updateFabVisibility() {
        // Visible only when fabVisible is set and the menu has more than two child views. With two
        // or fewer it is GONE rather than INVISIBLE, so it takes no layout space.
        if (fabMenu != null) {
            if (fabVisible && fabMenu.getChildCount() > 2) {
                fabMenu.setVisibility(View.VISIBLE);
            } else {
                fabMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Users for whom isDsaUser is true, and any user with location access disabled, never start
     * the location worker from here.
     */
    protected void checkLocationServices() {
        if (!DataController.isDsaUser() && !LocationUtil.isLocationAccessDisabled()) {
            Util.checkConfigAndStartLocationWorker();
        }
    }

    protected void dimBackground(ViewGroup contentOverlay) {
        Drawable background = contentOverlay.getBackground();
        // Alpha runs from 0 to 255, so 200 gives a strong but not opaque dim. resetFabOverlay
        // restores it to 0.
        background.setAlpha(200);
    }

    /**
     * The text and button are recoloured on every call, then only the container's visibility
     * depends on show. The layout must contain all three views.
     */
    protected void showUpdateBanner(boolean show) {
        TextView tv = findViewById(R.id.tvAppUpdate);
        tv.setTextColor(UiUtil.getSecondaryColor());

        Button button = findViewById(R.id.update_btn);
        Drawable d = UiUtil.paintImageDrawable(button.getBackground(), UiUtil.getBrandedPrimaryColorWithDefault());
        button.setBackground(d);

        if (show)
            findViewById(R.id.app_update_rl).setVisibility(View.VISIBLE);
        else findViewById(R.id.app_update_rl).setVisibility(View.GONE);
    }

    @Override
    public void onChipsEvent(ChipsEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged, including those passed on to the superclass.
        Log.e("BaseMainActivityV2", "onActivity: " + requestCode + " result: " + resultCode);
        switch (requestCode) {
            // Ignores the result code and re-checks only the first drawer item, clearing every
            // other check.
            case 123: {
                // Reset the drawer selection to the first item
                NavigationView navigationView = findViewById(R.id.navigation_view);
                if (navigationView != null) {
                    android.view.Menu navigationMenu = navigationView.getMenu();
                    for (int i = 0; i < navigationMenu.size(); i++) {
                        navigationMenu.getItem(i).setChecked(i == 0);
                    }
                }
                break;
            }
            case 1000:
                // Other parts of the app learn through the event bus that location was switched
                // on. A cancelled request posts nothing.
                if (RESULT_OK == resultCode) {
                    EventBus.getInstance().post("location_enabled");
                }
                break;
            case 40414:
                if (resultCode == RESULT_OK) {
                    // A successful Play Services resolution re-runs the location-worker check; a
                    // failure is only logged.
                    checkLocationServices();
                } else {
                    Log.e("BaseMainActivityV2", "Cannot connect to Google Play Services");
                }
                return;

            case VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY:
                // Continues the startup sequence after phone verification. Email verification
                // comes next if an email is cached and not yet verified; otherwise mandatory
                // location tagging follows if that applies.
                if (RESULT_OK == resultCode) {
                    if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isGeoFenceActive() && DataController.getUser() != null
                            && DataController.getUser().getValidated() != null
                            && !TextUtils.isEmpty(DataController.getStrippedCachedText())
                            && !DataController.getUser().getValidated().isEmailVerified()) {
                        Intent intent = new Intent(this, EmailVerificationActivity.class);
                        intent.putExtra("email", DataController.getStrippedCachedText());
                        startActivityForResult(intent, VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY);
                    } else if (ConfigAccessor.isMapViewEnabled() && !DataController.hasNoPendingUpdates()) {
                        ContactValidationUtil.startMandatoryLocationTagging(this);
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY:
            // Email verification and the user agreement both lead to the same final step, location
            // tagging, when it is still pending.
            case VymoConstants.REQUEST_USER_AGREEMENT:
                if (RESULT_OK == resultCode) {
                    if (ConfigAccessor.isMapViewEnabled() && !DataController.hasNoPendingUpdates()) {
                        ContactValidationUtil.startMandatoryLocationTagging(this);
                    }
                }
                break;
            case VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("show_share_bottom_sheet")
                        && data.getExtras().getBoolean("show_share_bottom_sheet")) {
                    // Stays null when the result carries no calendar_item extra, and the share
                    // helper is then called with a null item.
                    CalendarItem calendarItem = null;
                    if (data.hasExtra("calendar_item")) {
                        String calendarItemJson = data.getStringExtra("calendar_item");
                        calendarItem = Gson.getInstance().fromJson(calendarItemJson,
                                CalendarItem.class);
                    }
                    TeamsShareHelper.share(this, calendarItem, data.getStringExtra("bottom_sheet_source"));
                }

                if (resultCode == RESULT_OK && data != null && data.hasExtra("show_vymo_verified_popup")
                        && data.getExtras().getBoolean("show_vymo_verified_popup")) {

                    // Shown when the user's FTUJ entry has been displayed fewer than three times
                    // and today's day of the month is later than the day it was last shown. For
                    // example, count 1, last shown on the 5th and today the 12th shows it.
                    if (DataController.getUser().getFtujMap().isFormVerifiedFtuj()!=null&&DataController.getUser().getFtujMap().isFormVerifiedFtuj().getCount()<3 &&
                            (new Date(System.currentTimeMillis()).getDate() > new Date(DataController.getUser().getFtujMap().isFormVerifiedFtuj().getLast_display_time_in_millis()).getDate())){
                        // Added through a transaction committed with state loss allowed, so it can
                        // be shown even when the result arrives after state was saved. It cannot
                        // be cancelled, leaving the dismiss listener as the way it closes.
                        verifiedFormDialog = FormVerifiedFtujDialog.Factory.create();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(verifiedFormDialog, "BaseMainActivityV2");
                        ft.commitAllowingStateLoss();
                        verifiedFormDialog.setDismissListener(this);
                        verifiedFormDialog.setCancelable(false);

                    }else if(DataController.getUser().getFtujMap().isFormVerifiedFtuj()==null ) {
                        verifiedFormDialog = FormVerifiedFtujDialog.Factory.create();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(verifiedFormDialog, "BaseMainActivityV2");
                        ft.commitAllowingStateLoss();
                        verifiedFormDialog.setDismissListener(this);
                        verifiedFormDialog.setCancelable(false);
                    }


                }
                break;
            case VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("show_share_bottom_sheet")
                        && data.getExtras().getBoolean("show_share_bottom_sheet")) {
                    // Same share handling as the schedule/log branch: the item may be null when
                    // the extra is missing.
                    CalendarItem calendarItem = null;
                    if (data.hasExtra("calendar_item")) {
                        String calendarItemJson = data.getStringExtra("calendar_item");
                        calendarItem = Gson.getInstance().fromJson(calendarItemJson,
                                CalendarItem.class);
                    }
                    TeamsShareHelper.share(this, calendarItem, data.getStringExtra("bottom_sheet_source"));
                }
                // Unlike the share branch above, this does not require RESULT_OK. Posting
                // REQUEST_SHOW_CELEBRATION returns early, which skips the ENPS trigger and the 60431
                // post.
                if (data != null && data.hasExtra("show_celebration")
                        && data.getExtras().getBoolean("show_celebration")) {
                    EventBus.getInstance().post(VymoConstants.REQUEST_SHOW_CELEBRATION);
                    return;
                }
                // Runs only when no celebration was requested, then falls through so listeners
                // also receive the 60431 event.
                EnpsUtil.triggerEnpsEvent(BaseMainActivityV2.this);
                // falls through
            case 60431:
                // Posts the request code itself as the event, so subscribers for 60431 react both
                // to this code and to calendar updates.
                EventBus.getInstance().post(60431);
                return;
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
                // Forwarded to event-bus subscribers instead of being handled here.
                EventBus.getInstance().post(VymoConstants.REQUEST_CODE_ADD_LEAD);
                return;
            case VymoConstants.REQUEST_CODE_INPUTFIELD:
                // The result always reaches the fragment route first, whatever the result code.
                // The action handlers run afterwards, only for a successful result with a
                // non-empty handler map.
                SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode,
                        data);
                if (resultCode == RESULT_OK && data != null && (actionHandlers != null && !actionHandlers.isEmpty())) {
                    if (data.hasExtra("code")) {
                        if (actionHandlers != null) {
                            // The handler registered under the returned "code" extra receives the
                            // intent along with the selected options.
                            this.actionHandlers.get(data.getStringExtra("code")).
                                    launchIntentForResult(data, data.getStringExtra(
                                            "selected_options"));
                        }
                    }
                    // A clear click additionally triggers the same handler's plain launchIntent
                    // after the result launch.
                    if (data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")) {
                        this.actionHandlers.get(data.getStringExtra("code")).launchIntent(data);
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                // Every fragment currently attached to the support manager receives the result
                // directly.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case VymoConstants.REQUEST_GOAL_SETTING_ACTIVITY:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("show_celebration")
                        && data.getExtras().getBoolean("show_celebration")) {
                    // The celebration needs a successful result with show_celebration set to true;
                    // its items come from GoalSettingActivity.
                    CelebrationDialog.show(BaseMainActivityV2.this,
                            GoalSettingActivity.getCelebrationItems(), false);
                }
                break;
            default:
                // Request codes not listed above go to the base activity unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Method to trigger update of the app by the intent to play store.
     */
    protected void onClickAppUpdate(View view) {
        // Opens the store listing for this app's own package name.
        Util.launchPlayStore(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName());
    }


}
