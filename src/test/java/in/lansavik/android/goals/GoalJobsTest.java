package in.lansavik.android.goals;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config.DataController;
import goal.GoalDetailsFragment;
import in.lansavik.android.base.goalsetting.GoalDetailsActivity;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goals: the goals list as the home screen's goal card opens it (GoalCardView.openGoalsScreen:
 * GoalsActivity with the signed-in user's card context), and one goal's details from the
 * goal's title on its card.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoalJobsTest {

    /**
     * Signs in; the person allows location on the location disclosure screen that each screen
     * otherwise opens first.
     */
    static void signIn(AppDriver app) {
        app.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The goal card's drill-down: the signed-in user's goals, as GoalCardView starts it. */
    static void openGoals(AppDriver app) {
        Intent intent = new Intent(app.current(), GoalsActivity.class);
        GoalCardContext goalCardContext = new GoalCardContext();
        goalCardContext.setUser(DataController.getUser());
        goalCardContext.setUserlist(false);
        goalCardContext.setSource("hs_source");
        intent.putExtra("goals_data", Gson.getInstance().toJson(goalCardContext));
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("end_journey_on_destory", true);
        app.open(intent);
    }

    static int detailCards(AppDriver app) {
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) app.current())
                .getSupportFragmentManager().getFragments()) {
            if (page instanceof GoalDetailsFragment && page.isVisible() && page.getView() != null) {
                RecyclerView cards = page.getView().findViewById(R.id.recyclerView);
                return cards.getAdapter() == null ? 0 : cards.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void goalsListShowsTheUsersGoalsFromTheServer() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            openGoals(app);
            assertTrue(app.waitForText("Meetings this month", 10000));
            assertTrue(app.waitForText("12 / 20", 1000));
            // The second goal's card is below the first: the person scrolls to it.
            ((RecyclerView) app.view(R.id.recyclerView)).scrollToPosition(1);
            assertTrue(app.waitForText("New leads won", 1000));
        } finally {
            app.close();
        }
    }

    @Test
    public void goalTitleOpensItsDetailsWithAchievements() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            openGoals(app);
            assertTrue(app.waitForText("Meetings this month", 10000));
            RecyclerView list = app.view(R.id.recyclerView);
            ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).performClick();
            app.idle();
            app.follow();
            assertTrue(app.current() instanceof GoalDetailsActivity);
            // The goal's page holds its card and its achievement chart, from the achievements call.
            assertTrue(app.waitFor(() -> detailCards(app) == 2, 10000));
        } finally {
            app.close();
        }
    }

    /**
     * A lead's details offer "Set a goal", which opens the partner goal form for the lead; the
     * person picks a business metric, enters its target and submits: the goal reaches the server.
     */
    @Test
    public void leadDetailsSetAGoalSubmitsTheLeadsGoal() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(new Intent(app.current(), in.lansavik.android.base.lead.ListWrapperActivity.class)
                    .putExtra("list_type", "leads").putExtra("start_state", "new").putExtra("title", "Leads"));
            assertTrue(app.waitForText("Meena Shah", 10000));
            app.tap(AppDriver.textView(app.current().getWindow().getDecorView(), "Meena Shah"));
            app.follow();
            String label = app.current().getString(R.string.set_a_goal);
            assertTrue(app.waitFor(() -> AppDriver.fab(app.current().getWindow().getDecorView(), label) != null, 10000));
            app.pressAdd(label);
            app.follow();
            assertTrue(app.current() instanceof in.lansavik.android.base.goalsetting.GoalSettingActivity);
            // The form's referral field holds the lead it was opened for.
            assertTrue(app.waitForText("Meena Shah", 1000));
            // The business metrics come from the config's partner goal setting for the lead module.
            app.tap(AppDriver.textView(app.current().getWindow().getDecorView(), app.current().getString(R.string.select)));
            androidx.appcompat.app.AlertDialog metrics = (androidx.appcompat.app.AlertDialog) app.dialog();
            metrics.getListView().performItemClick(metrics.getListView().getChildAt(0), 0, 0);
            metrics.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            app.idle();
            // The metric's target card holds the target field.
            RecyclerView cards = AppDriver.findAny(app.current().getWindow().getDecorView(), RecyclerView.class,
                    v -> v.getId() == R.id.rv_gsa_target_card && v.getAdapter() != null);
            assertTrue(app.waitFor(() -> cards.getChildCount() == 1, 5000));
            android.widget.EditText target = AppDriver.findAny(cards.getChildAt(0), android.widget.EditText.class);
            target.setText("25");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().list("partner_goal_settings").toString()
                    .contains("\"metric_code\":\"premium\",\"potential\":25"), 10000));
        } finally {
            app.close();
        }
    }

    /**
     * The goal form opened for a lead without a module: the person first picks the type of
     * assignment, then a business metric; the target card for the lead appears and the submitted
     * goal carries the lead.
     */
    @Test
    public void goalFormForALeadWithoutModuleKeepsTheLeadAfterTheAssignmentType() throws Exception {
        AppDriver app = new AppDriver(true);
        try {
            signIn(app);
            app.open(new Intent(app.current(), in.lansavik.android.base.goalsetting.GoalSettingActivity.class)
                    .putExtra("source_context", "GoalSettingActivity")
                    .putExtra("code", "L101").putExtra("lead_name", "Meena Shah"));
            String select = app.current().getString(R.string.select);
            // The type of assignment: the config's partner goal setting module.
            app.tap(AppDriver.textView(app.current().getWindow().getDecorView(), select));
            androidx.appcompat.app.AlertDialog types = (androidx.appcompat.app.AlertDialog) app.dialog();
            types.getListView().performItemClick(types.getListView().getChildAt(0), 0, 0);
            app.idle();
            assertTrue(app.waitForText("Meena Shah", 1000));
            app.tap(AppDriver.textView(app.current().getWindow().getDecorView(), select));
            androidx.appcompat.app.AlertDialog metrics = (androidx.appcompat.app.AlertDialog) app.dialog();
            metrics.getListView().performItemClick(metrics.getListView().getChildAt(0), 0, 0);
            metrics.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            app.idle();
            RecyclerView cards = AppDriver.findAny(app.current().getWindow().getDecorView(), RecyclerView.class,
                    v -> v.getId() == R.id.rv_gsa_target_card && v.getAdapter() != null);
            assertTrue(cards != null && app.waitFor(() -> cards.getChildCount() == 1, 5000));
            android.widget.EditText target = AppDriver.findAny(cards.getChildAt(0), android.widget.EditText.class);
            target.setText("30");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().list("partner_goal_settings").toString()
                    .contains("\"metric_code\":\"premium\",\"potential\":30"), 10000));
            assertTrue(app.server.store().list("partner_goal_settings").toString().contains("\"vo_code\":\"L101\""));
        } finally {
            app.close();
        }
    }
}
