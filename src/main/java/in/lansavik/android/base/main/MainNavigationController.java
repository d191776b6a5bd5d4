/*
 * Runs the main screen's bottom navigation: five tab positions, each backed by a root fragment
 * stack in a FragNavController, plus a "more" item that opens a bottom sheet of config-driven menu
 * rows. The constructor only stores references; initialize(true) must run first, because
 * setupViews creates the root fragments, the bottom bar, the sheet and the controller that every
 * later method reads. Taps go through navItemSelectedListener, which records currentTabId and
 * previousTabId (menu item ids), switches the FragNav tab and sets the toolbar, FAB state (through
 * onDrawerToggled), offline mode and tracking. Every fragment transaction calls back into
 * onFragmentChanged, which updates the action bar and posts state objects on the EventBus. The
 * onEvent overloads receive bus events that switch tabs, push fragments, run picked menu items and
 * update badges and unread counts.
 */
package in.lansavik.android.base.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.logging.AnalyticsLogger;

import calendar.CalendarFragment;

import com.getvymo.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.ncapdevi.fragnav.FragNavController;
import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import app.config.DataController;

import app.calendar.buttons.ManagerDashboardFragment;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.performance.view.PerformanceTabFragment;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.DebounceClickListenerUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.config.DefaultMenuSectionItem;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.NavigationData;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.events.UpdateBottomNavBadgeEvent;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.navigation.ActivitySpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;

import app.ui.model.ApiFailureIndicatorState;
import app.ui.model.CodedBundle;
import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;

import app.myactions.MyActionsFragment;

import app.navigation2.ActivitySpecHolder;

import app.nudges2.NudgeAnalytics;
import app.nudges2.NudgeManager;

import app.performance.PerformanceCardUtils;
import app.performance.PerformanceTracker;

import app.settings.AppConfig;

import app.trends.base.PlaceholderTrendFragment;

public class MainNavigationController implements FragNavController.RootFragmentListener, FragNavController.TransactionListener {

    private AppCompatActivity activity;
    private View rootView;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout bottomSheetParent;
    private RecyclerView navigationRecyclerView;
    private View transparentView;
    /**
     * Menu item picked in the sheet, set by onEvent(Event); the sheet's hidden callback runs it,
     * and onEvent(FragmentEntry) clears it once the resulting fragment arrives.
     */
    private MenuSectionItem selectedMenuItem;
    /**
     * Holds a menu item id such as R.id.navigation_calendar, not a position; previousTabId lets
     * the more sheet return to the tab that was active before it opened.
     */
    private int currentTabId;
    /**
     * Position 0 to 4 that is used both as the FragNav root index and as a bottom-menu position;
     * only the five-argument constructor changes it.
     */
    private int initialTabIndex = 0;
    private BaseMainActivityV2.MainActivityListener mainActivityListener;
    private int previousTabId;
    /**
     * Rows of the more sheet. An empty list means they have not been built yet, which
     * openHamburgerMenu checks before choosing to build or rebind.
     */
    private ArrayList<NavigationData> navigationItems = new ArrayList<>();

    /**
     * Root fragments for TAB1 to TAB5 in that order, created in setupViews and handed out by
     * getRootFragment.
     */
    private Fragment homeFragment;
    private Fragment nudgesFragment;
    private Fragment calendarFragment;
    private Fragment performanceFragment;
    private Fragment moreFragment;
    /**
     * Value passed to onDrawerToggled whenever the home tab is shown; it is true for the manager
     * dashboard and follows isHelloFabHidden for the hello screen.
     */
    private boolean isHomeTabEnabled = true;

    private FragNavController fragNavController;

    /**
     * When non-null, replaces the home root, and any bottom tap other than more restarts the main
     * activity instead of switching tabs.
     */
    private Fragment overrideFragment;

    /**
     * Maps a row label to its index in the row list so mergeModuleItem can find an earlier row
     * with the same label; buildMenuItems clears it before each rebuild.
     */
    private HashMap<String, Integer> tabIndexByName = new HashMap<>();

