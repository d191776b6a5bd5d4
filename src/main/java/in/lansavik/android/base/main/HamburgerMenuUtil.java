/*
 * Turns configured menu items into screens and fills in the navigation drawer header.
 * onMenuItemClicked checks the clicked item in a fixed order: first the attendance code, then the
 * browser or embedded webview type, then known codes, and last a fallback for module lists and the
 * hello and Coach_V1 screens. Depending on that, it opens a browser, starts an activity, or builds
 * a fragment. When DataController.isNewView() is true, most fragments are posted on the EventBus
 * as a FragmentEntry; otherwise the code starts wrapper activities or swaps the fragment into
 * content_frame. createFragmentForListType maps a list_type extra to a fragment and is reused by
 * the new-view settings and reports paths. setupDrawerHeader and setupNavigationSwitch read the
 * shared DataController, ConfigAccessor and AppConfig state, and the switch restarts the task into
 * one of two main activities.
 */
package in.lansavik.android.base.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.logging.AnalyticsLogger;
import app.settings.AppConfig;
import backlog.BacklogListFragment;
import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;
import calendar.RelationsTaskListFragment;
import calendar.RelationshipsVoListFragment;
import app.calendar.buttons.ManagerDashboardFragment;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.dashboard.DashboardFragment;
import app.dashboard.MetricsFragment2;
import app.dashboard.MetricsFragment;
import app.dashboard.TableDashboardFragment;
import app.drafts.DraftsListFragment;
import events.EventBus;
import app.feed.ActivityFeedFragment;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import launcher.ActivityLauncher;
import app.leadlist.LeadListFragment;
import app.leadlist.ReferralListFragment;
import ui.links.LinksListFragment;
import app.ui.model.FragmentEntry;
import app.notification.NotificationListFragment;
import app.notification.NotificationUtil;
import app.integrations.UserProfileFragment;
import targets.TargetsFragment;
import app.analytics.AnalyticsTracker;
import app.approval.ApproverFetcher;

import com.getvymo.android.R;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.attendance.AttendanceActivity;
import in.lansavik.android.base.bi.ReportsListFragment;
import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.docs.DocsListActivity;
import in.lansavik.android.base.drafts.view.DraftsListActivity;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lms.ui.LMSListActivity;
import in.lansavik.android.base.login.EventLogsFragment;
import in.lansavik.android.base.login.VymoWebviewActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.phone.AtcListFragment;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.Branding;
import in.lansavik.android.core.models.config.BrowserWebviewMenuSectionItem;
import in.lansavik.android.core.models.config.EmbeddedWebviewMenuSectionItem;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.List;
import java.util.Map;

/**
 * A holder of static methods only, with no instance state. Everything it reads comes from the
 * shared DataController, ConfigAccessor and AppConfig accessors, so results depend on their state
 * at the moment of the call.
 */
public class HamburgerMenuUtil {

