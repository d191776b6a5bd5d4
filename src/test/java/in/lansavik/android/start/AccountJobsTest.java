package in.lansavik.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.getvymo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.config.DataController;
import app.education.UserEducationFragment;

import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.login.PasswordChangeActivity;
import in.lansavik.android.base.login.PhoneVerificationActivity;
import in.lansavik.android.base.useragreement.UserAgreementPopupActivity;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.userprofile.userpin.SetupUserPinActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Account security after sign-in: password change (B6), app PIN (B7), user agreements (B5), phone verification (B4). */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    @Test
    public void changesThePasswordFromTheSettingsScreen() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            app.open(new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "settings"));
            app.press(R.id.pwd_reset);
            Activity screen = app.follow();
            assertTrue("the app shows " + screen, screen instanceof PasswordChangeActivity);
            app.type(R.id.current_password, "old-secret");
            app.type(R.id.new_password, "new-secret");
            app.type(R.id.confirm_password, "other-secret");
            app.press(R.id.submit);
            TextView error = app.view(R.id.error);
            assertEquals(screen.getString(R.string.password_mismatch), error.getText().toString());
            app.type(R.id.confirm_password, "new-secret");
            app.press(R.id.submit);
            app.waitFor(() -> app.server.store().list("password_changes").size() == 1, 5000);
            assertEquals(1, app.server.store().list("password_changes").size());
            assertTrue(app.server.store().list("password_changes").get(0).getAsJsonObject().has("new_password"));
        } finally {
            app.close();
        }
    }

    @Test
    public void setsAnAppPinThatLocksTheAppOnReturn() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").add("user_pin", JsonParser.parseString(
                    "{\"enabled\":true,\"max_pin_retries\":3,\"app_lock\":{\"enabled\":true,\"inactivity_lock_timeout_seconds\":0}}"));
            Application context = RuntimeEnvironment.getApplication();
            List<Activity> started = new ArrayList<>();
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityStarted(Activity a) { started.add(a); }
                public void onActivityStopped(Activity a) { started.remove(a); }
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
            Activity main = app.signIn();
            // Back on Home (its first showing skips the cards), Home offers the PIN card while no
            // PIN is set; its button opens the PIN setup.
            leaveAndReturn(started, main);
            assertTrue(app.waitFor(() -> app.fragment(UserEducationFragment.class) != null, 10000));
            app.press(R.id.user_education_btn);
            assertTrue(app.follow() instanceof SetupUserPinActivity);
            app.type(R.id.pin_view_creation_1, "2468");
            app.type(R.id.pin_view_creation_2, "2468");
            app.press(R.id.pin_creation_button);
            assertTrue(app.waitFor(() -> DataController.getAuthorizeUserPin() != null, 5000));
            assertTrue(app.current().isFinishing());
            JsonObject stored = app.server.store().list("user_pins").get(0).getAsJsonObject();
            assertEquals(DataController.getAuthorizeUserPin().getHash(), stored.get("hash").getAsString());
            app.back();
            // The app goes to the background and comes back: the lock screen asks for the PIN.
            leaveAndReturn(started, main);
            Activity lock = app.follow();
            assertTrue("the app shows " + lock, lock instanceof AuthorizeUserPinActivity);
            assertTrue(DataController.isAppLocked());
            // Offline, the app checks the PIN against the hash it keeps.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            app.type(R.id.pin_view_auth, "2468");
            app.press(R.id.pin_auth_button);
            assertTrue(lock.isFinishing());
            assertFalse(DataController.isAppLocked());
        } finally {
            app.close();
        }
    }

    @Test
    public void acceptsAPendingAgreementAfterSignIn() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").addProperty("user_agreement_present", true);
            app.signIn();
            Activity popup = app.current();
            assertTrue("the app shows " + popup, popup instanceof UserAgreementPopupActivity);
            assertTrue(app.waitForText("Terms of use", 10000));
            app.press(R.id.txt_accept);
            assertTrue(app.waitFor(popup::isFinishing, 10000));
            JsonObject answer = app.server.store().list("agreement_responses").get(0).getAsJsonObject();
            assertEquals("terms-2026", answer.get("template_id").getAsString());
            assertEquals("positive", answer.get("choice").getAsString());
        } finally {
            app.close();
        }
    }

    /** B4: after sign-in the app asks to verify the user's phone; the code the server sent verifies it there. */
    @Test
    public void verifiesThePhoneWithTheSentCode() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.server.store().config().getAsJsonObject("features_config").add("dau_drive",
                    JsonParser.parseString("{\"enabled\":true,\"phone\":true,\"phone_skip_count\":2}"));
            JsonObject user = app.server.store().user();
            user.add("validated", JsonParser.parseString("{\"phone\":false}"));
            Activity screen = app.signIn();
            assertTrue("the app shows " + screen, screen instanceof PhoneVerificationActivity);
            assertTrue(app.waitFor(() -> app.server.store().list("sent_verification_codes").size() == 1, 5000));
            app.type(R.id.txt_verification_code, app.server.store().list("sent_verification_codes").get(0)
                    .getAsJsonObject().get("code").getAsString());
            app.press(R.id.btn_submit);
            assertTrue(app.waitFor(screen::isFinishing, 10000));
            assertTrue(user.getAsJsonObject("validated").get("phone").getAsBoolean());
            assertTrue(DataController.isPhoneVerified());
        } finally {
            app.close();
        }
    }

    /** The person leaves the app (every shown screen stops) and comes back to the screen. */
    private static void leaveAndReturn(List<Activity> started, Activity screen) throws Exception {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (Activity shown : new ArrayList<>(started)) {
            host.callActivityOnPause(shown);
            host.callActivityOnStop(shown);
        }
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
        Method postResume = Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(screen);
    }
}
