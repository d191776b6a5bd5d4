package in.lansavik.android.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.getvymo.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import app.config.DataController;
import app.drafts2.DraftsManager;
import app.login.LoginFragment;
import app.login.OnboardingDetailsFragment;
import app.pending.PendingItemManager;
import app.twofactor.FaceValidationFragment;
import app.twofactor.OtpValidationFragment;
import in.lansavik.android.base.dsa.DsaAddLeadActivity;
import in.lansavik.android.base.login.LoginOtpFragment;
import in.lansavik.android.base.login.OAuthWebviewActivity;
import in.lansavik.android.base.main.MainActivityV2;
import app.network2.NetworkClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in (second factor, web sign-in, partner registration) and the forced logout on a manual clock change, from the program's start. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInJobsTest {

    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(false);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void signsInAsTheServersUserAndOpensTheMainScreen() {
        Activity main = app.signIn();
        assertTrue("the app shows " + main, main instanceof MainActivityV2);
        assertEquals("u1", DataController.getUser().getCode());
        assertTrue(NetworkClient.restoreSession(false));
    }

    @Test
    public void anEmptyUserIdCannotBeSubmitted() {
        app.launch();
        app.follow();
        app.type(R.id.login_username, "a");
        app.type(R.id.login_username, "");
        Button next = app.view(R.id.login_submit);
        assertFalse(next.isEnabled());
    }

    @Test
    public void aManualClockChangeSignsTheUserOut() {
        app.signIn();
        Application context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        app.waitFor(() -> !NetworkClient.restoreSession(false), 5000);
        assertFalse(NetworkClient.restoreSession(false));
    }

    /** A user whom the server holds for a second factor enters the code it sent, then reaches the main screen. */
    @Test
    public void aTwoFactorUserEntersTheSentCode() {
        JsonObject user = null;
        for (JsonElement record : app.server.store().list("users")) {
            user = record.getAsJsonObject().has("two_fa") && user == null ? record.getAsJsonObject() : user;
        }
        app.enterUserId(user.get("login_id").getAsString());
        app.waitForText(app.current().getString(R.string.login), 20000);
        app.type(R.id.login_password, "a-password");
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> app.fragment(OtpValidationFragment.class) != null, 20000));
        JsonArray sent = app.server.store().list("sent_otps");
        app.type(R.id.firstPinView, sent.get(sent.size() - 1).getAsJsonObject().get("otp").getAsString());
        app.press(R.id.login_submit);
        app.waitFor(() -> shadowOf(app.current()).peekNextStartedActivity() != null, 20000);
        app.follow();
        assertTrue(app.allowLocation() instanceof MainActivityV2);
        assertEquals(user.get("code").getAsString(), DataController.getUser().getCode());
    }

    /** A web (SAML) user signs in on the server's page in the app's web view; its session opens the main screen. */
    @Test
    public void aWebSignInUserSignsInThroughTheWebView() throws Exception {
        JsonObject user = null;
        for (JsonElement record : app.server.store().list("users")) {
            JsonObject one = record.getAsJsonObject();
            user = user == null && one.has("sign_in") && one.getAsJsonObject("sign_in").has("authentication_context") ? one : user;
        }
        Activity login = app.enterUserId(user.get("login_id").getAsString());
        app.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        Intent asked = shadowOf(login).peekNextStartedActivity();
        Activity web = app.follow();
        assertTrue("the app shows " + web, web instanceof OAuthWebviewActivity);
        // The web view loads the server's sign-in page, which sends it on with the session cookie.
        WebView view = web.findViewById(R.id.web_view);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String next = page.getHeaderField("Location");
        CookieManager.getInstance().setCookie(next, page.getHeaderField("Set-Cookie"));
        shadowOf(view).getWebViewClient().onPageStarted(view, next, null);
        assertTrue(web.isFinishing());
        app.back();
        shadowOf(login).receiveResult(asked, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        app.waitFor(() -> shadowOf(app.current()).peekNextStartedActivity() != null, 20000);
        app.follow();
        assertTrue(app.allowLocation() instanceof MainActivityV2);
        assertEquals(user.get("code").getAsString(), DataController.getUser().getCode());
    }

    /** An invited partner enters the invitation code and their details; the server registers them as a partner user. */
    @Test
    public void anInvitedPartnerRegisters() {
        JsonObject invite = app.server.store().list("partner_invites").get(0).getAsJsonObject();
        app.enterUserId(invite.get("code").getAsString());
        assertTrue(app.waitFor(() -> app.fragment(OnboardingDetailsFragment.class) != null, 20000));
        app.type(R.id.registration_name, "Vikram Joshi");
        app.type(R.id.registration_email, "vikram@partner.example");
        app.type(R.id.registration_phone, "9876501234");
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> invite.has("registered_user"), 10000));
        JsonObject partner = app.server.store().find("users", "code", invite.get("registered_user").getAsString());
        assertEquals("Vikram Joshi", partner.get("name").getAsString());
        assertEquals("vikram@partner.example", partner.get("login_id").getAsString());
        assertTrue(app.waitFor(() -> app.fragment(LoginFragment.class) != null, 10000));
    }

    /** A partner asks for an access PIN, signs in with it and gets the partner home (the registration form of their module). */
    @Test
    public void aPartnerSignsInWithTheAccessPin() {
        JsonObject partner = app.server.store().find("users", "type", "partner");
        app.enterUserId(partner.get("login_id").getAsString());
        assertTrue(app.waitForText(app.current().getString(R.string.resend_access_pin), 20000));
        app.press(R.id.login_extra_action);
        assertTrue(app.waitFor(() -> app.server.store().find("sent_access_pins", "user", partner.get("code").getAsString()) != null, 10000));
        app.type(R.id.login_password, app.server.store().find("sent_access_pins", "user", partner.get("code").getAsString()).get("pin").getAsString());
        app.press(R.id.login_submit);
        app.waitFor(() -> shadowOf(app.current()).peekNextStartedActivity() != null, 20000);
        app.follow();
        assertTrue(DataController.isDsaUser());
        assertEquals(partner.get("code").getAsString(), DataController.getUser().getCode());
        // The main screen asks the server for the partner's home and opens it (the person allows location on the way).
        app.waitFor(() -> app.follow() != null && app.allowLocation() instanceof DsaAddLeadActivity, 15000);
        assertTrue("the app shows " + app.current(), app.current() instanceof DsaAddLeadActivity);
        assertTrue(app.waitForText("Name *", 5000));
    }

    /** For a user whose sign-in is bound to registered devices, this device is verified with the sent code, then the user signs in. */
    @Test
    public void aNewDeviceIsVerifiedWithTheSentCode() {
        JsonObject user = null;
        for (JsonElement record : app.server.store().list("users")) {
            user = record.getAsJsonObject().has("device_otp") ? record.getAsJsonObject() : user;
        }
        String userId = user.get("login_id").getAsString();
        app.enterUserId(userId);
        app.waitForText(app.current().getString(R.string.login), 20000);
        app.type(R.id.login_password, "a-password");
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> app.fragment(app.login.otp.OtpValidationFragment.class) != null, 20000));
        JsonArray sent = app.server.store().list("sent_device_otps");
        app.type(R.id.firstPinView, sent.get(sent.size() - 1).getAsJsonObject().get("otp").getAsString());
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> app.server.store().list("registered_devices").size() == 1, 10000));
        // Back on the user id screen, the person signs in again from the registered device.
        app.type(R.id.login_username, userId);
        app.press(R.id.login_submit);
        app.waitForText(app.current().getString(R.string.login), 20000);
        app.type(R.id.login_password, "a-password");
        app.press(R.id.login_submit);
        app.waitFor(() -> shadowOf(app.current()).peekNextStartedActivity() != null, 20000);
        app.follow();
        assertTrue(app.allowLocation() instanceof MainActivityV2);
        assertEquals(user.get("code").getAsString(), DataController.getUser().getCode());
    }

    /** A user who has not yet confirmed a one-time code gets the code screen; asking for the code again names this device as android. */
    @Test
    public void aFirstTimeUserAsksForTheCodeAgainAsAnAndroidDevice() {
        JsonObject user = app.server.store().user();
        JsonObject signIn = new JsonObject();
        signIn.addProperty("otp_validated", false);
        user.add("sign_in", signIn);
        AtomicReference<JsonObject> asked = new AtomicReference<>();
        app.server.onOpen("POST", "/users/otp/generate", (request, store) -> {
            asked.set(request.jsonObject());
            JsonObject answer = new JsonObject();
            answer.add("msg", store.find("server_messages", "code", "otp_sent").get("text"));
            return answer;
        });
        app.enterUserId(user.get("login_id").getAsString());
        assertTrue(app.waitFor(() -> app.fragment(LoginOtpFragment.class) != null, 20000));
        app.press(R.id.login_extra_action);
        assertTrue(app.waitFor(() -> asked.get() != null, 10000));
        assertEquals("android", asked.get().get("device_type").getAsString());
    }

    /** A user whom the server holds for a face check takes a photo on the face screen; its upload is the second factor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the face screen shows the photo file through ImageDecoder
    public void aFaceTwoFactorUserSendsAPhoto() throws Exception {
        JsonObject user = null;
        for (JsonElement record : app.server.store().list("users")) {
            JsonObject one = record.getAsJsonObject();
            user = one.has("two_fa") && "BELRABEX".equals(one.getAsJsonObject("two_fa").get("auth_type").getAsString()) ? one : user;
        }
        Activity login = app.enterUserId(user.get("login_id").getAsString());
        app.waitForText(app.current().getString(R.string.login), 20000);
        app.type(R.id.login_password, "a-password");
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> app.fragment(FaceValidationFragment.class) != null, 20000));
        AppDriver.takePhoto(login);
        app.press(R.id.login_submit);
        assertTrue(app.waitFor(() -> !app.server.store().list("uploads").isEmpty(), 20000));
        app.waitFor(() -> shadowOf(app.current()).peekNextStartedActivity() != null, 20000);
        app.follow();
        assertTrue(app.allowLocation() instanceof MainActivityV2);
        assertEquals(user.get("code").getAsString(), DataController.getUser().getCode());
    }

    /**
     * The biometric notification opens the main screen with its offer to set up biometric
     * sign-in; "Log out and register" asks before logging out, naming the user's saved draft.
     */
    @Test
    public void biometricLogOutAndRegisterNamesTheSavedDraft() {
        // The main screens offer biometric sign-in only under a branding config.
        app.server.store().config().add("branding", new JsonObject());
        Activity main = app.signIn();
        DraftsManager.getInstance().saveFormDraft(null, System.currentTimeMillis(), null,
                new java.util.ArrayList<>(), null, null, null, "lead", true, null, null);
        // The device has a biometric that the user has not set up for sign-in.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                main.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        Activity offered = app.open(new Intent(main, MainActivityV2.class)
                .putExtra("Biometric_notification", "Biometric_notification"));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) offered).getSupportFragmentManager();
        app.idle();
        // The disk thread is still at earlier work when the person taps.
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        in.lansavik.android.base.util.AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ((android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) fragments.findFragmentByTag("BiometricConfirmationDialog"))
                .getDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        app.idle();
        busy.countDown();
        String asked = offered.getString(R.string.logout_confirmation_unsynced, DraftsManager.getInstance().getDraftCount(),
                PendingItemManager.getInstance().getItemCount());
        assertTrue(app.waitFor(() -> fragments.findFragmentByTag("logout_confirmation") != null
                && asked.contentEquals(shadowOf((android.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                        fragments.findFragmentByTag("logout_confirmation")).getDialog()).getMessage()), 5000));
    }
}
