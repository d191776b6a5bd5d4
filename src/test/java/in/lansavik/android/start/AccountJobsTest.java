package in.lansavik.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.getvymo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.education.UserEducationFragment;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.userprofile.auth.AuthOTPContainerActivity;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.login.PasswordChangeActivity;
import in.lansavik.android.base.login.PhoneVerificationActivity;
import in.lansavik.android.base.useragreement.UserAgreementPopupActivity;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.userprofile.userpin.SetupUserPinActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Account security after sign-in: password change, app PIN, user agreements, phone verification, step-up OTP. */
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

    /**
     * The device turns while Settings' Log out question shows: the system makes the question anew
     * through the fragment factory, with the arguments and the state that the shown one kept. What
     * its buttons did for the settings screen can't come with it, so it closes rather than showing
     * the default question whose OK does nothing; Log out asks again and ends the session.
     */
    @Test
    public void logoutQuestionClosesWhenRecreated() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            Activity main = app.signIn();
            FragmentActivity settings = (FragmentActivity) app.open(
                    new Intent(main, MenuFragmentWrapperActivity.class).putExtra("list_type", "settings"));
            app.press(R.id.logout);
            FragmentManager manager = settings.getSupportFragmentManager();
            assertTrue(app.waitFor(() -> manager.findFragmentByTag("logout_confirmation") != null, 5000));
            Fragment shown = manager.findFragmentByTag("logout_confirmation");
            Fragment.SavedState state = manager.saveFragmentInstanceState(shown);
            Bundle kept = shown.getArguments();
            ((ConfirmationDialogFragment) shown).dismiss();
            app.idle();
            Fragment recreated = manager.getFragmentFactory()
                    .instantiate(settings.getClassLoader(), ConfirmationDialogFragment.class.getName());
            recreated.setArguments(kept);
            recreated.setInitialSavedState(state);
            manager.beginTransaction().add(recreated, "logout_confirmation").commit();
            assertTrue(app.waitFor(() -> manager.findFragmentByTag("logout_confirmation") == null, 5000));
            app.press(R.id.logout);
            app.pressDialogOk();
            assertTrue(app.waitFor(() -> DataController.isLoggedOut(), 10000));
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

    /** After sign-in the app asks to verify the user's phone; the code the server sent verifies it there. */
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

    /** A lead form whose state asks for an OTP is submitted only after the code the server sent is entered. */
    @Test
    public void addsALeadAfterTheStepUpCode() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            JsonObject config = app.server.store().config();
            // The legacy main screen, whose Home card opens the list in its own wrapper (with the add button).
            config.getAsJsonObject("features_config").add("app_navigation_config",
                    JsonParser.parseString("{\"new_navigation_ui_disabled\":true}"));
            config.add("otp_app_auth", JsonParser.parseString(
                    "{\"enabled\":true,\"max_retries\":3,\"otp_count_reset_time_mins\":60,\"otp_digits\":4,\"resend_otp_timer_secs\":30}"));
            for (JsonElement state : config.getAsJsonArray("states")) {
                if ("new".equals(state.getAsJsonObject().get("code").getAsString())) {
                    state.getAsJsonObject().add("auth_config", JsonParser.parseString("{\"auth_enabled\":true,\"auth_type\":\"otp\"}"));
                }
            }
            app.signIn();
            assertTrue(app.waitForText("My leads", 20000));
            // Home's leads card opens the module's list; its add button opens the lead form.
            View cell = AppDriver.textView(app.current().getWindow().getDecorView(), "New");
            while (cell.findViewById(R.id.metrics_figures) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.metrics_figures).performClick();
            app.follow();
            assertTrue(app.waitForText("Ravi Kumar", 10000));
            app.pressAdd("Add lead");
            Activity form = app.follow();
            assertTrue("the app shows " + form, form instanceof BaseAddActivity);
            assertTrue(app.waitForText("Name *", 5000));
            ((EditText) AppDriver.find(form.getWindow().getDecorView(), v -> v instanceof EditText)).setText("Kiran Das");
            app.press(R.id.submit);
            // The form asks the server for a code and opens the code screen; nothing is added yet.
            assertTrue(app.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000));
            Intent asked = shadowOf(form).peekNextStartedActivity();
            Activity otp = app.follow();
            assertTrue("the app shows " + otp, otp instanceof AuthOTPContainerActivity);
            assertTrue(app.server.store().find("leads", "name", "Kiran Das") == null);
            app.type(R.id.otp_verify_box, app.server.store().list("sent_auth_otps").get(0).getAsJsonObject().get("otp").getAsString());
            AppDriver.find(otp.getWindow().getDecorView(), v -> v instanceof CustomButton && v.isEnabled()).performClick();
            assertTrue(app.waitFor(otp::isFinishing, 10000));
            app.back();
            shadowOf(form).receiveResult(asked, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Kiran Das") != null, 10000));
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
