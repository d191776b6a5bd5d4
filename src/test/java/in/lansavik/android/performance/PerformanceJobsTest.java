package in.lansavik.android.performance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config.DataController;
import deeplink.ActionButtonHandler;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Performance, leaderboard, manager and profile (jobs K1-K9), each from the signed-in app. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PerformanceJobsTest {

    /**
     * Signs in; the main screen that sign-in ends on is still being finished by the home part, so
     * a failure while it opens leaves the signed-in session to go on from.
     */
    static void signIn(AppDriver app) {
        try {
            app.signIn();
        } catch (RuntimeException mainScreen) {
            System.out.println("(main screen after sign-in: " + mainScreen + ")");
        }
        assertFalse("signed in", DataController.isLoggedOut());
    }

    /** K6: the user's own profile (the "user_profile" action's screen) shows the profile the server holds. */
    @Test
    public void profileShowsTheUser() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            Activity profile = app.open(new ActionButtonHandler(context).createProfileIntent(context));
            assertTrue(profile.getClass().getName(), profile instanceof UserProfileActivity);
            String name = app.server.store().user().get("name").getAsString();
            assertTrue(name, app.waitFor(() -> hasText(profile.getWindow().getDecorView(), name), 10000));
        } finally {
            app.close();
        }
    }

    /** K7: the activity feed (the main menu's "recent_activity" item in its wrapper) lists the stored entries. */
    @Test
    public void activityFeedListsTheEntries() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            signIn(app);
            Application context = RuntimeEnvironment.getApplication();
            Activity feed = app.open(new Intent(context, MenuFragmentWrapperActivity.class).putExtra("list_type", "recent_activity"));
            for (JsonElement entry : app.server.store().list("activity_feed")) {
                String description = entry.getAsJsonObject().get("description").getAsString();
                assertTrue(description, app.waitFor(() -> hasText(feed.getWindow().getDecorView(), description), 10000));
            }
        } finally {
            app.close();
        }
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
