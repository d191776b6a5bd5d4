package in.lansavik.android.performance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;




import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.getvymo.android.R;
import in.lansavik.android.base.performance.view.PerformanceTabFragment;
import in.lansavik.android.base.recruitment.dashboard.ui.RecruitmentDashboardFragment;
import coach.favorites.MyActionsBottomSheet;
import in.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment;
import in.lansavik.android.base.performance.view.leaderboard.v2.LeaderboardActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.calendar.buttons.CoachUserListFragment2;
import app.config.DataController;
import deeplink.ActionButtonHandler;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.insightsActions.AddInsightsActionsNudgeActivity;
import in.lansavik.android.base.performance.view.insights.TeamInsightsScreenFragment;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static in.lansavik.android.start.AppDriver.pullToRefresh;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static in.lansavik.android.start.AppDriver.holdsText;
import static in.lansavik.android.start.AppDriver.pause;
import static in.lansavik.android.start.AppDriver.textViewHolding;
import static org.robolectric.Shadows.shadowOf;

/** Performance, leaderboard, manager and profile, each from the signed-in app. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PerformanceJobsTest {

    /** Signs in and opens the main screen, as the person does. */
    static void signIn(AppDriver app) {
        app.signIn();
        assertFalse("signed in", DataController.isLoggedOut());
    }

    /**
     * Shows a main-screen fragment (as the bottom navigation shows a tab's fragment) in the app's
     * fragment wrapper activity, in place of the main screen.
     */
    static FragmentActivity show(AppDriver app, Fragment fragment) {
        Application context = RuntimeEnvironment.getApplication();
        FragmentActivity host = (FragmentActivity) app.open(
                new Intent(context, MenuFragmentWrapperActivity.class).putExtra("list_type", "notifications"));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        app.idle();
        return host;
    }

    /**
     * The performance tab (the fragment the main screen's performance tab builds) shows the
     * cards the server holds for the user: here its leaderboard card, with the user's rank.
     */
    @Test
    public void performanceTabShowsItsCards() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            FragmentActivity host = show(app, new PerformanceTabFragment());
            JsonObject board = app.server.store().list("leaderboards").get(0).getAsJsonObject();
            String points = null;
            for (JsonElement rank : board.getAsJsonArray("ranks")) {
                if (app.server.store().user().get("code").equals(rank.getAsJsonObject().get("code"))) {
                    points = String.valueOf(rank.getAsJsonObject().get("points").getAsInt());
                }
            }
            String name = board.get("name").getAsString();
            String mine = points;
            assertTrue(name, app.waitFor(() -> holdsText(host.getWindow().getDecorView(), name), 10000));
            assertTrue(mine, app.waitFor(() -> holdsText(host.getWindow().getDecorView(), mine), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The full leaderboard (the screen the leaderboard card opens; without the card's list it
     * fetches the list itself) shows the board, its headings and the user's rank from the server.
     */
    @Test
    public void leaderboardShowsTheRanks() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Activity screen = app.open(new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class));
            JsonObject board = app.server.store().list("leaderboards").get(0).getAsJsonObject();
            View root = screen.getWindow().getDecorView();
            String name = board.get("name").getAsString();
            String heading = board.getAsJsonObject("headings").get("points").getAsString();
            assertTrue(name, app.waitFor(() -> holdsText(root, name), 10000));
            assertTrue(heading, app.waitFor(() -> holdsText(root, heading), 10000));
            for (JsonElement rank : board.getAsJsonArray("ranks")) {
                if (app.server.store().user().get("code").equals(rank.getAsJsonObject().get("code"))) {
                    String points = String.valueOf(rank.getAsJsonObject().get("points").getAsInt());
                    assertTrue(points, app.waitFor(() -> holdsText(root, points), 10000));
                }
            }
        } finally {
            app.close();
        }
    }

    /** The user's own profile (the "user_profile" action's screen) shows the profile the server holds. */
    @Test
    public void profileShowsTheUser() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            Activity profile = app.open(new ActionButtonHandler(context).createProfileIntent(context));
            assertTrue(profile.getClass().getName(), profile instanceof UserProfileActivity);
            String name = app.server.store().user().get("name").getAsString();
            assertTrue(name, app.waitFor(() -> holdsText(profile.getWindow().getDecorView(), name), 10000));
        } finally {
            app.close();
        }
    }

    /** The activity feed (the main menu's "recent_activity" item in its wrapper) lists the stored entries. */
    @Test
    public void activityFeedListsTheEntries() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            Activity feed = app.open(new Intent(context, MenuFragmentWrapperActivity.class).putExtra("list_type", "recent_activity"));
            for (JsonElement entry : app.server.store().list("activity_feed")) {
                String description = entry.getAsJsonObject().get("description").getAsString();
                assertTrue(description, app.waitFor(() -> holdsText(feed.getWindow().getDecorView(), description), 10000));
            }
        } finally {
            app.close();
        }
    }

    /**
     * With the performance tab on, the tab's key-metrics card shows the stored metric and a tap
     * on it opens the metric's details, which load the metric from the server.
     */
    @Test
    public void keyMetricOpensItsDetails() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject tab = new JsonObject();
            tab.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("features_config").add("performance_tab", tab);
            signIn(app);
            pause();
            app.press(R.id.navigation_performance);
            JsonObject metric = app.server.store().list("key_metrics").get(0).getAsJsonObject();
            String value = metric.getAsJsonObject("result").getAsJsonObject("metric").get("value").getAsString();
            View root = app.current().getWindow().getDecorView();
            assertTrue(value, app.waitFor(() -> holdsText(root, value), 10000));
            tap(root, value);
            assertTrue("details", app.waitFor(() -> app.fragment(KeyMetricsDetailsFragment.class) != null, 10000));
            View details = app.fragment(KeyMetricsDetailsFragment.class).requireView();
            assertTrue(value, app.waitFor(() -> holdsText(details, value), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * With the performance tab on, its favourite-reports card lists the reports the server
     * holds, its "view all" opens the favourites sheet with them, and a report tapped there opens in
     * the report viewer.
     */
    @Test
    public void favouriteReportsOpenTheirSheet() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject tab = new JsonObject();
            tab.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("features_config").add("performance_tab", tab);
            signIn(app);
            pause();
            app.press(R.id.navigation_performance);
            pause();
            RecyclerView cards = app.view(R.id.mainRecyclerView);
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            String name = app.server.store().list("reports").get(1).getAsJsonObject().get("name").getAsString();
            View root = app.current().getWindow().getDecorView();
            assertTrue(name, app.waitFor(() -> holdsText(root, name), 10000));
            View card = textViewHolding(root, name);
            while (!(card.getParent() instanceof RecyclerView) || ((View) card.getParent()).getId() != R.id.mainRecyclerView) {
                card = (View) card.getParent();
            }
            card.findViewById(R.id.tv_view_all).performClick();
            pause();
            MyActionsBottomSheet sheet = (MyActionsBottomSheet) ((FragmentActivity) app.current())
                    .getSupportFragmentManager().findFragmentByTag("CoachFavoritesBottomSheet");
            assertTrue("sheet", sheet != null);
            assertTrue(name, app.waitFor(() -> holdsText(sheet.requireView(), name), 10000));
            tap(sheet.requireView(), name);
            Intent report = shadowOf(app.current()).getNextStartedActivity();
            String url = app.server.store().list("reports").get(1).getAsJsonObject().get("url").getAsString();
            assertTrue("report viewer", report != null && report.getExtras().toString().contains(url));
        } finally {
            app.close();
        }
    }

    /**
     * With the performance tab on and no reports on the server, the favourite-reports card shows
     * its error once the load has failed, and keeps showing it.
     */
    @Test
    public void favouriteReportsShowTheirErrorWhenNoneLoad() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject tab = new JsonObject();
            tab.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("features_config").add("performance_tab", tab);
            JsonArray reports = app.server.store().list("reports");
            while (reports.size() > 0) {
                reports.remove(0);
            }
            signIn(app);
            pause();
            app.press(R.id.navigation_performance);
            pause();
            RecyclerView cards = app.view(R.id.mainRecyclerView);
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            java.util.function.BooleanSupplier error = () -> AppDriver.find(cards, view -> view.getId() == R.id.tvError
                    && ((View) view.getParent()).findViewById(R.id.tv_view_all) != null) != null;
            assertTrue("error", app.waitFor(error, 10000));
            // The load answers within moments; the error must outlast it.
            app.waitFor(() -> false, 2000);
            assertTrue("error after the load", error.getAsBoolean());
        } finally {
            app.close();
        }
    }

    /**
     * With the manager view on, Home is the manager dashboard: its business card shows the
     * team's metrics from the server, and a tap on a metric opens the team's user list with each
     * member's metrics.
     */
    @Test
    public void managerDashboardDrillsDownToTheTeam() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject managerView = new JsonObject();
            managerView.addProperty("enable", true);
            app.server.store().config().getAsJsonObject("features_config").add("manager_view", managerView);
            signIn(app);
            pause();
            JsonObject metric = app.server.store().list("manager_metrics").get(0).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonArray("metrics").get(0).getAsJsonObject();
            String value = metric.get("value").getAsString();
            View root = app.current().getWindow().getDecorView();
            assertTrue(value, app.waitFor(() -> holdsText(root, value), 10000));
            tap(root, value);
            pause();
            assertTrue("user list", app.waitFor(() -> app.fragment(CoachUserListFragment2.class) != null, 10000));
            View users = app.fragment(CoachUserListFragment2.class).requireView();
            for (JsonElement member : app.server.store().list("manager_team")) {
                String name = member.getAsJsonObject().getAsJsonObject("user").get("name").getAsString();
                assertTrue(name, app.waitFor(() -> holdsText(users, name), 10000));
            }
        } finally {
            app.close();
        }
    }

    /**
     * Home's recruitment card (the stored card put first among Home's cards) shows the funnel's
     * stages from the server, and a tap on its dashboard link opens the recruitment dashboard with
     * the dashboard's sections and the funnel's stages.
     */
    @Test
    public void recruitmentCardOpensTheDashboard() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonArray home = app.server.store().list("hello_cards");
            JsonArray cards = new JsonArray();
            cards.add(app.server.store().list("recruitment_cards").get(0));
            cards.addAll(home);
            while (home.size() > 0) {
                home.remove(0);
            }
            home.addAll(cards);
            signIn(app);
            pause();
            String stage = app.server.store().list("recruitment_stages").get(0).getAsJsonObject()
                    .getAsJsonObject("group_by_key").get("name").getAsString();
            View root = app.current().getWindow().getDecorView();
            assertTrue(stage, app.waitFor(() -> holdsText(root, stage), 10000));
            String title = app.server.store().list("recruitment_cards").get(0).getAsJsonObject().getAsJsonArray("pages")
                    .get(0).getAsJsonObject().getAsJsonObject("dashboard_link").get("name").getAsString();
            tap(root, title);
            pause();
            assertTrue("dashboard", app.waitFor(() -> app.fragment(RecruitmentDashboardFragment.class) != null, 10000));
            View dashboard = app.fragment(RecruitmentDashboardFragment.class).requireView();
            String section = app.server.store().list("recruitment_dashboards").get(0).getAsJsonObject()
                    .getAsJsonObject("primary_section").get("name").getAsString();
            assertTrue(section, app.waitFor(() -> holdsText(dashboard, section), 10000));
            assertTrue(stage, app.waitFor(() -> holdsText(dashboard, stage), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * With the performance tab on, its team insights card (the stored card put first among the
     * tab's cards) shows the insights summary from the server; an insight's nudge button opens the
     * nudge form the server sent with it, which sends the nudge to the server; back on the summary,
     * a tap on the insight opens the team's breakdown for it with the members' rows.
     */
    @Test
    public void teamInsightsBreakdownAndNudge() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject tab = new JsonObject();
            tab.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("features_config").add("performance_tab", tab);
            JsonArray tabCards = app.server.store().list("performance_cards");
            JsonArray cards = new JsonArray();
            cards.add(app.server.store().list("insight_cards").get(0));
            cards.addAll(tabCards);
            while (tabCards.size() > 0) {
                tabCards.remove(0);
            }
            tabCards.addAll(cards);
            signIn(app);
            pause();
            app.press(R.id.navigation_performance);
            pause();
            String insight = app.server.store().list("insights").get(0).getAsJsonObject().get("name").getAsString();
            View root = app.current().getWindow().getDecorView();
            assertTrue(insight, app.waitFor(() -> holdsText(root, insight), 10000));
            // The insight's nudge button opens the nudge form the server sent, which sends the nudge.
            View[] nudge = new View[1];
            assertTrue("nudge button", app.waitFor(() -> (nudge[0] = nudgeButton(root, insight)) != null, 10000));
            nudge[0].performClick();
            Activity form = app.follow();
            assertTrue(form.getClass().getName(), form instanceof AddInsightsActionsNudgeActivity);
            app.press(R.id.submit);
            assertTrue("nudge stored", app.waitFor(() -> app.server.store().list("nudges").size() > 0, 10000));
            assertTrue("form closed", app.waitFor(form::isFinishing, 10000));
            app.back();
            pause();
            // The insight opens the team's breakdown for it, with its members.
            tap(root, insight);
            pause();
            assertTrue("breakdown", app.waitFor(() -> app.fragment(TeamInsightsScreenFragment.class) != null, 10000));
            View breakdown = app.fragment(TeamInsightsScreenFragment.class).requireView();
            String member = app.server.store().list("insight_breakdowns").get(0).getAsJsonObject().getAsJsonObject("result")
                    .getAsJsonArray("grouped_record_sets").get(0).getAsJsonObject().getAsJsonObject("group_by_key")
                    .get("name").getAsString();
            assertTrue(member, app.waitFor(() -> holdsText(breakdown, member), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * With the performance tab on, its team business card (the stored manager card put first among
     * the tab's cards) shows the team's metrics from the server; once the figure changes on the
     * server and the person pulls the tab down to refresh, the card shows the new figure.
     */
    @Test
    public void metricsCardShowsTheNewFiguresAfterARefresh() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject tab = new JsonObject();
            tab.addProperty("enabled", true);
            app.server.store().config().getAsJsonObject("features_config").add("performance_tab", tab);
            JsonArray tabCards = app.server.store().list("performance_cards");
            JsonArray cards = new JsonArray();
            cards.add(app.server.store().list("manager_cards").get(0));
            cards.addAll(tabCards);
            while (tabCards.size() > 0) {
                tabCards.remove(0);
            }
            tabCards.addAll(cards);
            signIn(app);
            pause();
            app.press(R.id.navigation_performance);
            pause();
            JsonObject metric = app.server.store().list("manager_metrics").get(0).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonArray("metrics").get(0).getAsJsonObject();
            String value = metric.get("value").getAsString();
            View backdrop = app.view(R.id.backdropRecyclerView);
            assertTrue(value, app.waitFor(() -> holdsText(backdrop, value), 10000));
            // The app keeps responses for 10 s, so the person refreshes once that has passed.
            Thread.sleep(11000);
            metric.addProperty("value", 583);
            pullToRefresh((SwipeRefreshLayout) app.fragment(PerformanceTabFragment.class).requireView());
            assertTrue("583 after the refresh", app.waitFor(() -> holdsText(backdrop, "583"), 10000));
        } finally {
            app.close();
        }
    }

    /** The nudge button of the summary row that shows the insight, once it shows. */
    static View nudgeButton(View root, String insight) {
        View shown = textViewHolding(root, insight);
        View row = shown == null ? null : AppDriver.tappable(shown);
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child instanceof android.widget.ImageView && child.isShown() && child.hasOnClickListeners()) {
                return child;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, as the person does: its nearest ancestor that takes taps gets the click. */
    static void tap(View root, String text) {
        View view = textViewHolding(root, text);
        assertTrue("a tappable view shows " + text, view != null && AppDriver.tappable(view).hasOnClickListeners());
        AppDriver.tappable(view).performClick();
    }
}