    // Builds the fragment for the "list_type" extra of the intent, passing the intent extras as arguments
    public static Fragment createFragmentForListType(Intent intent) {
        // A null intent, or one without the list_type extra, skips the switch and reaches the
        // logging at the end, so callers must be ready for a null fragment.
        if (intent != null && intent.hasExtra("list_type")) {
            String listType = intent.getStringExtra("list_type");
            Fragment fragment;
            // The keys are matched case-sensitively. Some keys share a fragment: "task" and
            // "calendar_items_list" both give CalendarItemListFragment, and "Coach_V1" and
            // "dashboards" both give DashboardFragment. Every fragment receives the whole extras
            // bundle as its arguments, so keys such as title, source and start_state reach it
            // unchanged.
            switch (listType) {
                case "calendar_items_list":
                    fragment = new CalendarItemListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "targets":
                    fragment = new TargetsFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "recent_activity":
                    fragment = new ActivityFeedFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "metrics_dashboard":
                    fragment = new MetricsFragment2();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "call_logs":
                    fragment = new AtcListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "Coach_V1":
                    fragment = new DashboardFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "calendar":
                    fragment = new CalendarFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "task":
                    fragment = new CalendarItemListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "leads":
                    fragment = new LeadListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "table":
                    fragment = new TableDashboardFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "metrics":
                    fragment = new MetricsFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "event_logs":
                    fragment = new EventLogsFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "referal":
                    fragment = new ReferralListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                // onMenuItemClicked's reports branch relies on this key in new-view mode to get
                // ReportsListFragment from the intent it builds.
                case "reports":
                    fragment = new ReportsListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "notifications":
                    fragment = new NotificationListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "relations_task_list":
                    fragment = new RelationsTaskListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                // onMenuItemClicked's settings branch relies on this key in new-view mode, so a
                // settings click becomes a UserProfileFragment carrying title and source.
                case "settings":
                    fragment = new UserProfileFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "dashboards":
                    fragment = new DashboardFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "relations_vo_list":
                    fragment = new RelationshipsVoListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;
                case "backlogs":
                    fragment = new BacklogListFragment();
                    fragment.setArguments(intent.getExtras());
                    return fragment;

                // Any unlisted value, including a different letter case such as "Calendar", is
                // logged and reported as a non-fatal crash, and the caller receives null.
                default:
                    Log.e("FWA", "returning null fragment for " + intent.getStringExtra("list_type"));
                    Util.recordNonFatalCrash("returning null fragment for " + intent.getStringExtra("list_type"));
                    return null;
            }

        }
        // The same report is made when list_type is absent, so both failure cases show up in crash
        // reporting rather than failing silently.
        Log.e("FWA", "returning null because there is not list_type in intent while launching ListWrapperActivity");
        Util.recordNonFatalCrash("returning null because there is not list_type in intent while launching ListWrapperActivity");
        return null;
    }

    /**
     * Returns true only for fragments of the EmptyMarker type; this check does no other inspection
     * of the fragment.
     */
    public static boolean isCommonFragment(Fragment f) {
        return f instanceof EmptyMarker;
    }


    /**
     * Each key is written only when the item's value is non-null, and strings is written as a JSON
     * string of the map. A null item gives an empty bundle. Callers later use containsKey to
     * decide whether to attach the bundle, so a missing field must mean a missing key, never a
     * null value. For example, an item with only a pref_name gives a bundle with one key.
     */
    private static Bundle buildMenuItemBundle(MenuSectionItem item) {
        Bundle b = new Bundle();
        if (item != null) {
            if (item.getStartState() != null)
                b.putString("start_state", item.getStartState());
            if (item.getPrefName() != null)
                b.putString("pref_name", item.getPrefName());
            if (item.getStrings() != null)
                b.putString("strings", Gson.getInstance().toJson(item.getStrings()));
        }
        return b;
    }

    /**
     * Marks the profile as visited and builds a CardContext from the current user. It then resets
     * the tab and journey to "more", records the click, and opens the user's own profile with the
     * context serialized to JSON.
     */
    private static void openUserProfile(AppCompatActivity activity, View view) {
        DataController.setHasUserBeenToUserProfile(true);
        CardContext cardContext = new CardContext();
        cardContext.setUser(DataController.getUser());
        // Only the first result of the managers lookup becomes the manager; a null response or an
        // empty list leaves the manager unset rather than failing.
        Users approvers = ApproverFetcher.getUsers(CATEGORY.CATEGORY_MANAGERS, null);
        if(approvers != null && !Util.isListEmpty(approvers.getResults())) {
            User manager = approvers.getResults().get(0);
            cardContext.setManager(new CodeName(manager.getCode(), manager.getName()));
        }
        // This is the same "more" tab selection and journey trim that onMenuItemClicked does, so
        // opening the profile from the header leaves the navigation state as a menu click would.
        SourceManager.getInstance().selectTab("more", "more");
        JourneyManager.getInstance().trimJourney("more");
        AnalyticsTracker.getInstance().track("username_click_hamburger");
        Bundle b = new Bundle();
        b.putString("data", Gson.getInstance().toJson(cardContext));
        b.putBoolean("is_self_profile", true);
        b.putBoolean("screen_rendered_event_on_destroy", true);
        b.putBoolean("end_journey_on_destory", true);
        UserProfileActivity.startUser360Detail(activity, b);
    }