    /**
     * Re-reports a tab to SourceManager, using the same name for both arguments, and starts a
     * plain journey under that name only when none is running. The more id and unknown ids do
     * nothing; the sheet's hidden callback uses this to report the tab the user returns to.
     */
    private void trackTab(int currentTabId) {
        switch (currentTabId) {
            case R.id.navigation_hello:
                SourceManager.getInstance().selectTab("home", "home");
                if (!JourneyManager.getInstance().hasJourney()) {
                    JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("home"));
                }
                break;
            case R.id.navigation_calendar:
                SourceManager.getInstance().selectTab("calendar", "calendar");
                if (!JourneyManager.getInstance().hasJourney()) {
                    JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("calendar"));
                }
                break;
            case R.id.navigation_notifications:
                SourceManager.getInstance().selectTab("notifications", "notifications");
                if (!JourneyManager.getInstance().hasJourney()) {
                    JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("notifications"));
                }
                break;
            case R.id.navigation_performance:
                SourceManager.getInstance().selectTab("performance", "performance");
                if (!JourneyManager.getInstance().hasJourney()) {
                    JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("performance"));
                }
                break;
            case R.id.navigation_nudges:
                SourceManager.getInstance().selectTab("nudges", "nudges");
                if (!JourneyManager.getInstance().hasJourney()) {
                    JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("nudges"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * With the new UI, swaps in the bottom_nav_menu_nudges menu and sets the hello, calendar,
     * nudges and more titles from config strings; without it, the menu is left as it is. Clearing
     * the menu also drops the checked state, which setupViews reapplies after a delay.
     */
    private void rebuildBottomMenu() {
        if (ConfigAccessor.isNewUiEnabled()) {
            bottomNavigationView.getMenu().clear();
            bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu_nudges);
            bottomNavigationView.getMenu().findItem(R.id.navigation_hello).setTitle(CommonUtils.INSTANCE.getConfigString(R.string.hello_screen_title));
            bottomNavigationView.getMenu().findItem(R.id.navigation_calendar).setTitle(CommonUtils.INSTANCE.getConfigString(R.string.calendar));
            bottomNavigationView.getMenu().findItem(R.id.navigation_nudges).setTitle(CommonUtils.INSTANCE.getConfigString(R.string.nudges));
            bottomNavigationView.getMenu().findItem(R.id.navigation_more).setTitle(CommonUtils.INSTANCE.getConfigString(R.string.more_text));
        }
    }

    private void updatePerformanceItemVisibility() {
        // Position 2 is the performance item, the same position getTabIndex gives it; it shows
        // only under the aux flag, which is also the only case in which setupViews creates a
        // performance fragment.
        bottomNavigationView.getMenu().getItem(2).setVisible(AppConfig.isAuxFlagEnabled());
    }

    /**
     * Menu labels double as keys in tabIndexByName, so two lead modules with the same hello title
     * would collide. On a repeat label, both the stored entry and the new one are relabelled as
     * "helloTitle - name" (for example two "Leads" modules named "Retail" and "Corporate" become
     * "Leads - Retail" and "Leads - Corporate"). The new entry is added only if the two labels
     * then differ. When getLeadModules() is null or has no entry at currIndex, the repeat is
     * dropped.
     */
    private void mergeModuleItem(ArrayList<NavigationData> navigationItems, NavigationData itemToAdd,
            int currIndex) {
        if (tabIndexByName.containsKey(itemToAdd.getMenuSectionItem().getName())) {
            int existingIndex = tabIndexByName.get(itemToAdd.getMenuSectionItem().getName());
            if (AppConfig.getLeadModules() != null && AppConfig.getLeadModules().size() > currIndex) {
                NavigationData existingItem = navigationItems.get(existingIndex);
                // The lookup uses the incoming label while it still equals the raw hello title,
                // before the relabel below changes it.
                int existingModuleIndex = findModuleIndexByHelloTitle(itemToAdd.getMenuSectionItem().getName());
                String existingItemHelloText = AppConfig.getLeadModules().get(existingModuleIndex).getHelloTitle() + " - " + AppConfig.getLeadModules().get(existingModuleIndex).getName();
                existingItem.getMenuSectionItem().setName(existingItemHelloText);

                String currItemHelloText = AppConfig.getLeadModules().get(currIndex).getHelloTitle() + " - " + AppConfig.getLeadModules().get(currIndex).getName();
                itemToAdd.getMenuSectionItem().setName(currItemHelloText);
                // If both modules also share a name, the relabelled texts are still equal and the
                // new row is dropped; the earlier row keeps its relabelled text either way.
                if (!itemToAdd.getMenuSectionItem().getName().equals(existingItem.getMenuSectionItem().getName())) {
                    navigationItems.add(itemToAdd);
                }
            }
        } else {
            navigationItems.add(itemToAdd);
            tabIndexByName.put(itemToAdd.getMenuSectionItem().getName(), (navigationItems.size() - 1));
        }
    }

    /**
     * Returns the first lead module whose hello title equals the argument, or -1 when none does;
     * it reads the module list without a null check, so the caller checks it first.
     */
    private int findModuleIndexByHelloTitle(String helloTitle) {
        List<ModulesListItem> modules = AppConfig.getLeadModules();
        for (int i = 0; i < modules.size(); i++) {
            if (helloTitle.equals(modules.get(i).getHelloTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only stores references and touches no views; fragment may be null, and when it is not,
     * setupViews uses it as the home root.
     */
    public MainNavigationController(AppCompatActivity activity, Fragment fragment, View rootView,
                                    BaseMainActivityV2.MainActivityListener mainActivityListener) {
        this.activity = activity;
        overrideFragment = fragment;
        this.rootView = rootView;
        this.mainActivityListener = mainActivityListener;
    }

    /**
     * Restarts MainActivityV2 as a fresh task that replaces the old one, passing the tapped tab
     * under "index" (calendar gives 1, more gives 4). The current activity is finished and its
     * stack cleared, and the controller field is nulled so nothing later runs transactions on it.
     */
    private void launchMainActivity(MenuItem item) {
        SourceManager.getInstance().clearTabs();
        Intent intent = new Intent(activity, MainActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("index", getTabIndex(item));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
        if (fragNavController != null) {
            fragNavController.clearStack();
            fragNavController = null;
        }
    }

    /**
     * The overlay covers the screen behind the open sheet; a tap on it dismisses the sheet.
     */
    private void setupTransparentViewClick() {
        transparentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideBottomSheet();
            }
        });
    }

    private void showSeenBadge() {
        // Reaches into the bottom bar's child views: child 0 is the menu view and its child 3 is
        // the item at position 3, the nudges or notifications tab.
        ViewGroup bottomNavigation = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        ViewGroup itemView = (BottomNavigationItemView) (bottomNavigation.getChildAt(3));
        // The tag check means repeated show events add at most one badge view.
        for (int i = 0; i < itemView.getChildCount(); i++) {
            if ("seen_badge_tag".equals(itemView.getChildAt(i).getTag())) {
                return;
            }
        }
        // Inflated with the menu view as parent only to get layout params, then attached to the
        // item view.
        View badgeLayout = LayoutInflater.from(activity).inflate(R.layout.my_actions_seen_badge,
                bottomNavigation, false);
        badgeLayout.setTag("seen_badge_tag");
        itemView.addView(badgeLayout);
    }

    /**
     * Removes only the first tagged child; when no badge is present, nothing changes.
     */
    private void removeSeenBadge() {
        ViewGroup bottomNavigation = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        ViewGroup itemView = (BottomNavigationItemView) (bottomNavigation.getChildAt(3));
        for (int i = 0; i < itemView.getChildCount(); i++) {
            if ("seen_badge_tag".equals(itemView.getChildAt(i).getTag())) {
                itemView.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Checks the bottom item for a tab id by position (hello 0, calendar 1, performance 2, nudges
     * or notifications 3, more 4) and sets the FAB state for it: home uses isHomeTabEnabled,
     * calendar true, nudges and performance false, and more leaves it unchanged.
     */
    private void updateCheckedTab(int currId) {
        switch (currId) {
            case R.id.navigation_hello:
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
                if (mainActivityListener != null) {
                    mainActivityListener.onDrawerToggled(isHomeTabEnabled);
                }
                break;
            case R.id.navigation_notifications:
            case R.id.navigation_nudges:
                bottomNavigationView.getMenu().getItem(3).setChecked(true);
                if (mainActivityListener != null) {
                    mainActivityListener.onDrawerToggled(false);
                }
                break;
            case R.id.navigation_calendar:
                bottomNavigationView.getMenu().getItem(1).setChecked(true);
                if (mainActivityListener != null) {
                    mainActivityListener.onDrawerToggled(true);
                }
                break;
            case R.id.navigation_more:
                bottomNavigationView.getMenu().getItem(4).setChecked(true);
                break;
            case R.id.navigation_performance:
                bottomNavigationView.getMenu().getItem(2).setChecked(true);
                if (mainActivityListener != null) {
                    mainActivityListener.onDrawerToggled(false);
                }
                break;
        }
    }

    /**
     * Returns an empty list or a single contact support row. The row is flagged as having an
     * unread count, which is what onEvent(IntValue) looks for.
     */
    private ArrayList<NavigationData> buildContactSupportItems() {
        ArrayList<NavigationData> contactSupportItems = new ArrayList<>();
        if (AppConfig.getFreshChatConfig() != null && AppConfig.getFeatures().getChatSupportConfig() != null
                && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
            NavigationData navigationData = new NavigationData();
            MenuSectionItem menuSectionItem =
                    new DefaultMenuSectionItem("contact_support", VymoApplication.getAppContext().getString(R.string.contact_support), null, null, null);
            navigationData.setMenuSectionItem(menuSectionItem);
            navigationData.setIcon(BaseMainActivityV2.getMenuIcon(menuSectionItem));
            navigationData.setSelected(false);
            navigationData.setBeta(false);
            navigationData.setDivider(false);
            navigationData.setUnreadCountAvailable(true);
            // The "new" label and its text are shown only when the show-label setting exists and
            // is enabled.
            if (AppConfig.getFeatures().getChatSupportConfig() != null
                    && AppConfig.getFeatures().getChatSupportConfig().getShowLabel() != null
                    && AppConfig.getFeatures().getChatSupportConfig().getShowLabel().isEnable()) {
                navigationData.setNewTag(true);
                navigationData.setNewTagText(AppConfig.getFeatures().getChatSupportConfig().getShowLabel().getText());
            }
            contactSupportItems.add(navigationData);
        }
        return contactSupportItems;

    }

    /**
     * Maps a menu item id back to the position that itemIdForTabIndex reverses; hello and any
     * unknown id give 0.
     */
    private int getTabIndex(MenuItem item) {
        int tabIndex;

        switch (item.getItemId()) {
            case R.id.navigation_performance:
                tabIndex = 2;
                break;
            case R.id.navigation_notifications:
            case R.id.navigation_nudges:
                tabIndex = 3;
                break;
            case R.id.navigation_calendar:
                tabIndex = 1;
                break;
            case R.id.navigation_more:
                tabIndex = 4;
                break;
            default:
                tabIndex = 0;
                break;
        }

        return tabIndex;
    }

    /**
     * Builds extra sheet rows in this order: docs, LMS, one row per lead module, then the task
     * card. The first row added gets the divider that starts this section.
     */
    private ArrayList<NavigationData> buildNavigationDataItems() {
        ArrayList<NavigationData> navigationDataItems = new ArrayList<>();

        // add doc
        if (ConfigAccessor.getFeaturesConfig3() != null && ConfigAccessor.getFeaturesConfig3().getContentShare() != null
                && ConfigAccessor.getFeaturesConfig3().getContentShare().isEnabled()) {
            // The docs row needs both the content-share feature and the document config to be
            // enabled.
            if (ConfigAccessor.getContentConfig() != null && ConfigAccessor.getContentConfig().getDocumentConfig() != null && ConfigAccessor.getContentConfig().getDocumentConfig().isEnabled()) {
                NavigationData navigationData = new NavigationData();
                MenuSectionItem menuSectionItem =
                        new DefaultMenuSectionItem("docs", StringUtils.getString(R.string.docs), null, null, null);
                navigationData.setMenuSectionItem(menuSectionItem);
                navigationData.setIcon(BaseMainActivityV2.getMenuIcon(menuSectionItem));
                navigationData.setSelected(false);
                navigationData.setBeta(false);
                navigationData.setDivider(true);
                navigationData.setNewTag(true);
                navigationData.setNewTagText(StringUtils.getString(R.string.new_tag_text));
                navigationDataItems.add(navigationData);
            }
        }

        // add lms
        if (ConfigAccessor.getLmsConfig() != null && ConfigAccessor.getLmsConfig().getEnabled()) {
            NavigationData navigationData = new NavigationData();
            MenuSectionItem menuSectionItem =
                    new DefaultMenuSectionItem("lms", StringUtils.getString(R.string.lms), null, null, null);
            navigationData.setMenuSectionItem(menuSectionItem);
            navigationData.setIcon(BaseMainActivityV2.getMenuIcon(menuSectionItem));
            navigationData.setSelected(false);
            navigationData.setBeta(false);
            // The LMS row takes the divider only when no docs row came before it.
            navigationData.setDivider(Util.isListEmpty(navigationDataItems));
            navigationData.setNewTag(true);
            navigationData.setNewTagText(StringUtils.getString(R.string.new_tag_text));
            navigationDataItems.add(navigationData);
        }

        // build layout according to hello screen config
        List<ModulesListItem> moduleListItems = AppConfig.getLeadModules();
        for (int i = 0; i < moduleListItems.size(); i++) {

            ModulesListItem item = moduleListItems.get(i);
            NavigationData navigationData = new NavigationData();

            // The context map tags the row as a leads card and records the module's name.
            Map<String, String> contextMap = new HashMap<>();
            contextMap.put("card_type", "leads");
            contextMap.put("module_name", item.getName());

            String itemName = item.getHelloTitle();
            // Modules with an empty hello title get no row at all.
            if (!TextUtils.isEmpty(itemName)) {
                MenuSectionItem menuSectionItem =
                        new DefaultMenuSectionItem(item.getType(), itemName, item.getStartState(), null, contextMap);
                navigationData.setMenuSectionItem(menuSectionItem);
                navigationData.setIcon(BaseMainActivityV2.getMenuIcon(menuSectionItem));
                navigationData.setSelected(false);
                navigationData.setBeta(false);
                // Only module 0 can take the divider. If module 0 has an empty title and module 1
                // does not, and no docs or LMS row exists, the section starts with no divider.
                if (i == 0 && Util.isListEmpty(navigationDataItems)) {
                    navigationData.setDivider(true);
                } else {
                    navigationData.setDivider(false);
                }
                // Goes through mergeModuleItem rather than a plain add, so two modules with the
                // same hello title get distinct labels.
                mergeModuleItem(navigationDataItems, navigationData, i);
            }
        }

        if (AppConfig.getFeatures() != null && AppConfig.getFeatures().getAppNavigationConfig() != null && AppConfig.getFeatures().getAppNavigationConfig().isTaskCardExists()) {
            String taskCardTitle = AppConfig.getFeatures().getAppNavigationConfig().getTaskCardTitle();
            NavigationData taskNavigationData = new NavigationData();
            Map<String, String> contextMap = new HashMap<>();
            contextMap.put("card_type", "task");
            MenuSectionItem menuSectionItem =
                    new DefaultMenuSectionItem("ACTIVITY", taskCardTitle, null, null, contextMap);
            taskNavigationData.setMenuSectionItem(menuSectionItem);
            taskNavigationData.setIcon(BaseMainActivityV2.getMenuIcon(menuSectionItem));
            taskNavigationData.setSelected(false);
            taskNavigationData.setBeta(false);
            // The task row takes the divider only when it is the first row of the section.
            if (navigationDataItems.size() == 0) {
                taskNavigationData.setDivider(true);
            } else {
                taskNavigationData.setDivider(false);
            }
            navigationDataItems.add(taskNavigationData);
        }

        return navigationDataItems;
    }

    /**
     * Position 3 is nudges under the new UI and notifications otherwise; positions outside 0 to 4
     * fall back to hello.
     */
    private int itemIdForTabIndex(int position) {
        int itemId = R.id.navigation_hello;
        switch (position) {
            case 0:
                itemId = R.id.navigation_hello;
                break;
            case 1:
                itemId = R.id.navigation_calendar;
                break;
            case 2:
                itemId = R.id.navigation_performance;
                break;
            case 3:
                itemId = ConfigAccessor.isNewUiEnabled() ? R.id.navigation_nudges : R.id.navigation_notifications;
                break;
            case 4:
                itemId = R.id.navigation_more;
                break;
        }
        return itemId;
    }

    /**
     * Uses the configured settings entry if there is one, else a default "settings" entry with the
     * localized label; the row always starts its own divider section.
     */
    private NavigationData buildSettingsItem(MenuSectionItem settingsItem) {
        NavigationData navigationData = new NavigationData();

        if (settingsItem == null) {
            settingsItem =
                    new DefaultMenuSectionItem("settings", VymoApplication.getAppContext().getString(R.string.settings), null, null, null);
        }
        navigationData.setMenuSectionItem(settingsItem);
        navigationData.setIcon(BaseMainActivityV2.getMenuIcon(settingsItem));
        navigationData.setSelected(false);
        navigationData.setBeta(false);
        navigationData.setDivider(true);

        return navigationData;
    }

    private View getRootView() {
        return rootView;
    }

    /**
     * Static helper that restarts the main activity on the matching tab only when the fragment's
     * arguments carry source "notification", compared without case. Calendar restarts at index 1
     * and MyActions at index 3, matching getTabIndex; any other fragment type is ignored.
     */
    public static void redirectNotificationFragment(FragmentEntry fragmentEntry, Context context) {
        if (fragmentEntry.getFragment() instanceof CalendarFragment) {
            if (((fragmentEntry.getFragment().getArguments() != null) && ((!TextUtils.isEmpty(fragmentEntry.getFragment().getArguments().getString("source"))) && ("notification".equalsIgnoreCase(fragmentEntry.getFragment().getArguments()
                    .getString("source")))))) {
                SourceManager.getInstance().clearTabs();
                // This branch starts from the application context rather than the given one; the
                // NEW_TASK flag set below allows a start from a non-activity context.
                Intent intent =
                        new Intent(VymoApplication.getAppContext(), MainActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                intent.putExtras(bundle);
                VymoApplication.getAppContext().startActivity(intent);
            }
        } else if (fragmentEntry.getFragment() instanceof MyActionsFragment) {
            if ((fragmentEntry.getFragment().getArguments() != null) && ((!TextUtils.isEmpty(fragmentEntry.getFragment().getArguments().getString("source"))) && ("notification".equalsIgnoreCase(fragmentEntry.getFragment().getArguments().getString("source"))))) {
                SourceManager.getInstance().clearTabs();
                Intent intent =
                        new Intent(context, MainActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Hides the overlay at once; setting the sheet to hidden fires bottomSheetCallback, which
     * restores the tab and runs any picked menu item.
     */
    private void hideBottomSheet() {
        transparentView.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void setupViews() {
        // The bottom bar and sheet containers are made visible here.
        getRootView().findViewById(R.id.bottom_navigation_view_content).setVisibility(View.VISIBLE);
        getRootView().findViewById(R.id.bottom_sheet_parent_content).setVisibility(View.VISIBLE);
        bottomNavigationView = ((BottomNavigationView) getRootView().findViewById(R.id.bottom_navigation));

        // The listener is wrapped by the debounce helper, so rapid repeated taps are filtered
        // before reaching navItemSelectedListener.
        DebounceClickListenerUtil.setDebouncedNavigationItemSelectedListener(bottomNavigationView, navItemSelectedListener);

        // Icon tint comes from a color state list built from the brand primary color and black.
        bottomNavigationView.setItemIconTintList(Util.getColorStateList(UiUtil.getBrandedPrimaryColorWithDefault(), Color.BLACK));
        bottomNavigationView.getMenu().findItem(R.id.navigation_hello)
                .setTitle(StringUtils.getCustomString(R.string.hello_screen_title));
        navigationRecyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerViewNavigation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        navigationRecyclerView.setLayoutManager(layoutManager);
        transparentView = getRootView().findViewById(R.id.transparent_view);

        transparentView = getRootView().findViewById(R.id.transparent_view);
        bottomSheetParent = getRootView().findViewById(R.id.bottom_sheet_parent);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetParent);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        // The sheet starts hidden and is shown only by openHamburgerMenu.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetParent.setBackgroundColor(activity.getResources().getColor(android.R.color.white));

        previousTabId = R.id.navigation_hello;

        // The manager dashboard becomes home, with the FAB flag on, when the manager view is
        // enabled and the combined manager-view-and-performance flag is off; otherwise home is the
        // hello screen, with the FAB flag taken from isHelloFabHidden.
        boolean isManagerViewEnabled = AppConfig.getFeaturesConfig() != null
                && AppConfig.getFeaturesConfig().getManagerView() != null && AppConfig.getFeaturesConfig()
                .getManagerView().isEnable();

        if (!CommonUtils.INSTANCE.isManagerViewAndPerformanceTabEnabled() && isManagerViewEnabled) {
            homeFragment = new ManagerDashboardFragment();
            isHomeTabEnabled = true;
        } else {
            homeFragment = new HelloScreenFragment();
            isHomeTabEnabled = AppConfig.isHelloFabHidden();
        }

        calendarFragment = new CalendarFragment();
        // Without the aux flag, no performance fragment is created and the TAB3 root is null; the
        // performance item is hidden in that case.
        if (AppConfig.isAuxFlagEnabled()) {
            performanceFragment = new PerformanceTabFragment();
        }
        nudgesFragment = NudgeManager.INSTANCE.createNudgeFragment();
        moreFragment = new PlaceholderTrendFragment();

        // In override mode, the given fragment becomes home and the bottom group is made
        // uncheckable, so no tab shows as selected.
        if (overrideFragment != null) {
            homeFragment = overrideFragment;
            bottomNavigationView.getMenu().setGroupCheckable(0, false, false);
        }

        currentTabId = R.id.navigation_hello;
        previousTabId = R.id.navigation_hello;

        // Drops any earlier controller and its stack if setup runs again.
        if (fragNavController != null) {
            fragNavController.clearStack();
            fragNavController = null;
        }

        fragNavController = new FragNavController(activity.getSupportFragmentManager(), R.id.new_ui_content_frame);

        fragNavController.setRootFragmentListener(this);
        fragNavController.setTransactionListener(this);
        fragNavController.setFragmentHideStrategy(1);
        // Starts on the root stack for initialTabIndex; for example, index 1 opens the calendar
        // stack, because getRootFragment maps TAB2 to it.
        fragNavController.initialize(initialTabIndex, null);

        if(overrideFragment == null){
            bottomNavigationView.setSelectedItemId(itemIdForTabIndex(initialTabIndex));
            SourceManager.getInstance().selectTab("home", "home");
            // initialize rebuilds the bottom menu right after this method returns, which resets
            // the checked item, so the initial tab is checked again 200 ms later through both
            // handlers.
            new Handler().postDelayed(this::checkInitialTab, 200);
            new android.os.Handler(Looper.getMainLooper()).postDelayed(this::checkInitialTabDelayed, 200);

            // Reads the item by position in the menu as it is before the rebuild; when position
            // initialTabIndex holds performance, the toolbar starts hidden, as it does on a
            // performance tap.
            MenuItem initialTabItem = bottomNavigationView.getMenu().getItem(initialTabIndex);
            if(initialTabItem.getItemId() == R.id.navigation_performance) {
                updateToolbarVisibility(false);
            }
        }

        // The reselect listener is attached last, after the initial selection above.
        DebounceClickListenerUtil.setDebouncedNavigationItemReselectedListener(bottomNavigationView, navItemReselectedListener);
    }

    private void checkInitialTab() {
        updateCheckedTab(itemIdForTabIndex(initialTabIndex));
    }

    private void checkInitialTabDelayed() {
        updateCheckedTab(itemIdForTabIndex(initialTabIndex));
    }

    /**
     * A tap on the tab that is already selected goes through onNavItemSelected, not the selected
     * listener.
     */
    private NavigationBarView.OnItemReselectedListener navItemReselectedListener = item -> onNavItemSelected(item);

    /**
     * Handles reselection. In override mode, a non-more tab restarts the activity, and more closes
     * an expanded sheet. Otherwise more toggles the sheet, and another tab either, when at its
     * root, tracks the tap and posts a code-1 CodedBundle with no arguments, or clears the stack
     * back to its root.
     */
    private void onNavItemSelected(@NonNull MenuItem item) {
        if (overrideFragment != null) {
            if (item.getItemId() != R.id.navigation_more) {
                launchMainActivity(item);
                return;
            }

            // When the sheet is not expanded, override mode falls through and opens it like any
            // other more tap.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                hideBottomSheet();
                return;
            }
        }
        if (item.getItemId() == R.id.navigation_more) {
            openHamburgerMenu(item.getItemId());
        } else {
            if (item.getItemId() == R.id.navigation_performance) {
                updateToolbarVisibility(false);
            }
            if (fragNavController.isRootFragment()) {
                trackNavigationEvent(item);
                de.greenrobot.event.EventBus.getDefault().post(new CodedBundle(1, null));
            } else {
                fragNavController.clearStack();
            }
        }
    }

    private AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Posts the same code-1 CodedBundle as a reselect, but carrying the fragment's arguments.
     */
    private static void postFragmentArguments(FragmentEntry fragmentEntry) {
        de.greenrobot.event.EventBus.getDefault().post(new CodedBundle(1, fragmentEntry.getFragment().getArguments()));
    }

    private void clearFabState(){
        if (mainActivityListener != null) {
            mainActivityListener.onDrawerToggled(false);
        }
    }

    private static void setToolbarVisible(Toolbar toolbar, boolean visible) {
        toolbar.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns to the home stack. If it holds only its root, a toast tells the user that the next
     * back press exits, since back on the home root finishes the activity; the bottom bar is then
     * moved to hello.
     */
    private void popToHome(){
        fragNavController.switchTab(FragNavController.TAB1);
        if (fragNavController.getStack(FragNavController.TAB1).size() == 1) {
            Toast.makeText(getActivity(), StringUtils.getString(R.string.exit_confirm), Toast.LENGTH_LONG).show();
        }
        bottomNavigationView.setSelectedItemId(R.id.navigation_hello);
    }

    /**
     * The three action-bar checks run in order and the last one that applies wins: up is shown off
     * the root, forced on in override mode, and forced off on the TAB5 stack below three
     * fragments. For example, TAB5 holding [placeholder, picked screen] has size 2, so up is
     * hidden even though it is not at root.
     */
    private void onFragmentChanged(@NonNull Fragment currentFragment) {
        if (getActivity().getSupportActionBar() != null) {
            if (fragNavController != null ) {
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment());
            }
        }

        if (getActivity().getSupportActionBar() != null) {
            if (fragNavController != null && overrideFragment != null) {
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        boolean isPerformanceTab = fragNavController.getCurrentStackIndex() == FragNavController.TAB5;
        boolean isLessFragments = fragNavController.getCurrentStack().size()<3;
        if (getActivity().getSupportActionBar() != null) {
            if (fragNavController != null && isPerformanceTab && isLessFragments) {
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        if (Util.isUserProfileEnabled()) {
            Util.showUserAvatarOnToolbar(activity,
                    (currentFragment instanceof HelloScreenFragment || currentFragment instanceof ManagerDashboardFragment));
        }

        String currentFragmentTag = currentFragment.getTag();
        // If a spec was stored for this fragment's tag, through addActivitySpecFabShown for
        // example, it is re-posted as an ActivitySpecHolder so listeners can apply its title,
        // subtitle, FAB and module.
        if (SourceRouteUtil.getActivitySpecHashMap().get(currentFragmentTag) != null) {
            String title = SourceRouteUtil.getActivitySpecHashMap().get(currentFragmentTag).getTitle();
            String subTitle = SourceRouteUtil.getActivitySpecHashMap().get(currentFragmentTag).getSubTitle();
            boolean fabShown = SourceRouteUtil.getActivitySpecHashMap().get(currentFragmentTag).isFabShown();
            String module = SourceRouteUtil.getActivitySpecHashMap().get(currentFragmentTag).getModule();
            de.greenrobot.event.EventBus.getDefault().post(new ActivitySpecHolder(new ActivitySpec(title, subTitle, fabShown, module)));
        }

        // The API-failure indicator is true only for the hello screen when it reports cards from
        // config; every other fragment posts false.
        if (currentFragment instanceof HelloScreenFragment) {
            HelloScreenFragment helloScreenFragment = (HelloScreenFragment) currentFragment;
            de.greenrobot.event.EventBus.getDefault().post(new ApiFailureIndicatorState(helloScreenFragment.isCardsFromConfig()));
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new ApiFailureIndicatorState(false));
        }

        // Home fragments set the parent screen name ("coach_dashboard" or "hello") and restore the
        // home FAB state.
        if (currentFragment instanceof HelloScreenFragment || currentFragment instanceof ManagerDashboardFragment) {
            DataController.setParentScreenName((currentFragment instanceof ManagerDashboardFragment) ? "coach_dashboard" : "hello");

            if (mainActivityListener != null) {
                mainActivityListener.onDrawerToggled(isHomeTabEnabled);
            }

        } else if (currentFragment instanceof MyActionsFragment || currentFragment instanceof PerformanceTabFragment) {
            // Clear the FAB state after a short delay
            new Handler().postDelayed(this::clearFabState, 100);

        }
    }

    /**
     * No-op when no activity was given; otherwise UiUtil decides whether to secure the window.
     */
    public void secureScreen() {
        if (activity != null) {
            UiUtil.shouldSecureScreen(activity);
        }
    }

    /**
     * Returns early when there is no features config or no screenshot setting. It adds FLAG_SECURE
     * only when screenshots are explicitly disabled, and this method never removes the flag.
     */
    public void applyScreenshotPolicy() {
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        if (featuresConfig == null || featuresConfig.getActivityScreenshots() == null) {
            return;
        }
        if (featuresConfig.getActivityScreenshots() != null && !featuresConfig.getActivityScreenshots().isEnabled()) {
            //This will prevent us from taking screenshot of the screen and blocks the content in the recents app screen
            Activity activity = (Activity) this.activity;
            if (activity != null)
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Main tab switcher. It returns true once it has handled the tap and false for ids it does not
     * know, in which case the bottom bar does not select the item.
     */
    private NavigationBarView.OnItemSelectedListener navItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            // When chat support is configured and enabled, the unread count is refreshed on every
            // tap.
            if (AppConfig.getFreshChatConfig() != null
                    && AppConfig.getFeatures().getChatSupportConfig() != null
                    && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
                FreshChatUtil.unreadCount(VymoApplication.getAppContext());
            }

            // Override mode never switches tabs in place; any tab other than more restarts the
            // main activity.
            if (overrideFragment != null && item.getItemId() != R.id.navigation_more) {
                launchMainActivity(item);
                return true;
            }

            if (mainActivityListener != null) {
                mainActivityListener.onMenuClosed();
            }

            // Leaving while on the TAB5 stack clears it, so the next menu pick starts from its
            // root.
            if (fragNavController.getCurrentStackIndex() == FragNavController.TAB5) {
                fragNavController.clearStack();
            }

            switch (item.getItemId()) {
                case R.id.navigation_performance:
                    // Offline mode is turned on only for the hello tab; every other tab turns it
                    // off.
                    DataController.setOfflineModeEnabled(Boolean.FALSE);
                    hideBottomSheet();
                    secureScreen();
                    PerformanceTracker.INSTANCE.trackTabClicked();
                    // previousTabId moves only on a real tab change, so tapping the same tab twice
                    // keeps the earlier tab available for the sheet to return to.
                    if (currentTabId != item.getItemId()) {
                        previousTabId = currentTabId;
                        currentTabId = item.getItemId();
                    }
                    fragNavController.switchTab(FragNavController.TAB3);
                    if (mainActivityListener != null) {
                        mainActivityListener.onDrawerToggled(false);
                    }
                    // Stores FAB-hidden for the performance root's tag so onFragmentChanged
                    // re-posts that spec whenever this fragment is shown.
                    SourceRouteUtil.addActivitySpecFabShown(performanceFragment.getTag(), false);
                    // The toolbar stays hidden on the performance root and shows when a screen is
                    // pushed above it, for example a stack of size 2.
                    updateToolbarVisibility(fragNavController.getCurrentStack().size() > 1);
                    return true;

                case R.id.navigation_hello:
                    updateToolbarVisibility(true);
                    DataController.setOfflineModeEnabled(Boolean.TRUE);
                    hideBottomSheet();
                    if (fragNavController != null) {
                        List<Fragment> fragments = fragNavController.getStack(FragNavController.TAB1);
                        // The home tab secures the screen only when its stack is at the root.
                        if (fragments.size() == 1) {
                            secureScreen();
                        }
                    }
                    SourceManager.getInstance().selectTab("home", "home");
                    if (!JourneyManager.getInstance().hasJourney()) {
                        JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("home"));
                    }
                    if (currentTabId != item.getItemId()) {
                        previousTabId = currentTabId;
                        currentTabId = item.getItemId();
                    }
                    fragNavController.switchTab(FragNavController.TAB1);
                    if (mainActivityListener != null) {
                        mainActivityListener.onDrawerToggled(isHomeTabEnabled);
                    }
                    SourceRouteUtil.addActivitySpecFabShown(homeFragment.getTag(), isHomeTabEnabled);
                    trackNavigationEvent(item);

                    return true;
                case R.id.navigation_notifications:
                case R.id.navigation_nudges:
                    updateToolbarVisibility(true);
                    DataController.setOfflineModeEnabled(Boolean.FALSE);
                    hideBottomSheet();
                    secureScreen();
                    NudgeAnalytics.INSTANCE.trackTabClicked();
                    if (currentTabId != item.getItemId()) {
                        previousTabId = currentTabId;
                        currentTabId = item.getItemId();
                    }
                    fragNavController.switchTab(FragNavController.TAB4);
                    if (mainActivityListener != null) {
                        mainActivityListener.onDrawerToggled(false);
                    }
                    SourceRouteUtil.addActivitySpecFabShown(nudgesFragment.getTag(), false);
                    // Opening the nudges tab clears the seen badge at position 3.
                    removeSeenBadge();
                    return true;
                case R.id.navigation_calendar:
                    updateToolbarVisibility(true);
                    DataController.setOfflineModeEnabled(Boolean.FALSE);
                    hideBottomSheet();
                    // The calendar tab applies the config screenshot policy instead of calling
                    // secureScreen.
                    applyScreenshotPolicy();
                    SourceManager.getInstance().selectTab("calendar", "calendar");
                    if (!JourneyManager.getInstance().hasJourney()) {
                        JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("calendar"));
                    }
                    if (currentTabId != item.getItemId()) {
                        previousTabId = currentTabId;
                        currentTabId = item.getItemId();
                    }
                    fragNavController.switchTab(FragNavController.TAB2);
                    if (mainActivityListener != null) {
                        mainActivityListener.onDrawerToggled(true);
                    }
                    SourceRouteUtil.addActivitySpecFabShown(calendarFragment.getTag(), true);
                    trackNavigationEvent(item);
                    return true;
                // More does not switch a FragNav tab; it only opens or closes the sheet.
                case R.id.navigation_more:
                    DataController.setOfflineModeEnabled(Boolean.FALSE);
                    openHamburgerMenu(item.getItemId());
                    return true;
            }
            return false;
        }
    };

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // On hidden, a more tab falls back to the tab it came from, which is re-tracked and
            // re-checked. If a menu item was picked, it is run and more becomes current again.
            // Example: from calendar, tapping more sets previous to calendar and current to more;
            // dismissing the sheet restores calendar, while picking an item leaves more checked.
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    transparentView.setVisibility(View.GONE);
                    if (currentTabId == R.id.navigation_more) {
                        currentTabId = previousTabId;
                    }
                    trackTab(currentTabId);
                    updateCheckedTab(currentTabId);
                    if (selectedMenuItem != null) {
                        HamburgerMenuUtil.onMenuItemClicked(selectedMenuItem, activity,
                                mainActivityListener);
                        currentTabId = R.id.navigation_more;
                        updateCheckedTab(currentTabId);
                    }
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    // Both expanded and collapsed states keep the overlay visible, so a tap
                    // outside the sheet can close it.
                    transparentView.setVisibility(View.VISIBLE);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    transparentView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Showing is skipped when the controller's fragment from getCurrentFrag() has the same tag, which avoids
     * pushing the same screen twice.
     */
    private void showFragment(@NonNull Fragment fragment) {
        // Does nothing before setup or after launchMainActivity has nulled the controller.
        if(fragNavController != null) {
            if (!(fragNavController.getCurrentFrag() != null && fragNavController.getCurrentFrag().getTag().equals(fragment.getTag()))) {
                fragNavController.pushFragment(fragment);
            }
        }
    }

    /**
     * Toggles the sheet. When it is expanded, it is hidden and the bottom bar is moved back to the
     * earlier tab. Otherwise the tabs are recorded, a hamburger analytics event is sent, rows are
     * built on first use or rebound, and the sheet expands.
     */
    private void openHamburgerMenu(int itemId) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideBottomSheet();
            // If previousTabId is already more, the bottom bar selection is left as it is.
            if (previousTabId != itemId) {
                bottomNavigationView.setSelectedItemId(previousTabId);
            }
        } else {
            previousTabId = currentTabId;
            currentTabId = itemId;
            AnalyticsLogger
                    .createEvent(ANALYTICS_EVENT_TYPE.hamburger)
                    .put("screen_name", "hamburger")
                    .put("source_screen_name", DataController.getSourceScreenName())
                    .send();
            // An empty row list means the rows were never built, or that config produced none;
            // both cases run a full build.
            if (navigationItems.size() == 0) {
                buildMenuItems();
            } else {
                bindNavigationAdapter();
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void buildMenuItems() {
        // Clearing both collections keeps a rebuild from stacking duplicate rows or keeping
        // indexes that point at rows that no longer exist.
        tabIndexByName.clear();
        navigationItems.clear();

        ArrayList<NavigationData> linkItems = new ArrayList<>();
        Pair<Map<Integer, MenuSectionItem>, MenuSectionItem> menuSectionItems = BaseMainActivityV2.getMenuItemsWithSettings();

        //sort the menuSectionItems
        TreeMap<Integer, MenuSectionItem> sortedMenuSectionItems = new TreeMap<>(menuSectionItems.first);
        boolean showHelloManagerView = AppConfig.getFeaturesConfig() != null
                && AppConfig.getFeaturesConfig().getManagerView() != null
                && AppConfig.getFeaturesConfig().getManagerView().isEnable();
        boolean showCoachBetaTag =
                AppConfig.getFeaturesConfig() != null && AppConfig.getFeaturesConfig().getManagerView() != null && AppConfig.getFeaturesConfig().getManagerView().isShowBetaTag();
        String linksLabel = StringUtils.getString(R.string.links);
        for (HashMap.Entry<Integer, MenuSectionItem> entry : sortedMenuSectionItems.entrySet()) {
            MenuSectionItem item = entry.getValue();
            NavigationData navigationData = new NavigationData();
            navigationData.setMenuSectionItem(item);
            navigationData.setIcon(BaseMainActivityV2.getMenuIcon(item));
            navigationData.setHideMenuIcon(false);
            navigationData.setSelected(false);
            navigationData.setBeta(false);
            if ("Coach_V1".equalsIgnoreCase(item.getCode()) && showCoachBetaTag) {
                navigationData.setBeta(true);
            }

            // A Coach_V1 row is dropped unless the combined manager-view-and-performance flag is
            // on. A hello row is dropped when the manager view is off or the aux flag is on.
            if (item.getCode().equalsIgnoreCase("Coach_V1") && !CommonUtils.INSTANCE.isManagerViewAndPerformanceTabEnabled()) {
                continue;
            } else if ("hello".equalsIgnoreCase(item.getCode()) && (!showHelloManagerView || AppConfig.isAuxFlagEnabled())) {
                continue;
            }

            // The links_code entry is not a row; its name becomes the label of the links group
            // built below.
            if (item.getCode().equalsIgnoreCase("links_code")) {
                linksLabel = item.getName();
                continue;
            }

            // Browser and embedded webview entries go into the links group without icons; each
            // link after the first starts with a divider.
            if (item.getType() != null && (item.getType().equalsIgnoreCase("browser_webview") || item.getType().equalsIgnoreCase("embedded_webview"))) {
                if (linkItems.size() > 0) {
                    navigationData.setDivider(true);
                }
                navigationData.setHideMenuIcon(true);
                navigationData.setLinkRow(true);
                linkItems.add(navigationData);
            } else {
                navigationItems.add(navigationData);
            }
        }

        // The links group becomes one row that holds the link rows as its nested navigation data;
        // it is added only if at least one link exists.
        if (linkItems.size() > 0) {

            MenuSectionItem item =
                    new DefaultMenuSectionItem("links", linksLabel, null, null, null);
            item.setNavigationData(linkItems);
            NavigationData navigationData = new NavigationData();
            navigationData.setMenuSectionItem(item);
            navigationData.setIcon(BaseMainActivityV2.getMenuIcon(item));
            navigationData.setSelected(false);
            navigationData.setBeta(false);
            navigationData.setNewTag(true);
            navigationData.setNewTagText(StringUtils.getString(R.string.new_tag_text));
            navigationItems.add(navigationData);
        }
        // The final order is the sorted config rows, the links group, the docs, LMS, module and
        // task rows, settings, then contact support.
        navigationItems.addAll(buildNavigationDataItems());
        navigationItems.add(buildSettingsItem(menuSectionItems.second));
        navigationItems.addAll(buildContactSupportItems());

        bindNavigationAdapter();
    }

    /**
     * Creates a new adapter over the shared row list each time, after UiUtil has processed that
     * list.
     */
    private void bindNavigationAdapter() {
        UiUtil.processNavigationData(navigationItems);
        NavigationMenuAdapter adapter = new NavigationMenuAdapter(navigationItems, activity, mainActivityListener);
        navigationRecyclerView.setAdapter(adapter);
    }

    /**
     * Applies only when the activity is a BaseActivity. The change is posted to the toolbar so it
     * runs after the work already queued on the UI thread.
     */
    private void updateToolbarVisibility(boolean isVisible) {
        if (activity instanceof BaseActivity) {
            Toolbar toolbar = ((BaseActivity) activity).getToolbar();
            toolbar.post(() -> {
                setToolbarVisible(toolbar, isVisible);
            });
        }
    }

    /**
     * Only the calendar and hello tabs send a tap event; for home, the screen name depends on
     * whether the dashboard or the hello screen is the home root.
     */
    private void trackNavigationEvent(MenuItem item) {
        Properties properties = new Properties();
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_calendar) {
            DataController.setParentScreenName("calendar");
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "calendar");
            InstrumentationManager.trackEvent("Calendar Tab Clicked", properties);
        } else if (itemId == R.id.navigation_hello) {
            DataController.setParentScreenName((homeFragment instanceof ManagerDashboardFragment) ? "coach_dashboard" : "hello");
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), DataController.getParentScreenName());
            InstrumentationManager.trackEvent("Home Tab Clicked", properties);
        }
    }

    /**
     * Matches the five roots TAB1 to TAB5 served by getRootFragment.
     */
    @Override
    public int getNumberOfRootFragments() {
        return 5;
    }

    /**
     * Pushes, pops and tab switches all pass through onFragmentChanged.
     */
    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
        onFragmentChanged(fragment);
    }

    @Override
    public void onTabTransaction(@NonNull Fragment fragment, int i) {
        onFragmentChanged(fragment);
    }

    /**
     * TAB1 to TAB5 map to home, calendar, performance, nudges and the more placeholder, matching
     * the menu positions 0 to 4; any other index falls back to home.
     */
    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case FragNavController.TAB1:
                return homeFragment;
            case FragNavController.TAB2:
                return calendarFragment;
            case FragNavController.TAB3:
                return performanceFragment;
            case FragNavController.TAB4:
                return nudgesFragment;
            case FragNavController.TAB5:
                return moreFragment;
        }
        return homeFragment;
    }


    /**
     * Back from a tab root goes home, back from the home root exits, and back elsewhere pops the
     * current stack; the activity finishes when nothing is left to pop.
     */
    public void onBackPressed() {
        // Back is ignored while the metrics pager is showing in the current stack.
        if(PerformanceCardUtils.INSTANCE.isMetricsPagerShowing(fragNavController.getCurrentStack())){
            return;
        }
        switch (currentTabId) {
            case R.id.navigation_hello:
                if (fragNavController.isRootFragment()) {
                    getActivity().finish();
                    return;
                }
                break;
            case R.id.navigation_calendar:
            case R.id.navigation_notifications:
            case R.id.navigation_nudges:
                if (fragNavController.isRootFragment()) {
                    popToHome();
                    return;
                }
                break;
            case R.id.navigation_performance:
                // A stack of two or fewer means this pop lands on the performance root, whose
                // toolbar is hidden.
                if(fragNavController.getCurrentStack().size()<=2) {
                    updateToolbarVisibility(false);
                }
                if (fragNavController.isRootFragment()) {
                    popToHome();
                    return;
                }
                break;
            case R.id.navigation_more:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    hideBottomSheet();
                    return;
                } else if (fragNavController.isRootFragment() || fragNavController.getCurrentStack().size() <= 2) {
                    fragNavController.clearStack();
                    popToHome();
                    return;
                }
                break;
            default:
                break;
        }

        // popFragment returning false means the stack held only its root, so the activity
        // finishes.
        if (!fragNavController.popFragment()) {
            getActivity().finish();
        }
    }


    /**
     * The order matters: setupViews creates the views and controller that later steps use, and
     * buildMenuItems fills the rows ahead of time. rebuildBottomMenu replaces the menu, so
     * updatePerformanceItemVisibility must run after it, or the visibility set on the old menu
     * would be lost.
     */
    public void initialize(boolean isNewUiEnabled) {
        if (isNewUiEnabled) {
            setupViews();
            setupTransparentViewClick();
            HamburgerMenuUtil.setupDrawerHeader(activity, getRootView(), true);
            buildMenuItems();
            rebuildBottomMenu();
            updatePerformanceItemVisibility();
        }
    }


    /**
     * A lead opens the DSM bottom sheet for it. A menu item makes the bottom group checkable
     * again, stores the item and hides the sheet; the item is stored first so the hidden callback
     * finds it and runs it.
     */
    public void onEvent(Event event) {
        Lead lead = event.getLead();
        if (lead != null) {
            ListWrapperActivity.showDsmBottomSheet(activity, lead);
        } else if (event.getItem() != null) {
            bottomNavigationView.getMenu().setGroupCheckable(0, true, true);
            selectedMenuItem = event.getItem();
            hideBottomSheet();
        }
    }

    /**
     * Sets the same count on every row flagged as having an unread count; in this code, only the
     * contact support row sets that flag.
     */
    public void onEvent(IntValue intValue) {
        for (NavigationData data : navigationItems) {
            if (data != null && data.getUnreadCountAvailable()) {
                data.setUnreadCount(intValue.getValue());
            }
        }
    }

    /**
     * Each branch ends with the FAB state and the stored spec taken from the entry's selected
     * flag.
     */
    public void onEvent(FragmentEntry fragmentEntry) {
        if (fragmentEntry.getFragment() instanceof CalendarFragment) {
            // A non-empty calendar stack means its root already exists, so the new arguments are
            // also sent through the bus below.
            boolean isBackStackingRequired = !Util.isListEmpty(fragNavController.getStack(FragNavController.TAB2));
            // The new arguments go onto the calendar root fragment instance that this controller
            // already holds.
            calendarFragment.setArguments(fragmentEntry.getFragment().getArguments());
            previousTabId = currentTabId;
            currentTabId = R.id.navigation_calendar;
            if (mainActivityListener != null) {
                mainActivityListener.onDrawerToggled(true);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            fragNavController.switchTab(FragNavController.TAB2);
            bottomNavigationView.setSelectedItemId(R.id.navigation_calendar);
            fragNavController.clearStack();
            if (isBackStackingRequired) {
                // Posted to the main looper so the arguments arrive after the tab switch and stack
                // clear above.
                new Handler(Looper.getMainLooper()).post(() -> postFragmentArguments(fragmentEntry));
            }
        } else if (fragmentEntry.getFragment() instanceof MyActionsFragment) {
            nudgesFragment.setArguments(fragmentEntry.getFragment().getArguments());
            previousTabId = currentTabId;
            currentTabId = R.id.navigation_nudges;
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomNavigationView.setSelectedItemId(R.id.navigation_nudges);
            fragNavController.switchTab(FragNavController.TAB4);
            fragNavController.clearStack();
            removeSeenBadge();
            // The nudges root gets the new arguments, its stack is cleared to the root, and the
            // filter arguments are then applied to it.
            NudgeManager.INSTANCE.applyFilterArguments(nudgesFragment);
        } else if (fragmentEntry.getFragment() instanceof PerformanceTabFragment) {
            performanceFragment.setArguments(fragmentEntry.getFragment().getArguments());
            previousTabId = currentTabId;
            currentTabId = R.id.navigation_performance;
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomNavigationView.setSelectedItemId(R.id.navigation_performance);
            fragNavController.switchTab(FragNavController.TAB3);
            fragNavController.clearStack();
        } else if (selectedMenuItem != null) {
            // A fragment that arrives while a menu item is pending counts as that item's screen
            // and is shown on the TAB5 stack.
            selectedMenuItem = null;
            fragNavController.switchTab(FragNavController.TAB5);
            // The current screen is kept only when the new one is a common fragment of the same
            // class; otherwise the stack is cleared and the new screen pushed.
            if (!HamburgerMenuUtil.isCommonFragment(fragmentEntry.getFragment())
                    || !Util.isFragmentClassSame(fragNavController.getCurrentFrag(), fragmentEntry.getFragment())) {
                fragNavController.clearStack();
                showFragment(fragmentEntry.getFragment());
            }
        } else {
            Bundle bundle = fragmentEntry.getFragment().getArguments();
            // A "frag_pop" flag pops the top screen before the push, making it a replace, and is
            // then removed so a reused bundle does not pop again.
            if (bundle != null && bundle.getBoolean("frag_pop")) {
                fragNavController.popFragment();
                bundle.remove("frag_pop");
                fragmentEntry.getFragment().setArguments(bundle);
            }

            // A push onto a stack rooted at the performance tab shows the toolbar, which is hidden
            // on that root.
            if (!Util.isListEmpty(fragNavController.getCurrentStack()) && fragNavController.getCurrentStack().get(0) instanceof PerformanceTabFragment) {
                updateToolbarVisibility(true);
            }
            showFragment(fragmentEntry.getFragment());
        }

        if (mainActivityListener != null) {
            mainActivityListener.onDrawerToggled(fragmentEntry.getSelected());
            SourceRouteUtil.addActivitySpecFabShown(fragmentEntry.getFragment()
                    .getTag(), fragmentEntry.getSelected());
        }
    }

    /**
     * Same as the four-argument constructor, but also sets the starting tab position, for example
     * 1 for calendar.
     */
    public MainNavigationController(AppCompatActivity activity, Fragment fragment, View rootView,
                                    BaseMainActivityV2.MainActivityListener mainActivityListener,
                                    int tabIndex) {
        this(activity, fragment, rootView, mainActivityListener);
        this.initialTabIndex = tabIndex;
    }

    /**
     * Shows or removes the seen badge on the bottom item at position 3.
     */
    public void onEvent(UpdateBottomNavBadgeEvent event) {
        if (event.isShowBadge()) {
            showSeenBadge();
        } else {
            removeSeenBadge();
        }
    }
}
