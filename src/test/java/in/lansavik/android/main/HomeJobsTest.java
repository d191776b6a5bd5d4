package in.lansavik.android.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;


import app.education.UserEducationFragment;
import app.nudges2.NudgeManager;
import calendar.CalendarFragment;
import app.integrations.UserProfileFragment;
import app.engagement.ui.UserProfileDetailsFragment;
import app.myactions.MyActionsBottomSheet;
import ui.links.LinksListFragment;
import app.drafts.DraftsListFragment;
import in.lansavik.android.base.bi.ReportsListFragment;
import app.config.DataController;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.login.BaseLoginActivity;
import in.lansavik.android.base.inAppSurvey.InAppSurveyActivity;
import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.main.MainActivity;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.nudges.Nudge;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.holdsText;
import static in.lansavik.android.start.AppDriver.pause;
import static in.lansavik.android.start.AppDriver.textView;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the main screen and home, each reached from sign-in the way the app reaches it. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest {

    /** The shown fragment of the main screen's content frame. */
    private static Fragment shownTab(AppDriver app) {
        for (Fragment fragment : ((MainActivityV2) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.new_ui_content_frame) {
                return fragment;
            }
        }
        return null;
    }

    /** The main screen opens on its Home tab; Calendar, Nudges, Home and More switch from the bottom bar. */
    @Test
    public void mainScreenTabs() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            assertTrue(app.signIn() instanceof MainActivityV2);
            assertTrue(shownTab(app) instanceof HelloScreenFragment);
            pause();
            app.press(R.id.navigation_calendar);
            pause();
            assertTrue(shownTab(app) instanceof CalendarFragment);
            app.press(R.id.navigation_nudges);
            pause();
            Fragment nudges = shownTab(app);
            assertNotNull(nudges);
            assertEquals(NudgeManager.INSTANCE.createNudgeFragment().getClass(), nudges.getClass());
            assertTrue(nudges.getView().isShown());
            pause();
            app.press(R.id.navigation_hello);
            assertTrue(shownTab(app) instanceof HelloScreenFragment);
            app.openMoreItem("Settings");
            assertTrue(shownTab(app) instanceof UserProfileFragment);
            pause();
            app.press(R.id.navigation_hello);
            assertTrue(shownTab(app) instanceof HelloScreenFragment);
        } finally {
            app.close();
        }
    }

    /** The configured More menu lists its items; Settings opens the settings screen. */
    @Test
    public void moreMenuItemOpensItsScreen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            pause();
            app.press(R.id.navigation_more);
            pause();
            assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                    BottomSheetBehavior.from(app.current().findViewById(R.id.bottom_sheet_parent)).getState());
            app.tapMenuRow("Settings");
            assertTrue(shownTab(app) instanceof UserProfileFragment);
            assertEquals("Settings", ((MainActivityV2) app.current()).getSupportActionBar().getTitle());
        } finally {
            app.close();
        }
    }

    /** The Home tab shows the cards that the server holds, a card added there included. */
    @Test
    public void homeCardsComeFromTheServer() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject card = JsonParser.parseString("{\"type\":\"leads\",\"name\":\"Hot leads\",\"module\":\"leads\","
                    + "\"count\":\"4\",\"pages\":[{\"code\":\"p\",\"name\":\"By source\",\"categories\":["
                    + "{\"code\":\"web\",\"name\":\"Web\",\"value\":\"4\"}]}]}").getAsJsonObject();
            app.server.store().add("hello_cards", card);
            // An activity card may carry its own categories and no pages.
            app.server.store().add("hello_cards", JsonParser.parseString("{\"type\":\"activity\",\"name\":\"Calls today\","
                    + "\"count\":\"2\",\"categories\":[{\"code\":\"done\",\"name\":\"Done\",\"value\":\"2\"}]}").getAsJsonObject());
            app.signIn();
            HelloScreenFragment home = app.fragment(HelloScreenFragment.class);
            assertTrue(app.waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() > 0, 20000));
            assertTrue(app.waitForText("My leads", 5000));
            assertTrue(app.waitForText("Activities this week", 5000));
            // The person scrolls the Home list down to the added card.
            int added = -1;
            for (int i = 0; i < home.getListAdapter().getCount(); i++) {
                if ("Hot leads".equals(((Card) home.getListAdapter().getItem(i)).getName())) {
                    added = i;
                }
            }
            assertTrue(added >= 0);
            home.getListView().setSelection(added);
            assertTrue(app.waitForText("Hot leads", 5000));
            assertTrue(app.waitForText("Web", 5000));
            for (int i = 0; i < home.getListAdapter().getCount(); i++) {
                if ("Calls today".equals(((Card) home.getListAdapter().getItem(i)).getName())) {
                    home.getListView().setSelection(i);
                }
            }
            assertTrue(app.waitForText("Calls today", 5000));
            assertTrue(app.waitForText("Done", 5000));
        } finally {
            app.close();
        }
    }

    /**
     * A leads card with several pages loads its first page from the server; the page's code,
     * with a space and an ampersand in it, reaches the server whole.
     */
    @Test
    public void cardPageCodeReachesTheServerWhole() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            List<String> asked = new CopyOnWriteArrayList<>();
            app.server.on("GET", "/hello/v2/pages", (request, store) -> {
                asked.add(String.valueOf(request.query.get("page")));
                return JsonParser.parseString("{\"code\":\"web & walk-in\",\"name\":\"By source\",\"categories\":["
                        + "{\"code\":\"web\",\"name\":\"Web\",\"value\":\"3\"}]}");
            });
            app.server.store().add("hello_cards", JsonParser.parseString("{\"type\":\"leads\",\"name\":\"Hot leads\","
                    + "\"module\":\"new\",\"count\":\"4\",\"pages\":["
                    + "{\"code\":\"web & walk-in\",\"name\":\"By source\",\"categories\":[{\"code\":\"web\",\"name\":\"Web\",\"value\":\"4\"}]},"
                    + "{\"code\":\"by_city\",\"name\":\"By city\",\"categories\":[{\"code\":\"pune\",\"name\":\"Pune\",\"value\":\"4\"}]}]}")
                    .getAsJsonObject());
            app.signIn();
            HelloScreenFragment home = app.fragment(HelloScreenFragment.class);
            assertTrue(app.waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() > 0, 20000));
            // The person scrolls the Home list down to the card.
            for (int i = 0; i < home.getListAdapter().getCount(); i++) {
                if ("Hot leads".equals(((Card) home.getListAdapter().getItem(i)).getName())) {
                    home.getListView().setSelection(i);
                }
            }
            assertTrue(app.waitFor(() -> asked.contains("web & walk-in"), 10000));
        } finally {
            app.close();
        }
    }

    /** With the new navigation off in the config, the legacy drawer screen shows the menu. */
    @Test
    public void legacyDrawerWhenNewNavigationIsOff() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").add("app_navigation_config",
                    JsonParser.parseString("{\"new_navigation_ui_disabled\":true}"));
            Activity main = app.signIn();
            assertEquals(MainActivity.class, main.getClass());
            RecyclerView menu = main.findViewById(R.id.recyclerViewNavigation);
            app.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0, 5000);
            assertTrue(menu.getAdapter().getItemCount() > 0);
            assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                    instanceof HelloScreenFragment);
        } finally {
            app.close();
        }
    }

    /** The settings screen lists its rows; Log out, confirmed, ends the session (the app opens on sign-in again). */
    @Test
    public void settingsLogOut() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Settings");
            assertTrue(app.waitForText(app.current().getString(R.string.refresh_settings), 5000));
            assertTrue(app.waitForText(app.current().getString(R.string.logout), 5000));
            app.press(R.id.logout);
            app.waitFor(() -> app.dialog() != null, 5000);
            app.pressDialogOk();
            // The server ends the session; the app cleared its own, so opening it again shows sign-in.
            assertTrue(app.waitFor(() -> DataController.isLoggedOut(), 10000));
            app.launch();
            app.follow();
            assertEquals(BaseLoginActivity.class, app.current().getClass());
        } finally {
            app.close();
        }
    }

    /**
     * The integration sign-in hands back its return url and type (OutlookWebviewActivity's
     * result); the connection is recorded for that type.
     */
    @Test
    public void integrationSignInResultIsRecordedForItsType() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Settings");
            UserProfileFragment settings = (UserProfileFragment) shownTab(app);
            settings.onActivityResult(VymoConstants.REQUEST_CODE_WEBVIEW, Activity.RESULT_OK, new Intent()
                    .putExtra("return", "https://login.example.com/redirect?code=c1").putExtra("type", "outlook"));
            app.idle();
            boolean recorded = false;
            for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("AnalyticsEvent")) {
                recorded |= line.msg.contains("calendar_type=outlook");
            }
            assertTrue(recorded);
        } finally {
            app.close();
        }
    }

    /** The main screen's search lists the server's leads that match the typed query. */
    @Test
    public void searchListsMatchingLeads() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("search_enabled", true);
            app.server.store().add("leads", JsonParser.parseString("{\"code\":\"L900\",\"name\":\"Meera Iyer\","
                    + "\"type\":\"lead\",\"first_update_type\":\"new\"}").getAsJsonObject());
            app.signIn();
            assertTrue(shadowOf(app.current()).clickMenuItem(R.id.menu_search));
            app.follow();
            assertEquals(SearchActivity.class, app.current().getClass());
            app.type(R.id.search_et, "meera");
            pause();
            assertTrue(app.waitForText("Meera Iyer", 10000));
        } finally {
            app.close();
        }
    }

    /** A survey that the server holds for the user opens over the Home tab. */
    @Test
    public void inAppSurveyOpensFromHome() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("survey_shoutout_enabled", true);
            app.server.store().add("walk_me_info", JsonParser.parseString("{\"cta_type\":\"survey\",\"cta_code\":\"nps_q4\","
                    + "\"heading\":\"How is the app working for you?\",\"cta_text\":\"Submit\",\"inputs\":[{\"type\":\"text\",\"code\":\"comments\",\"hint\":\"Comments\"}],\"image\":\"\"}")
                    .getAsJsonObject());
            app.signIn();
            // The survey opens once the Home tab has asked the server for it.
            app.waitFor(() -> app.current() instanceof InAppSurveyActivity
                    || shadowOf(app.current()).peekNextStartedActivity() != null, 10000);
            app.follow();
            assertEquals(InAppSurveyActivity.class, app.current().getClass());
            assertTrue(app.waitForText("How is the app working for you?", 5000));
        } finally {
            app.close();
        }
    }

    /** A feature's first-use education shows over Home; going through it marks it seen on the server. */
    @Test
    public void firstUseEducationIsMarkedSeen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("copilot_enabled", true);
            JsonObject user = app.server.store().user();
            user.add("ftuj_map", JsonParser.parseString("{\"copilot_ftuj\":false}"));
            app.signIn();
            assertTrue(app.waitFor(() -> app.fragment(UserEducationFragment.class) != null, 10000));
            app.press(R.id.user_education_btn);
            assertTrue(app.waitFor(() -> user.getAsJsonObject("ftuj_map").get("copilot_ftuj").getAsBoolean(), 10000));
        } finally {
            app.close();
        }
    }

    /** A configured web link shows under More > Links; tapping it opens the link with the user's code in it. */
    @Test
    public void externalLinkOpensWithUserCode() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("menu").getAsJsonArray("sections").get(1).getAsJsonObject()
                    .getAsJsonArray("section_items").add(JsonParser.parseString("{\"code\":\"intranet\",\"name\":\"Intranet\","
                    + "\"type\":\"browser_webview\",\"url\":\"https://intranet.example/home\",\"url_params\":["
                    + "{\"namespace\":\"session_attributes\",\"attribute\":\"code\",\"param\":\"uid\"}]}"));
            app.signIn();
            app.openMoreItem(app.current().getString(R.string.links));
            assertTrue(shownTab(app) instanceof LinksListFragment);
            RecyclerView links = shownTab(app).getView().findViewById(R.id.recyclerViewNavigation);
            View intranet = null;
            for (int i = 0; i < links.getChildCount(); i++) {
                if ("Intranet".equals(((TextView) links.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                    intranet = links.getChildAt(i);
                }
            }
            assertNotNull(intranet);
            intranet.findViewById(R.id.llMain).performClick();
            Intent opened = shadowOf(app.current()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://intranet.example/home?&uid=" + app.server.store().user().get("code").getAsString(),
                    opened.getDataString());
        } finally {
            app.close();
        }
    }

    /** More > Reports lists the server's reports under their categories. */
    @Test
    public void moreMenuReportsListTheServersReports() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Reports");
            assertTrue(shownTab(app) instanceof ReportsListFragment);
            assertTrue(app.waitForText("Sales", 10000));
            assertTrue(app.waitForText("Branch sales summary", 10000));
        } finally {
            app.close();
        }
    }

    /** More > Drafts opens the drafts list (empty until a form is saved as a draft). */
    @Test
    public void moreMenuDraftsOpensTheDraftsList() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem("Drafts");
            assertTrue(shownTab(app) instanceof DraftsListFragment);
            assertEquals(app.current().getString(R.string.drafts),
                    ((MainActivityV2) app.current()).getSupportActionBar().getTitle());
        } finally {
            app.close();
        }
    }

    /** More > Contact support (shown when the config enables chat support) opens the support FAQs with the configured tags. */
    @Test
    public void moreMenuContactSupportOpensTheFaqs() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            app.openMoreItem(app.current().getString(R.string.contact_support));
            String tags = app.server.store().config().getAsJsonObject("features_config")
                    .getAsJsonObject("chat_support_config").getAsJsonArray("tags").get(0).getAsString();
            boolean opened = false;
            for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Freshchat")) {
                opened |= line.msg.equals("FAQs requested for tags [" + tags + "]");
            }
            assertTrue(opened);
        } finally {
            app.close();
        }
    }

    /** A lead list opened from a Home card is filtered by a value typed in its filters screen. */
    @Test
    public void leadListFilteredByTheFiltersScreen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            assertTrue(app.waitForText("My leads", 20000));
            // The person taps the figure of the leads card's "New" cell, which opens the module's list.
            View cell = textView(app.current().getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            assertTrue(shadowOf(app.current()).clickMenuItem(R.id.menu_filters));
            Intent filters = shadowOf(app.current()).peekNextStartedActivity();
            Activity list = app.current();
            app.follow();
            assertEquals(FiltersActivity.class, app.current().getClass());
            ((EditText) AppDriver.find(app.current().getWindow().getDecorView(), view -> view instanceof EditText)).setText("sunil");
            app.press(R.id.submit);
            Activity done = app.current();
            assertTrue(done.isFinishing());
            app.back();
            assertEquals(list, app.current());
            shadowOf(list).receiveResult(filters, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            assertTrue(app.waitForText("Sunil Rao", 10000));
            assertTrue(!app.waitForText("Ravi Kumar", 500));
        } finally {
            app.close();
        }
    }

    /** On the legacy screen a Home card's state cell opens the module's leads in the list wrapper. */
    @Test
    public void legacyHomeCardOpensTheListWrapper() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").add("app_navigation_config",
                    JsonParser.parseString("{\"new_navigation_ui_disabled\":true}"));
            app.signIn();
            assertTrue(app.waitForText("My leads", 20000));
            View cell = textView(app.current().getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            app.follow();
            assertEquals(ListWrapperActivity.class, app.current().getClass());
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            assertTrue(app.waitForText("Sunil Rao", 2000));
        } finally {
            app.close();
        }
    }

    /**
     * On a rotation the system builds the profile's details tab again through its factory and
     * hands it the arguments it kept; the fields are still listed.
     */
    @Test
    public void profileDetailsTabKeepsItsFieldsWhenRecreated() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            FragmentActivity main = (FragmentActivity) app.signIn();
            FragmentManager manager = main.getSupportFragmentManager();
            Fragment shown = new UserProfileDetailsFragment(new HashMap<>(),
                    Collections.singletonList(new InputFieldValue("text", "city", "City", "Pune")));
            Fragment recreated = manager.getFragmentFactory()
                    .instantiate(main.getClassLoader(), UserProfileDetailsFragment.class.getName());
            recreated.setArguments(shown.getArguments());
            manager.beginTransaction().add(android.R.id.content, recreated).commitNow();
            app.idle();
            assertTrue(holdsText(recreated.requireView(), "Pune"));
        } finally {
            app.close();
        }
    }

    /**
     * On a rotation the system builds the shown My actions sheet again through its factory from
     * its saved state; the sheet still lists the nudges.
     */
    @Test
    public void myActionsSheetKeepsItsNudgesWhenRecreated() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            FragmentActivity main = (FragmentActivity) app.signIn();
            FragmentManager manager = main.getSupportFragmentManager();
            List<Nudge> nudges = Gson.getInstance().fromJson(app.server.store().list("nudges"),
                    new TypeToken<List<Nudge>>() {}.getType());
            MyActionsBottomSheet shown = new MyActionsBottomSheet(nudges, position -> { });
            shown.show(manager, "MyActionsBottomSheet");
            app.idle();
            Fragment.SavedState state = manager.saveFragmentInstanceState(shown);
            shown.dismiss();
            app.idle();
            MyActionsBottomSheet recreated = (MyActionsBottomSheet) manager.getFragmentFactory()
                    .instantiate(main.getClassLoader(), MyActionsBottomSheet.class.getName());
            recreated.setInitialSavedState(state);
            recreated.show(manager, "MyActionsBottomSheet");
            app.idle();
            RecyclerView list = recreated.requireView().findViewById(R.id.recycler_view);
            assertEquals(nudges.size(), list.getAdapter().getItemCount());
        } finally {
            app.close();
        }
    }
}