    /**
     * The item must not be null, because its code is read straight away. The order of the checks
     * decides the outcome. Attendance is checked before the webview types, and the webview types
     * are checked before the other codes. So an item whose type is browser_webview opens the
     * browser even if its code is "settings".
     */
    public static void onMenuItemClicked(MenuSectionItem item, AppCompatActivity activity,
                                         BaseMainActivityV2.MenuItemListener menuItemListener) {

        // This runs before any branch, so every click, including those that return early with an
        // error toast, resets the tab and trims the journey to "more".
        SourceManager.getInstance().selectTab("more", "more");
        JourneyManager.getInstance().trimJourney("more");
        // The listener is told the menu closed and then opened, in that order, before any screen
        // is chosen; nothing is called when the listener is null.
        if (menuItemListener != null) {
            menuItemListener.onMenuClosed();
            menuItemListener.onMenuOpened();
        }
        // Attendance is matched by code alone, ignoring letter case, and is checked before the
        // item type, so it wins over any webview setting.
        if("attendance".equalsIgnoreCase(item.getCode()))
        {
            Intent intent = new Intent(activity, AttendanceActivity.class);
            Bundle bundle = new Bundle();
            // A missing attendance config counts as approval disabled; the flag is passed to
            // AttendanceActivity as enable_approval.
            boolean isAttendanceEnabled = ConfigAccessor.getAttendanceConfig2() != null &&
                    ConfigAccessor.getAttendanceConfig2().isEnableApproval();
            bundle.putBoolean("enable_approval", isAttendanceEnabled);
            intent.putExtras(bundle);
            ActivityLauncher.getInstance().launch(activity, intent);
            return;
        }
        String url = null;
        // An item qualifies either by being the browser subclass or by having type
        // "browser_webview" in any letter case. The subclass supplies its own URL, and a plain
        // item uses the base getUrl.
        if (item instanceof BrowserWebviewMenuSectionItem || (!TextUtils.isEmpty(item.getType()) && "browser_webview".equalsIgnoreCase(item.getType()))) {
            if (item instanceof BrowserWebviewMenuSectionItem) {
                BrowserWebviewMenuSectionItem menuSectionItem = (BrowserWebviewMenuSectionItem) item;
                url = menuSectionItem.getUrl();
            } else {
                url = item.getUrl();
            }
            // Unlike the embedded branch, no scheme check is made here, so any non-empty URL goes
            // to buildViewIntent; an empty one shows the invalid-URL toast and stops.
            if (url == null || TextUtils.isEmpty(url)) {
                Toast.makeText(activity, StringExtensionKt.getStringWhitelabel(activity, R.string.error_url_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            // If no installed app can handle the view intent, ActivityNotFoundException is caught
            // and the browser-missing toast is shown instead of a crash.
            try {
                Intent browserIntent = NotificationUtil.buildViewIntent(url);
                // Request code 123 is also used for the embedded webview, so onActivityResult
                // cannot tell the two apart by code.
                activity.startActivityForResult(browserIntent, 123);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(activity, StringUtils.getString(R.string.browser_not_installed), Toast.LENGTH_LONG).show();
            }
            return;
        } else if (item instanceof EmbeddedWebviewMenuSectionItem || (!TextUtils.isEmpty(item.getType()) && "embedded_webview".equalsIgnoreCase(item.getType()))) {
            if (item instanceof EmbeddedWebviewMenuSectionItem) {
                EmbeddedWebviewMenuSectionItem menuSectionItem = (EmbeddedWebviewMenuSectionItem) item;
                url = menuSectionItem.getUrl();
            } else {
                url = item.getUrl();
            }
            if (url == null || TextUtils.isEmpty(url) || (!url.startsWith("https") && !url.startsWith("http"))) {
                Toast.makeText(activity, StringExtensionKt.getStringWhitelabel(activity, R.string.error_url_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            // The webview activity receives the URL plus the item's name as title and its method,
            // payload, options and headers; note the headers go under the key "header".
            Intent intent = new Intent(activity, VymoWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", item.getName());
            intent.putExtra("method", item.getMethod());
            intent.putExtra("payload", item.getPayload());
            intent.putExtra("options", item.getOptions());
            intent.putExtra("header", item.getHeaders());

            activity.startActivityForResult(intent, 123);
            return;
        } else if ("settings".equalsIgnoreCase(item.getCode())) {
            // analytics
            Bundle mainBundle = new Bundle();
            // A plain journey of type settings is started before the screen opens, so later screen
            // events fall inside it.
            mainBundle.putString("journey_type", "settings");
            mainBundle.putString("journey_start", "more_menu_item_click");
            JourneyManager.getInstance().startPlainJourney(mainBundle);
            InstrumentationManager.trackEvent("Settings Clicked", null);

            // The intent is built in both modes. In new view only its extras are used, through
            // createFragmentForListType, to make the fragment that is posted; in old view the
            // wrapper activity itself is started.
            Intent profileIntent = new Intent(activity, MenuFragmentWrapperActivity.class);
            Bundle b = new Bundle();
            b.putString("title", item.getName());
            b.putString("list_type", "settings");
            b.putString("source", "main_source");
            profileIntent.putExtras(b);

            if (DataController.isNewView())
                EventBus.getInstance().post(new FragmentEntry(createFragmentForListType(profileIntent), false, false, false));
            else
                ActivityLauncher.getInstance().launch(activity, profileIntent);
            return;
        } else if ("contact_support".equalsIgnoreCase(item.getCode())) {
            // Contact support opens the FAQ screen and logs an event with the source screen name;
            // unlike docs or lms, it starts no journey.
            FreshChatUtil.showFAQs(activity);
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_contact_support)
                    .addString("source_screen_name", DataController.getSourceScreenName())
                    .send();
            return;
        } else if ("docs".equalsIgnoreCase(item.getCode())) {
            // analytics
            Bundle mainBundle = new Bundle();
            mainBundle.putString("journey_type", "docs");
            mainBundle.putString("journey_start", "more_menu_item_click");
            JourneyManager.getInstance().startPlainJourney(mainBundle);
            InstrumentationManager.trackEvent("Docs Clicked", null);

            // Docs and lms always start their own activities, whatever isNewView() returns.
            DocsListActivity.launch(activity, null);
            return;
        } else if ("lms".equalsIgnoreCase(item.getCode())) {
            // analytics
            Bundle mainBundle = new Bundle();
            mainBundle.putString("journey_type", "lms");
            mainBundle.putString("journey_start", "more_menu_item_click");
            JourneyManager.getInstance().startPlainJourney(mainBundle);
            InstrumentationManager.trackEvent("Learn Clicked", null);

            LMSListActivity.Companion.launch(activity, null, false);
            return;
        } else if ("reports".equalsIgnoreCase(item.getCode())) {
            // The reports bundle starts from the item's start_state, pref_name and strings, and
            // then adds title, list_type and source. The same bundle feeds either the new-view
            // fragment or the wrapper activity.
            Intent reportsIntent = new Intent(activity, MenuFragmentWrapperActivity.class);
            Bundle b = buildMenuItemBundle(item);
            b.putString("title", item.getName());
            b.putString("list_type", "reports");
            b.putString("source", "main_source");
            reportsIntent.putExtras(b);
            if (DataController.isNewView())
                EventBus.getInstance().post(new FragmentEntry(createFragmentForListType(reportsIntent), false, false, false));
            else
                MenuFragmentWrapperActivity.startFromActivity(activity, "reports", b);
            return;
        } else if ("notifications".equalsIgnoreCase(item.getCode()) || "notification".equalsIgnoreCase(item.getCode())) {
            MenuFragmentWrapperActivity.startFromActivity(activity, "notifications", buildMenuItemBundle(item));
            return;
        } else if ("recent_activity".equalsIgnoreCase(item.getCode())) {
            Bundle b = buildMenuItemBundle(item);
            b.putString("source", "main_source");
            MenuFragmentWrapperActivity.startFromActivity(activity, "recent_activity", b);
            return;
        } else if ("dashboards".equalsIgnoreCase(item.getCode())) {
            Bundle b = buildMenuItemBundle(item);
            b.putString("source", "main_source");
            MenuFragmentWrapperActivity.startFromActivity(activity, "dashboards", b);
            return;
        } else if ("metrics".equalsIgnoreCase(item.getCode())) {
            MenuFragmentWrapperActivity.startFromActivity(activity, "metrics", buildMenuItemBundle(item));
            return;
        } else if ("metrics_dashboard".equalsIgnoreCase(item.getCode())) {
            Bundle b = buildMenuItemBundle(item);
            b.putString("source", "main_source");
            MenuFragmentWrapperActivity.startFromActivity(activity, "metrics_dashboard", b);
            return;
        } else if ("table".equalsIgnoreCase(item.getCode())) {
            Bundle b = buildMenuItemBundle(item);
            b.putString("source", "main_source");
            MenuFragmentWrapperActivity.startFromActivity(activity, "table", b);
            return;
        } else if ("drafts".equalsIgnoreCase(item.getCode())) {
            // The intent is only used in old view; in new view a DraftsListFragment is posted
            // instead.
            Intent i = new Intent(activity, DraftsListActivity.class);
            if (DataController.isNewView()) {
                DraftsListFragment f = new DraftsListFragment();
                EventBus.getInstance().post(new FragmentEntry(f, false, false, false));
            } else
                activity.startActivity(i);
            return;
        } else if ("links".equalsIgnoreCase(item.getCode())) {
            // Links are always shown as a posted LinksListFragment, even in old view, with the
            // item's navigation data passed as JSON under "links".
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.hamburger_external_links)
                    .addString("screen_name", "external_links")
                    .addString("source_screen_name", DataController.getSourceScreenName())
                    .send();
            Fragment f = new LinksListFragment();
            Bundle b = new Bundle();
            b.putString("links", Gson.getInstance().toJson(item.getNavigationData()));
            b.putString("links_name", item.getName());
            f.setArguments(b);
            EventBus.getInstance().post(new FragmentEntry(f, false, false, false));
            return;
        } else {
            // This fallback handles items that are not webviews and have no recognized code. Items
            // with a strings map are treated as module lists, and in new view their card_type
            // decides between the leads and task lists. Anything else, or any old-view case, falls
            // through to the hello and Coach_V1 handling below.
            Map<String, String> stringMap = item.getStrings();
            if (stringMap != null) {
                Bundle b = new Bundle();
                String itemName = item.getName();
                String startState = item.getStartState();
                b.putString("source", "main_source");
                b.putString("start_state", startState);
                // The title prefers the module's name over the item's name. For example, a module
                // named "Leads" and an item named "My Leads" give "Leads". If both are empty, no
                // title key is set.
                ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);
                String moduleName = "";
                if (module != null && !TextUtils.isEmpty(module.getName())) {
                    moduleName = module.getName();
                }
                if (!TextUtils.isEmpty(moduleName)) {
                    b.putString("title", moduleName);
                } else if (itemName != null && !itemName.isEmpty()) {
                    b.putString("title", itemName);
                }

                // The strings key is filled from the config map for the start state, not from the
                // item's own strings map.
                if (ConfigAccessor.getConfigMapForKey(startState) != null) {
                    b.putString("strings", Gson.getInstance().toJson(ConfigAccessor.getConfigMapForKey(startState)));
                }

                // Every item in every main-menu section with the same start state is checked, and
                // each match overwrites pref_name, so the last match wins. With no match, or a
                // null start state, no pref_name is set.
                Menu mainmenu = ConfigAccessor.getMainMenu();
                if (mainmenu != null && mainmenu.getSections() != null && !mainmenu.getSections().isEmpty()) {
                    for (Section section : mainmenu.getSections()) {
                        if (section != null && section.getSectionItems() != null && !section.getSectionItems().isEmpty()) {
                            List<MenuSectionItem> items = section.getSectionItems();
                            for (MenuSectionItem m : items) {
                                if ((m.getStartState() != null) && m.getStartState().equals(startState)) {
                                    b.putString("pref_name", m.getPrefName());
                                }
                            }
                        }
                    }
                }

                if (DataController.isNewView()) {
                    Fragment f = null;
                    // card_type is compared ignoring letter case. A missing card_type gives null,
                    // which matches neither branch, so the code falls through.
                    if ("leads".equalsIgnoreCase(stringMap.get("card_type"))) {
                        b.putString("list_type", "leads");
                        f = new LeadListFragment();
                        f.setArguments(b);
                        Bundle mainBundle = new Bundle();
                        mainBundle.putString("journey_type", "vo_view");
                        mainBundle.putString("journey_start", "more_menu_item_click");
                        JourneyManager.getInstance().startPlainJourney(mainBundle);
                        // The leads list shows the FAB unless config hides other modules, while
                        // the task list below always passes true.
                        boolean showFab = !AppConfig.isOtherModulesHiddenInFab();
                        EventBus.getInstance().post(new FragmentEntry(f, showFab, false, false));
                        return;
                    } else if ("task".equalsIgnoreCase(stringMap.get("card_type"))) {
                        b.putString("list_type", "task");
                        // Only the task list gets origin "list", together with list_type "task",
                        // which CalendarItemListFragment receives as arguments.
                        b.putString("origin", "list");
                        f = new CalendarItemListFragment();
                        Bundle mainBundle = new Bundle();
                        mainBundle.putString("journey_type", "activity_view");
                        mainBundle.putString("journey_start", "more_menu_item_click");
                        JourneyManager.getInstance().startPlainJourney(mainBundle);
                        f.setArguments(b);

                        EventBus.getInstance().post(new FragmentEntry(f, true, false, false));
                        return;
                    }
                }
            }

            // Reached when the item has no strings map, when in old view, or when card_type is
            // neither leads nor task. The drawer toggle is set to true first; the hello case may
            // change it.
            if (menuItemListener != null) {
                menuItemListener.onDrawerToggled(true);
            }
            Fragment f;
            // "hello" is compared case-sensitively, unlike the other codes here. For example, a
            // code of "Hello" ends at the invalid-code toast.
            if ("hello".equals(item.getCode())) {
                if (menuItemListener != null)
                    menuItemListener.onDrawerToggled(AppConfig.isHelloFabHidden());
                f = HelloScreenFragment.newInstance();
                if (!DataController.isNewView())
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(UiUtil.getColor(R.color.tool_bar_background)));
            } else if ("Coach_V1" .equalsIgnoreCase(item.getCode())) {
                f = new ManagerDashboardFragment();
                if (!DataController.isNewView())
                    activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(UiUtil.getBrandedPrimaryColorWithDefault()));
            } else {
                // For an unrecognized code, the toast is shown and the listener gets a null
                // fragment; the method returns before any journey starts or any fragment is shown.
                Toast.makeText(activity, R.string.error_invalid_code, Toast.LENGTH_SHORT).show();
                if (menuItemListener != null)
                    menuItemListener.onMenuItemSelected(item, null);
                return;
            }

            // Arguments are attached only when the bundle has at least one key, so a fragment made
            // from an item with no start state, pref name or strings keeps whatever arguments it
            // already has.
            Bundle b = buildMenuItemBundle(item);
            if (b.containsKey("start_state") || b.containsKey("pref_name") || b.containsKey("strings")) {
                f.setArguments(b);
            }
            // The journey type is chosen by the fragment's class, and the journey is started
            // before the fragment is displayed.
            if (f instanceof HelloScreenFragment) {
                Bundle mainBundle = new Bundle();
                mainBundle.putString("journey_type", "hello");
                mainBundle.putString("journey_start", "more_menu_item_click");
                JourneyManager.getInstance().startPlainJourney(mainBundle);
            }
            if (f instanceof ManagerDashboardFragment) {
                Bundle mainBundle = new Bundle();
                mainBundle.putString("journey_type", "coach_dashboard");
                mainBundle.putString("journey_start", "more_menu_item_click");
                JourneyManager.getInstance().startPlainJourney(mainBundle);
            }
            // New view posts the fragment with the FAB shown. Old view replaces content_frame, but
            // skips it while the activity is finishing. commitAllowingStateLoss lets the commit
            // run even after the state was saved, at the cost of losing it if the activity is
            // later restored.
            if (DataController.isNewView())
                EventBus.getInstance().post(new FragmentEntry(f, true, false, false));
            else {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (!activity.isFinishing())
                    fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, f)
                        .commitAllowingStateLoss();
            }

            // The listener is told of the selection even in old view when the finishing check
            // skipped the transaction.
            if (menuItemListener != null) {
                menuItemListener.onMenuItemSelected(item, f);
            }
        }
    }


    /**
     * navigationViewLayout must contain drawer_header, and in old view also drawer_footer. The
     * switch is set up first. The New tag is hidden first and shown again only when the user
     * profile is enabled, so repeated calls reset it.
     */
    public static void setupDrawerHeader(AppCompatActivity activity, View navigationViewLayout, boolean isSwitchChecked) {
        View drawerHeader = navigationViewLayout.findViewById(R.id.drawer_header);
        setupNavigationSwitch(activity, navigationViewLayout, isSwitchChecked);
        View userInfoHeader = drawerHeader.findViewById(R.id.ll_user_info_header);
        View newTagView = drawerHeader.findViewById(R.id.new_tag_view);
        RelativeLayout rlNewTag = drawerHeader.findViewById(R.id.rlNewTag);
        TextView tvNewTag = drawerHeader.findViewById(R.id.tvNewTag);
        TextView tvCountText = drawerHeader.findViewById(R.id.tvCountText);
        hideNewTag(newTagView, rlNewTag, tvNewTag, tvCountText);
        TextView username = drawerHeader.findViewById(R.id.drawer_user_name);
        // The displayed name is the value from getStrippedGoalsText, turned into camel case; the
        // same value supplies the initials below.
        username.setText(StringUtils.toCamelCase(DataController.getStrippedGoalsText()));
        TextView subText = drawerHeader.findViewById(R.id.drawer_user_email);
        // The config's version name is rendered as HTML when present and non-empty; otherwise the
        // value from getStrippedCachedText is shown as plain text.
        if (ConfigAccessor.getAppVersionName() != null && !ConfigAccessor.getAppVersionName().isEmpty())
            subText.setText(Html.fromHtml(ConfigAccessor.getAppVersionName()));
        else {
            subText.setText(DataController.getStrippedCachedText());
        }
        Branding brandingObj = ConfigAccessor.getBranding();
        ImageView imageView;
        // When branding has a default logo, an initials circle is painted and shown, and the image
        // goes into drawer_people_image_new; otherwise it goes into drawer_people_image. Either
        // view is made visible.
        if (brandingObj != null && brandingObj.getDefaultLogo() != null) {
            TextView initialTextView = drawerHeader.findViewById(R.id.initial_tv);
            initialTextView.setText(StringUtils.getInitials(DataController.getStrippedGoalsText()));
            UiUtil.paintImageDrawable(initialTextView.getBackground(), UiUtil.getColor(R.color.circular_bg_color));
            initialTextView.setVisibility(View.VISIBLE);
            imageView = drawerHeader.findViewById(R.id.drawer_people_image_new);
        } else {
            imageView = drawerHeader.findViewById(R.id.drawer_people_image);
        }
        imageView.setVisibility(View.VISIBLE);

        // The icon URL is loaded resized to 500 by 500, with a placeholder drawable. On failure
        // the same placeholder is set again and centered, so the header never keeps a broken
        // image. Without a URL, nothing is loaded.
        if (UiUtil.getLeftMenuIconUrl(activity) != null && !TextUtils.isEmpty(UiUtil.getLeftMenuIconUrl(activity))) {
            ImageUtil.loadImageResized(activity, UiUtil.getLeftMenuIconUrl(activity),
                    imageView, 500, 500, R.drawable.vymo_black, new ImageUtil.Callback() {
                        @Override
                        public void onSuccess() {
                            Log.e("HamburgerMenuUtil","Image onSuccess");
                        }

                        @Override
                        public void onFailure() {
                            Log.e("HamburgerMenuUtil","Image onFailure");
                            imageView.setImageDrawable(UiUtil.getDrawable(R.drawable.vymo_black));
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    });
        }

        // Only when the profile is enabled does the header get 10dp side margins, a background and
        // the New tag, and become clickable to open the profile; otherwise this method adds no
        // click listener.
        if (Util.isUserProfileEnabled()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userInfoHeader.getLayoutParams();
            layoutParams.setMarginStart(UiUtil.getDpToPixel(10));
            layoutParams.setMarginEnd(UiUtil.getDpToPixel(10));
            userInfoHeader.setBackgroundColor(UiUtil.getColor(R.color.dashboard_details_bg));
            showNewTag(newTagView, rlNewTag, tvNewTag, tvCountText, StringUtils.getString(R.string.new_tag_text));
            userInfoHeader.setOnClickListener((view) -> openUserProfile(activity, view));
        }

        // The footer version label is set only in old view; in new view the footer view is not
        // looked up at all.
        if (!DataController.isNewView()) {

            View footerLayout = navigationViewLayout.findViewById(R.id.drawer_footer);
            TextView footerVersionView = footerLayout.findViewById(R.id.drawer_footer_version);
            footerVersionView.setText(StringUtils.getString(R.string.app_version_label, Util.getAppVersion(activity)));
        }
    }


    /**
     * Shows both tag containers and the label text, and hides the count, so the tag always reads
     * as the given text and never as a number.
     */
    private static void showNewTag(View newTagView, RelativeLayout rlNewTag, TextView tvNewTag, TextView tvCountText, String newText) {
        newTagView.setVisibility(View.VISIBLE);
        rlNewTag.setVisibility(View.VISIBLE);
        tvNewTag.setVisibility(View.VISIBLE);
        tvCountText.setVisibility(View.GONE);
        tvNewTag.setText(newText);
    }


    /**
     * Only the two container views change here; tvNewTag and tvCountText keep their visibility,
     * and showNewTag resets both when the tag is shown again.
     */
    private static void hideNewTag(View newTagView, RelativeLayout rlNewTag, TextView tvNewTag, TextView tvCountText) {
        newTagView.setVisibility(View.GONE);
        rlNewTag.setVisibility(View.GONE);
    }

    /**
     * The switch row is shown only when features and the navigation config exist, switching to the
     * old UI is available, and the new UI is not disabled. Otherwise this method leaves
     * newViewLayout untouched.
     */
    private static void setupNavigationSwitch(AppCompatActivity activity, View navigationViewLayout, boolean isSwitchChecked) {

        if (AppConfig.getFeatures() != null && AppConfig.getFeatures().getAppNavigationConfig() != null &&
            AppConfig.getFeatures().getAppNavigationConfig().isSwitchToOldNavigationUiAvailable() &&
                !AppConfig.getFeatures().getAppNavigationConfig().isNewNavigationUiDisabled()) {
            RelativeLayout newViewLAyout = navigationViewLayout.findViewById(R.id.newViewLayout);
            newViewLAyout.setVisibility(View.VISIBLE);
            Switch newViewSwitch = navigationViewLayout.findViewById(R.id.switchNewView);

            // The thumb and track are tinted with color state lists built from the branded primary
            // color and white or gray, respectively.
            DrawableCompat.setTintList(DrawableCompat.wrap(newViewSwitch.getThumbDrawable()), Util.getColorStateList(UiUtil.getBrandedPrimaryColorWithDefault(), Color.WHITE));
            DrawableCompat.setTintList(DrawableCompat.wrap(newViewSwitch.getTrackDrawable()), Util.getColorStateList(UiUtil.getBrandedPrimaryColorWithDefault(), Color.GRAY));

            // The checked state is set before the listener is attached, so setting the starting
            // value does not trigger a restart.
            newViewSwitch.setChecked(isSwitchChecked);
            newViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The new choice is saved before the restart, so the activity that starts
                    // reads the updated isNewView(). Turning the switch on logs "old_to_new" and
                    // opens MainActivityV2; turning it off logs "new_to_old" and opens
                    // MainActivity. NEW_TASK with CLEAR_TASK clears the back stack before this
                    // activity finishes.
                    DataController.setNewView(b);
                    if (b) {
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.older_ui_switch)
                                .addString("switch_value", "old_to_new").send();
                        Intent intent = new Intent(activity, MainActivityV2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.older_ui_switch)
                                .addString("switch_value", "new_to_old").send();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
        }
    }
}
