/*
 * Runs a multi-step mobile sign-in. It validates a user id with the server, picks the next screen
 * from the account's protocol, and then runs the password, OTP, two-factor, device-verification,
 * password-reset, external-session, OAuth webview or ADAL step. A single eager instance keeps
 * static lists of StateListener and LoginListener objects. Outcomes reach them as a Bundle whose
 * "next_state" names the screen to show, or through the error, message, refresh and auth-result
 * callbacks. Requests are either CachedJsonHttpTask callbacks or RxJava observables from Retrofit
 * services, most rebuilt per call against the activity's server URL, run on the io scheduler,
 * observed on the main thread, and with server error fields turned into LoginError. configure must
 * run first; the usual path is user validation, onUserValidated, a login or authenticate call,
 * then initSession and onLoginSuccess, which stores the response and starts background services.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationException;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.PromptBehavior;

import com.segment.analytics.Properties;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.db.vymo.DatabaseHelper;
import app.login.draft.LoginDraftDialog;
import app.notification.PushRegistrationManager;
import app.upgrade.AppUpgradeAction;
import analytics.logging.AnalyticsLogger;
import callbacks.TaskCallback;
import geo.LocationUtil;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SessionManager;
import app.tracking.journey.SourceManager;
import app.network2.NetworkClient;
import app.config.ConfigAccessor;
import app.config.DataController;
import sync.SyncHelper;
import userprofile.UserProfileHelper;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.geofence.GeofenceManager;
import in.lansavik.android.base.geofencev2.dynamicgeofence.GeofenceManagerV2;
import in.lansavik.android.base.location.GPSChangedReceiver;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkStateReceiver;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.network.services.LoginService;
import in.lansavik.android.base.network.services.UserValidationService;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.BootCompletedReceiver;
import in.lansavik.android.base.util.CrashManager;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.TimeChangedReceiver;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.locale.VymoLocale;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.analytics.NetworkInformation;
import in.lansavik.android.core.models.deviceVerification.DeviceVerificationResponse;
import in.lansavik.android.core.models.login.AuthenticateRequest;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.login.ExternalAuthSession;
import in.lansavik.android.core.models.login.GenerateOtpRequest;
import in.lansavik.android.core.models.login.LoginError;
import in.lansavik.android.core.models.login.LoginRequest;
import in.lansavik.android.core.models.login.PasswordChangeRequest;
import in.lansavik.android.core.models.login.PreLogin;
import in.lansavik.android.core.models.login.SfAuthenticateResponse;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.login.VerifyOtpRequest;
import in.lansavik.android.core.models.login.VerifyOtpResponse;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.VymoCookie;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import in.lansavik.android.core.models.error.VymoErrorCodes;

public class LoginFlowController {

    /**
     * Created eagerly when the class loads, and getInstance always returns this object. All
     * screens therefore share one controller, together with its loginService,
     * userValidationService, adalContext and adalInProgress state.
     */
    private static LoginFlowController instance = new LoginFlowController();

    private final String logTag = "LoginFlowController";
    /**
     * Static, so registered listeners outlive any single screen until release or
     * removeLoginListener removes them. The notify methods iterate these ArrayLists directly. A
     * listener must not add or remove listeners from inside a callback, or the iteration raises
     * ConcurrentModificationException.
     */
    private static List<StateListener> stateListeners = new ArrayList<>();
    /**
     * Receives errors, messages, refresh requests and webview auth results through the notify
     * methods near the end of the class.
     */
    private static List<LoginListener> loginListeners = new ArrayList<>();
    /**
     * The protocol names are final fields with literal values, which makes them constant
     * variables. That is what lets onUserValidated use them as switch case labels; without final
     * the switch would not compile.
     */
    private final String vymoLoginProtocol = "VYMO_LOGIN";
    final String samlProtocol = "SAML";
    final String adfsProtocol = "OAUTH2_AD";
    /**
     * startAdalLogin compares this, ignoring case, with the auth context's OAuth2 version. A
     * resource parameter is added to the authorize URL only when the two differ.
     */
    final String oauth2Version = "v2";
    final String salesforceProtocol = "OAUTH2_SALESFORCE";
    final String onboardingRegistrationProtocol = "ONBOARDING_USER_REGISTRATION";
    /**
     * Set by configure through initUserValidationService and replaced by validateUserAccount and
     * fetchSalesforceDetails. validateEncryptedUserId uses whatever instance is current without
     * rebuilding it, so configure or a full validation must have run first.
     */
    private UserValidationService userValidationService;
    /**
     * True only from the start of the ADAL token request in startAdalLogin until
     * onAdalActivityResult. The web-API route of startAdalLogin never sets it.
     */
    private boolean adalInProgress = false;

    /**
     * Replaced on each call to initLoginService, authenticateUser, authenticateTwoFa,
     * authenticateTwoFaEncrypted and sfAuthenticate, each pointing it at a newly built Retrofit
     * client. A request already started keeps using the service its observable was created from.
     */
    protected LoginService loginService;
    /**
     * Starts null, is set only in the non-web-API route of startAdalLogin, and is reset to null by
     * clearAdalCache. onAdalActivityResult forwards activity results to it.
     */
    private AuthenticationContext adalContext;

    /**
     * Protected, which allows subclasses, but getInstance still returns the base instance created
     * above.
     */
    protected LoginFlowController() {
    }

    public static LoginFlowController getInstance() {
        return instance;
    }

    /**
     * It is callback interface for login and other related services.
     */
    interface LoginListener {
        /**
         * Callback for response handlers.
         */
        void onError(String errorMsg);

        /**
         * Called by handleLoginError only for the three device-OTP error codes (verification limit
         * exhausted, OTP expired, flow locked). It comes right after onError with the same error's
         * message, so a screen gets both the text and the code.
         */
        void onErrorCode(int errorCode);

        /**
         * Callback for response handlers.
         */
        void onMessage(String message);

        /**
         * Callback with the result of the web authentication.
         */
        void onAuthResult(String authToken, boolean isNewLogin, boolean isWebviewInterceptResponse);

        /**
         * Callback for response handlers.
         * This method is called when UI for login flow needs to be refreshed.
         */
        void onRefresh();
    }

    /**
     * Callback for processing state change
     */
    interface StateListener {
        /**
         * Callback method for response handlers
         *
         * @param nextState state to transition to
         */
        void onStateChanged(Bundle nextState);
    }

    /**
     * Within this class, called from the error paths of the login, authenticate, password-reset,
     * forgot-password, user-validation and salesforce-auth observers before the error is reported.
     */
    private void clearSessionData() {
        DataController.clearAuthToken();
    }

    /**
     * Calls the init-session URL for the activity's server and, on success, finishes the login
     * through onLoginSuccess. validUser and extraSession are non-null only when externalAuthLogin
     * calls this; startSession passes nulls so the ValidUser already stored is reused. The
     * activity must be a BaseLoginActivity, because the URL comes from its getServerUrl.
     */
    private void initSession(final Activity activity, final ValidUser validUser, final ExternalAuthSession extraSession) {
        // Cleared before the network check and the request, so an offline or failed attempt leaves
        // the flag unset. onSuccess later marks the stored user as OTP-validated instead.
        DataController.setOtpValidated(null);

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
            return;
        }
        CachedJsonHttpTask task = new CachedJsonHttpTask<>(BaseLoginResponse.class,
                new TaskCallback<BaseLoginResponse>() {
                    @Override
                    public void onTaskEnd() {
                        // extractAuthTokenFromUrl shows the progress dialog before it calls
                        // startSession. It is hidden here when the task ends, whether the request
                        // succeeded or not.
                        if (VymoProgressDialog.isShowing()) {
                            VymoProgressDialog.hide();
                        }
                    }

                    @Override
                    public Context getActivity() {
                        return activity;
                    }

                    @Override
                    public void onSuccess(BaseLoginResponse baseLoginResponse) {
                        Log.e(logTag, "Session init success.");
                        // Only the external-auth path passes a validUser. It is stored together
                        // with its session, and the pending extra session is cleared because the
                        // real session now exists.
                        if (validUser != null) {
                            DataController.saveValidUser(validUser);
                            DataController.setAuthSession(extraSession);
                            DataController.saveExtraAuthSession(null);

                        }
                        // Reads the stored user rather than the argument, so the startSession
                        // path, which passes null, is marked OTP-validated too. A ValidUser must
                        // already be stored for this to work.
                        ValidUser savedUser = DataController.getValidUser();
                        savedUser.setOtpValidated(true);
                        DataController.saveValidUser(savedUser);
                        try {
                            // notifyMessage(null) is sent only after onLoginSuccess completes. A
                            // LoginException from it goes to onFailure, which clears the extra
                            // session, reports the message and hides the dialog.
                            onLoginSuccess(activity, baseLoginResponse);
                            notifyMessage(null);
                        } catch (LoginException e) {
                            onFailure(e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        DataController.saveExtraAuthSession(null);
                        Log.e(logTag, "Session init failed.");
                        notifyError(error);
                        VymoProgressDialog.hide();
                    }

                },
                BaseUrls.getInitSessionUrl(((BaseLoginActivity) activity).getServerUrl()));
        task.start();
    }

    /**
     * Finishes a login. Within this class it is called by initSession and onLoginResponseObserver,
     * both after a ValidUser was stored, which matters because the protocol check below reads
     * DataController.getValidUser(). The throws clause lets those callers send a LoginException
     * down their own failure path.
     */
    protected void onLoginSuccess(Activity activity, BaseLoginResponse loginResponse) throws LoginException {
        // Users on the ONBOARDING_USER_LOGIN protocol are flagged here. The block at the end,
        // which resets geofences, registers for push, enables receivers and schedules sync, is
        // skipped for them.
        boolean isDsa = "ONBOARDING_USER_LOGIN".equals(DataController.getValidUser().getProtocol());
        DataController.setDsaUser(isDsa);
        DataController.storeLoginResponse(loginResponse);
        AnalyticsLogger.setUserProperties(loginResponse);
        AnalyticsLogger.setUserId(loginResponse);
        CrashManager.setUserInfo();
        UserProfileHelper.fetchUserProfile(activity, DataController.getUser().getCode());

        // The PIN block is optional. With no PIN in the response, the previously saved PIN,
        // attempt count and date are left as they were.
        AuthorizeUserPin authUserPin = loginResponse.getUser().getUserPin();
        if (authUserPin != null) {
            DataController.saveAuthUserPin(authUserPin);
            DataController.setAuthUserPinAttemptsCount(authUserPin.getPinAttemptsRemaining());
            DataController.setAuthUserPinLastUpdatedDate(authUserPin.getLastUpdatedDate());
        }

        ((BaseLoginActivity) activity).onLoginResponse(loginResponse);

        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.login).send();
        // The language comes from the response's i18n config and is applied to the application
        // context. If getI18nConfig() returns null, this throws NullPointerException, which the
        // callers' LoginException handlers do not catch.
        String lang = loginResponse.getI18nConfig().getWootricsLanguage();
        VymoLocale.getInstance().updateLocale(VymoApplication.getAppContext(), lang);
        if (!isDsa) {
            GeofenceManager.getInstance().resetGeofences();
            GeofenceManagerV2.getInstance().reset();
            PushRegistrationManager.registerInBackground(activity, true);
            Util.toggleReceiver(activity, BootCompletedReceiver.class, true);
            Util.toggleReceiver(activity, TimeChangedReceiver.class, true);
            // The GPS receiver is switched on or off at each login to match the current
            // location-access setting, so a setting changed since the last login takes effect
            // here.
            if (!LocationUtil.isLocationAccessDisabled()) {
                Util.toggleReceiver(activity, GPSChangedReceiver.class, true);
            } else {
                Util.toggleReceiver(activity, GPSChangedReceiver.class, false);
            }
            Util.toggleReceiver(activity, NetworkStateReceiver.class, true);
            SyncHelper.scheduleSync(activity);
        }
    }

    /**
     * Turns a server-validated account into the next step. Device-registration checks come first,
     * then the protocol decides next_state. validateCachedUserId passes showStateChange true and
     * the typed password; when the id check below also passes, the flow goes straight to
     * validatePasswordLogin instead of showing the password screen.
     */
    public void onUserValidated(Activity activity, ValidUser validUser, String enteredPassword, boolean showStateChange) {
        // Registration users get no analytics session or journey here. Every other protocol starts
        // a fresh analytics session, selects the login tab and begins a plain "login" journey.
        if (!validUser.getProtocol().equals(onboardingRegistrationProtocol)) {
            InstrumentationManager.identifyUser();
            SessionManager.startNewSession();
            SourceManager.getInstance().selectTab("login_tab", "login");
            Bundle login = new Bundle();
            login.putString("journey_type", "login");
            login.putString("journey_start", "login");
            JourneyManager.getInstance().startPlainJourney(login);
            Properties properties = new Properties();
            properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), validUser.getProtocol());
            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), true);
            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login");
            InstrumentationManager.trackEvent("Login User Id Validated", properties);
        }

        ValidUser sessionUser = DataController.getValidUser();
        // areUserIdsEqual is true only when the new login id is non-null and either differs from
        // the stored user's id or has the same protocol. For example, same id and same protocol
        // gives true, same id and a new protocol gives false. Only the direct password login at
        // the end reads it.
        boolean areUserIdsEqual = validUser.getLoginId() != null;
        if (areUserIdsEqual) {
            areUserIdsEqual = !validUser.getLoginId().equals(sessionUser.getLoginId())
                    || validUser.getProtocol().equals(sessionUser.getProtocol());
        }

        DataController.clearLoginIdCache();

        // Stores both the server time from the validation response and the local time of this
        // request. loginWithCredentials and authenticateUser later read the timestamp back through
        // DataController.getPreLogin().
        PreLogin pLogin = new PreLogin();
        pLogin.setPreLoginServerTime(validUser.getTimeStamp());
        pLogin.setPreLoginRequestTime(System.currentTimeMillis());
        DataController.savePreLogin(pLogin);

        // The masked and encrypted ids travel in this Bundle to the later screens.
        // user_id_encrypted is what the password, OTP and reset calls send to the server.
        Bundle state = new Bundle();
        state.putString("user_email_masked", validUser.getMaskedEmail());
        state.putString("user_id_masked", validUser.getMaskedLoginId());
        state.putString("phone_number_masked", validUser.getMaskedPhone());
        state.putString("user_id_entered", validUser.getLoginId());
        state.putString("user_id_encrypted", validUser.getEncryptedUserId());

        // Device registration is checked before the protocol. When the server asks for the device
        // OTP page, an OTP is requested at once with no OTP entered, and the protocol switch is
        // never reached.
        if (validUser.isDeviceRegistrationAllowed() && validUser.isMoveToDeviceOtpPage()) {
            startDeviceVerification(activity, state, null, false);
            return;
        }

        // Registration is allowed but the OTP page was not requested. The user goes back to a
        // user-id state flagged to move to the device OTP page, and the different-device text is
        // sent both in the state and as an error.
        if (validUser.isDeviceRegistrationAllowed() && !validUser.isMoveToDeviceOtpPage()) {
            state.putString("next_state", "state_verify_user_id_device_registered");
            state.putBoolean("is_move_to_device_otp_page", true);
            state.putString("error", StringUtils.getString(R.string.device_is_different_from_used_earlier));
            notifyStateChanged(state);
            notifyError(StringUtils.getString(R.string.device_is_different_from_used_earlier));
            return;
        }

        // Default next state, kept by ONBOARDING_USER_LOGIN and LDAP; the other cases either
        // replace it or return before it is used.
        String nextState = "state_verify_password";
        switch (validUser.getProtocol()) {
            case "ONBOARDING_USER_LOGIN":
                state.putBoolean("first_time_login_flow", false);
                state.putBoolean("forgot_password_flow", false);
                break;
            case onboardingRegistrationProtocol:
                state.putBoolean("first_time_login_flow", true);
                state.putBoolean("forgot_password_flow", false);
                nextState = "state_on_boarding_user";
                break;
            case vymoLoginProtocol:
                state.putBoolean("ldap_login_flow", false);
                // Only vymoLoginProtocol looks at isOtpValidated. A user who is not yet
                // OTP-validated goes to OTP entry as a first-time login: popJourney ends the login
                // journey started above before the first_time_login journey begins.
                if (!validUser.isOtpValidated()) {
                    Properties properties = new Properties();
                    properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login");
                    InstrumentationManager.trackEvent("First Time Login", properties);
                    JourneyManager.getInstance().popJourney();
                    Bundle fta = new Bundle();
                    fta.putString("journey_type", "first_time_login");
                    fta.putString("journey_start", "login");
                    JourneyManager.getInstance().startPlainJourney(fta);
                    state.putBoolean("first_time_login_flow", true);
                    state.putBoolean("forgot_password_flow", false);
                    nextState = "state_verify_otp";
                } else {
                    state.putBoolean("first_time_login_flow", false);
                    state.putBoolean("forgot_password_flow", false);
                }
                break;
            // For LDAP, ldap_login_flow carries the server's hide-forgot-password flag through to
            // the password screen.
            case "LDAP":
                state.putBoolean("ldap_login_flow", validUser.isHideForgetPassword());
                state.putBoolean("first_time_login_flow", false);
                state.putBoolean("forgot_password_flow", false);
                break;
            case samlProtocol:
                state.putBoolean("ldap_login_flow", false);
                state.putBoolean("first_time_login_flow", false);
                state.putBoolean("forgot_password_flow", false);
                nextState = "state_verify_via_saml_oauth";
                break;
            case adfsProtocol:
                state.putBoolean("ldap_login_flow", false);
                state.putBoolean("first_time_login_flow", false);
                state.putBoolean("forgot_password_flow", false);
                nextState = "state_verify_via_adfs_oauth";
                break;
            case salesforceProtocol:
                // Salesforce opens the OAuth webview directly and sends no state here. The result
                // comes back through the host activity with request code REQUEST_CODE_SFDC_OAUTH.
                startOAuthLogin(activity, validUser);
                return;
            // Any other protocol string stops with an error and no state change, so each new
            // protocol needs its own case here.
            default:
                Log.e(logTag, "Un-identified login protocol received from server : " + validUser.getProtocol());
                notifyError("Un-identified login protocol : " + validUser.getProtocol());
                return;
        }

        state.putString("next_state", nextState);
        // A direct login needs all three conditions: areUserIdsEqual true, a caller that asked for
        // it, and a non-null password. Otherwise the state is sent and the password screen shows
        // instead.
        if (areUserIdsEqual && showStateChange && enteredPassword != null) {
            state.putString("password_entered", enteredPassword);
            validatePasswordLogin(activity, state);
        } else {
            notifyStateChanged(state);
        }
    }

    /**
     * With otp null, this asks the server to send a device OTP; with an otp, it submits it for
     * checking. The login id comes from the stored ValidUser, not from the Bundle, so a ValidUser
     * must have been saved first.
     */
    private void startDeviceVerification(Activity activity, Bundle state, String otp, final boolean resendOtp) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        String deviceId = Util.getDeviceId(VymoApplication.getAppContext());
        String emailId = DataController.getValidUser().getLoginId();
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        try {
            // deviceVerificationOtp can throw GeneralSecurityException while building the TLS
            // client, and that is the only failure caught here. Network and server errors arrive
            // in the observer's onError, which hands them to handleLoginError.
            deviceVerificationOtp(serverUrl, emailId, deviceId, otp).subscribe(deviceVerificationObserver(activity, state, resendOtp));
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    public void requestDeviceVerification(Activity activity, Bundle state, String otp, boolean resendOtp) {
        startDeviceVerification(activity, state, otp, resendOtp);
    }

    private io.reactivex.Observer<DeviceVerificationResponse> deviceVerificationObserver(final Activity activity, final Bundle state, final boolean resendOtp) {
        return new io.reactivex.Observer<DeviceVerificationResponse>() {
            @Override
            public void onComplete() {
                Log.e(logTag, "onCompleted");
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(DeviceVerificationResponse deviceVerificationResponse) {
                // Without resendOtp, the OTP length, resend timer and remaining resend count are
                // copied into the state and next_state becomes state_otp; the count is also saved.
                // With resendOtp, or a null reply, only next_state is set, to
                // state_verify_user_id. The caller's Bundle is changed in place.
                if (deviceVerificationResponse != null && !resendOtp) {
                    state.putBoolean("success", deviceVerificationResponse.isSuccess());
                    state.putString("message", deviceVerificationResponse.getMessage());
                    state.putInt("otp_digits", deviceVerificationResponse.getOtpDigits());
                    state.putInt("resend_otp_timer", deviceVerificationResponse.getResendOtpTimerSecs());
                    state.putInt("resend_otp_count", deviceVerificationResponse.getResendAttemptsRemaining());
                    state.putString("next_state", "state_otp");
                    DataController.setResendOtpCount(deviceVerificationResponse.getResendAttemptsRemaining());
                } else {
                    state.putString("next_state", "state_verify_user_id");
                }
                LoginFlowController.this.notifyStateChanged(state);
            }
        };
    }

    /**
     * Turns a failure from any observer into listener calls. Server errors arrive as LoginError
     * and are sorted by code. JSON parse and TLS handshake failures get their own messages and are
     * recorded as non-fatal crashes. Anything else, including the plain Error from
     * startOAuthLogin, shows the general message.
     */
    private void handleLoginError(Activity activity, Throwable error) {
        String errorMessage = "";
        if (error instanceof LoginError) {
            errorMessage = error.getMessage();
            LoginError loginError = (LoginError) error;
            int errorCode = loginError.getErrorCode();
            ValidUser validUser = loginError.getValidUser();
            // A LoginError carries a ValidUser only when postLoginError saw error code 208 during
            // user validation. In that case the update dialog opens with the server's redirect
            // URL, or the store page. Processing continues afterwards, so the code checks below
            // still report the error.
            boolean deviceRegError = isDeviceRegistrationError(errorMessage, validUser);
            if (deviceRegError) {
                String uiUrl = extractRedirectUrl(validUser);
                showUpdateDialog(activity, uiUrl, errorMessage);
            }
            // A credential failure while biometric login is on turns biometric login off and sends
            // the user back to the user id screen with the message; the switch below is skipped.
            if (DataController.getBiometricStatus() && errorCode == VymoErrorCodes.ERROR_CREDENTIAL_FAIL) {
                DataController.setBiometricStatus(false);
                showUserIdError(errorMessage);
                return;
            }
            // Device, IP, timestamp, auth-type and device-time errors return to the user id
            // screen. Unknown users are sent there with the cached id skipped. Device-OTP limits
            // also go through onErrorCode. OTP and face-auth errors send the whole LoginError as
            // JSON for the screen to read. Everything else shows the message.
            switch (errorCode) {
                case VymoErrorCodes.ERROR_DEVICE_NOT_WHITELISTED:
                case VymoErrorCodes.ERROR_IP_NOT_WHITELISTED:
                case VymoErrorCodes.ERROR_TIMESTAMP_EXPIRED:
                case VymoErrorCodes.ERROR_AUTH_TYPE_MODIFIED:
                case VymoErrorCodes.ERROR_TIMESTAMP_MISSING:
                case VymoErrorCodes.ERROR_INVALID_DEVICE_TIME:
                    showUserIdError(errorMessage);
                    return;
                case VymoErrorCodes.ERROR_USER_DOES_NOT_EXIST:
                case VymoErrorCodes.ERROR_INVALID_LOGIN_ID:
                    Bundle state = new Bundle();
                    state.putBoolean("skip_cached_user_id_validation", true);
                    state.putString("next_state", "state_verify_user_id");
                    notifyError(errorMessage);
                    notifyStateChanged(state);
                    return;
                case VymoErrorCodes.ERROR_DEVICE_OTP_VERIFICATION_LIMIT_EXHAUSTED:
                case VymoErrorCodes.ERROR_DEVICE_OTP_EXPIRED:
                case VymoErrorCodes.ERROR_DEVICE_OTP_FLOW_LOCKED:
                    notifyError(errorMessage);
                    notifyErrorCode(errorCode);
                    return;
                case VymoErrorCodes.ERROR_FACE_AUTH_VERIFICATION_LIMIT_EXHAUSTED:
                case VymoErrorCodes.ERROR_OTP_VERIFICATION_SESSION_EXPIRE:
                case VymoErrorCodes.ERROR_OTP_VERIFICATION_LIMIT_EXHAUSTED:
                case VymoErrorCodes.ERROR_OTP_VERIFICATION_ERROR_WITH_RETRY:
                    notifyError(Gson.toJson(error));
                    return;
                default:
                    notifyError(errorMessage);
                    return;
            }

        } else if (error instanceof JsonSyntaxException) {
            // A parse error becomes a resource string formatted with a fixed number and is logged
            // as a non-fatal crash with the exception message.
            errorMessage = activity.getString(R.string.error_parse, String.valueOf(108));
            Log.e(logTag, "error:" + error);
            Util.recordNonFatalCrash(error.getMessage());
        } else if (error instanceof SSLHandshakeException) {
            errorMessage = activity.getString(R.string.error_gse_connection);
            Log.e(logTag, "error:" + error);
            Util.recordNonFatalCrash(error.getMessage());
        } else {
            errorMessage = StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message);
        }
        // Reached only by the three non-LoginError branches; each LoginError branch above returns
        // after its own notify calls.
        notifyError(errorMessage);
    }


    /**
     * Logs in with the encrypted user id and password from the bundle.
     *
     * @param activity        Calling activity.
     * @param loginBaseBundle Bundle with the user id and password
     */
    public void loginWithPasswordOnline(Activity activity, Bundle loginBaseBundle) {
        // Takes the encrypted id and password from the Bundle as given, and the protocol and
        // client id from the stored ValidUser, so user validation must have run first.
        String encryptedUserId = loginBaseBundle.getString("user_id_encrypted");
        String password = loginBaseBundle.getString("password_entered");
        ValidUser validUser = DataController.getValidUser();
        String protocol = validUser.getProtocol();
        String clientId = validUser.getClientId();
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        try {
            // isSSOLoginFlow also picks the observer. authenticateObserver handles the 2FA, device
            // and expired-password branches, while onLoginResponseObserver handles only the
            // set-OTP flow and plain success.
            if (validUser.isSSOLoginFlow()) {
                authenticateUser(activity, protocol, clientId, encryptedUserId, serverUrl, password, null).subscribe(authenticateObserver(activity, loginBaseBundle));
            } else {
                loginWithCredentials(activity, serverUrl, encryptedUserId, password).subscribe(onLoginResponseObserver(activity, loginBaseBundle));
            }
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    /**
     * True when the message is non-null and the attached ValidUser carries error code 208;
     * postLoginError is the only place in this class that attaches a ValidUser.
     */
    private boolean isDeviceRegistrationError(String errorMessage, ValidUser Validuser) {
        return (errorMessage != null && Validuser != null && 208 == Validuser.getErrorCode());
    }

    /**
     * Returns null when the ValidUser is missing or its redirect URL is empty; showUpdateDialog
     * then falls back to the store page.
     */
    private String extractRedirectUrl(ValidUser Validuser) {
        String RedirectUrl = null;
        if (Validuser != null && !TextUtils.isEmpty(Validuser.getRedirectUrl())) {
            RedirectUrl = Validuser.getRedirectUrl();
        }
        return RedirectUrl;
    }

    /**
     * Not cancelable, so the dialog stays until its AppUpgradeAction button is used. The activity
     * must be an AppCompatActivity, because the dialog uses its support fragment manager.
     */
    private void showUpdateDialog(Activity activity, String RedirectUrl, String messsage) {
        ConfirmationDialogConfig dialogConfig = new ConfirmationDialogConfig(StringExtensionKt.getStringWhitelabel(activity, R.string.update_vymo),
                messsage,
                StringUtils.getString(R.string.update_app));
        // With no redirect URL, the target is the Google Play details page for this app's package
        // name.
        String uiUrl = TextUtils.isEmpty(RedirectUrl) ? "https://play.google.com/store/apps/details?id=" + VymoApplication.getAppContext().getPackageName() : RedirectUrl;
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(new AppUpgradeAction(activity, uiUrl), dialogConfig);
        dialog.setCancelable(false);
        dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), logTag);
    }

    /**
     * The Bundle is copied before the flags are set, so the caller's Bundle stays unchanged. The
     * copy travels through the OTP request, OTP check and changePassword, where these flags decide
     * whether the flow returns to the login screen.
     */
    void forgotPassword(final Activity activity, final Bundle BaseBundle, String validatedBy) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), validatedBy);
        InstrumentationManager.trackEvent("Login Forgot Password Clicked", properties);
        final Bundle loginBaseBundle = new Bundle(BaseBundle);
        loginBaseBundle.putBoolean("forgot_password_flow", true);
        loginBaseBundle.putBoolean("first_time_login_flow", false);
        requestOtpForPasswordReset(activity, loginBaseBundle);
    }

    void validateUserIdOrEncrypted(Activity activity, String userid, boolean userIdEncrypted) {
        Bundle statedata = new Bundle();
        if (userIdEncrypted) {
            statedata.putString("user_id_encrypted", userid);
            ValidUser sessionUser = DataController.getValidUser();
            String mask_userid = sessionUser.getMaskedLoginId();
            if (!TextUtils.isEmpty(mask_userid)) {
                statedata.putString("user_id_masked", mask_userid);
            }
        } else {
            statedata.putString("user_id_entered", userid);
            statedata.putString("user_id_encrypted", SecurityUtil.getEncryptedString(userid));
            int i = userid.indexOf("@") - 1;
            statedata.putString("user_id_masked", StringUtils.getEmailMaskedString(userid, i));
        }
        validateEnteredUserId(activity, statedata);
    }

    /**
     * Like forgotPassword, but for an id typed on the screen. The plain id is encrypted here, and
     * the caller's Bundle is copied first.
     */
    void forgotPasswordForUser(Activity activity, String userid, Bundle loginBaseBundle, String screen) {
        Bundle data = new Bundle(loginBaseBundle);
        data.putString("user_id_entered", userid);
        data.putString("user_id_encrypted", SecurityUtil.getEncryptedString(userid));
        forgotPassword(activity, data, screen);
    }


    /**
     * The cached id is revalidated when its timestamp is non-zero and at least 15 minutes (900000
     * ms) old. With a timestamp of 1000000, a clock of 1900000 or later revalidates first; an
     * earlier clock, a zero timestamp or an empty encrypted id goes straight to
     * validatePasswordLogin.
     */
    void loginWithPassword(Activity activity, String password, Bundle loginBaseBundle) {
        Bundle data = new Bundle(loginBaseBundle);
        data.putString("password_entered", password);

        ValidUser validUser = DataController.getValidUser();
        if (!TextUtils.isEmpty(validUser.getEncryptedUserId())
                && validUser.getTimeStamp() != 0
                && validUser.getTimeStamp() + 15 * 60 * 1000 <= System.currentTimeMillis()) {
            data.putString("user_id_encrypted", validUser.getEncryptedUserId());
            data.putString("user_id_masked", validUser.getMaskedLoginId());
            // validateCachedUserId carries the typed password along, so after the id is
            // revalidated, onUserValidated can log in without showing the password screen again.
            validateCachedUserId(activity, data);
        } else {
            validatePasswordLogin(activity, data);
        }
    }

    void requestOtp(Activity activity, Bundle loginBaseBundle) {
        sendUserOtp(activity, loginBaseBundle);
    }

    /**
     * POSTs a GenerateOtpRequest for user_id_encrypted through a CachedJsonHttpTask. Success only
     * calls onMessage with the server text and leaves the state as it is.
     */
    private void sendUserOtp(final Activity actvity, Bundle loginBaseBundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
        } else {
            String encryptedId = loginBaseBundle.getString("user_id_encrypted", null);
            // Without an encrypted id there is nothing to send, so the general error is shown and
            // no request is made.
            if (encryptedId == null) {
                Log.e(logTag, "UserName is not sent from caller activity");
                notifyError(StringExtensionKt.getStringWhitelabel(actvity, R.string.general_error_message));
            } else {
                if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                    notifyError(actvity.getString(R.string.error_network_unavailable));
                    return;
                }

                CachedJsonHttpTask task = new CachedJsonHttpTask<>(BaseLoginResponse.class,
                        new TaskCallback<BaseLoginResponse>() {
                            @Override
                            public void onTaskEnd() {

                            }

                            @Override
                            public Context getActivity() {
                                return actvity;
                            }


                            @Override
                            public void onSuccess(BaseLoginResponse baseLoginResponse) {
                                // The endpoint can answer with an error field instead of a failed
                                // call. It is routed to onFailure so both cases notify the error
                                // the same way.
                                if (baseLoginResponse.getError() != null) {
                                    onFailure(baseLoginResponse.getError());
                                    return;
                                }

                                notifyMessage(baseLoginResponse.getMsg());
                            }

                            @Override
                            public void onFailure(String error) {
                                notifyError(error);
                            }
                        },
                        JsonHttpTask.Method.POST,
                        BaseUrls.getGenerateOtpUrl(),
                        Gson.getInstance().toJson(new GenerateOtpRequest(encryptedId)));

                task.start();
            }
        }
    }

    /**
     * Checks a typed OTP for the password-reset step. The OTP is encrypted and sent with the
     * encrypted user id and the stored client id. Success moves to state_verify_reset_password and
     * puts the plain OTP into the caller's Bundle, because changePassword later sends it,
     * encrypted, as the old password.
     */
    void verifyOtp(final Activity actvity, final String otp, final Bundle loginBaseBundle, final String validatedBy) {
        ValidUser validUser = DataController.getValidUser();
        final String clientId = validUser.getClientId();
        // The client id comes from the stored ValidUser; without one the request is not made and
        // the general error is shown.
        if (TextUtils.isEmpty(clientId)) {
            Log.e(logTag, "Client id is not available in cached ValidUser response.");
            notifyError(StringExtensionKt.getStringWhitelabel(actvity, R.string.general_error_message));
        } else {
            if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                notifyError(actvity.getString(R.string.error_network_unavailable));
                return;
            }

            String userName = loginBaseBundle.getString("user_id_encrypted");
            String otpEncrypted = SecurityUtil.getEncryptedString(otp);
            VerifyOtpRequest request = new VerifyOtpRequest(userName, otpEncrypted, clientId);

            CachedJsonHttpTask signUpTask = new CachedJsonHttpTask<>(VerifyOtpResponse.class,
                    new TaskCallback<VerifyOtpResponse>() {
                        @Override
                        public void onTaskEnd() {

                        }

                        @Override
                        public Context getActivity() {
                            return actvity;
                        }

                        @Override
                        public void onSuccess(VerifyOtpResponse result) {
                            if (result.getError() != null) {
                                onFailure(result.getError());
                                return;
                            }
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), true);
                            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), validatedBy);
                            InstrumentationManager.trackEvent("Login OTP Validated", properties);
                            notifyMessage(result.getSuccessMessage());
                            loginBaseBundle.putString("next_state", "state_verify_reset_password");
                            loginBaseBundle.putString("otp_entered", otp);
                            notifyStateChanged(loginBaseBundle);

                        }

                        @Override
                        public void onFailure(String error) {
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
                            properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), error);
                            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), validatedBy);
                            InstrumentationManager.trackEvent("Login OTP Validated", properties);
                            notifyError(error);
                        }


                    },
                    JsonHttpTask.Method.POST,
                    BaseUrls.getValidateOtpUrl(),
                    Gson.getInstance().toJson(request));

            signUpTask.start();
        }
    }

    /**
     * Sets a new password after OTP verification. The encrypted new password, device id and
     * encrypted login id are sent, with the encrypted OTP in the old-password field. On success
     * the journey restarts as login; for first-time or forgot-password flows the flags are cleared
     * and next_state becomes state_verify_user_id_password, while other flows get only the success
     * message.
     */
    private void changePassword(final Activity activity, final Bundle loginBaseBundle, final String validatedBy) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }

        String userName = loginBaseBundle.getString("user_id_encrypted", null);
        String newPassword = loginBaseBundle.getString("password_entered");
        String otp = loginBaseBundle.getString("otp_entered");

        PasswordChangeRequest baseLoginReq = new PasswordChangeRequest();
        baseLoginReq.setNewPassword(SecurityUtil.getEncryptedString(newPassword));
        baseLoginReq.setDeviceId(Util.getDeviceId(VymoApplication.getAppContext()));
        baseLoginReq.setEncrypted(true);

        baseLoginReq.setEncLoginId(userName);
        baseLoginReq.setOldPassword(SecurityUtil.getEncryptedString(otp));

        CachedJsonHttpTask signUpTask = new CachedJsonHttpTask<>(BaseResponse.class,
                new TaskCallback<BaseResponse>() {
                    @Override
                    public void onTaskEnd() {

                    }

                    @Override
                    public Context getActivity() {
                        return activity;
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        if (result.getError() != null) {
                            onFailure(result.getError());
                            return;
                        }
                        Properties properties = new Properties();
                        properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), true);
                        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), validatedBy);
                        InstrumentationManager.trackEvent("Reset Password Validated", properties);
                        // Ends the current journey and starts a plain login journey, the same
                        // journey that onUserValidated starts at the beginning of a login.
                        JourneyManager.getInstance().popJourney();
                        Bundle login = new Bundle();
                        login.putString("journey_type", "login");
                        login.putString("journey_start", "login");
                        JourneyManager.getInstance().startPlainJourney(login);
                        notifyMessage(activity.getString(R.string.password_changed_success));
                        if (loginBaseBundle.getBoolean("first_time_login_flow", false) || loginBaseBundle.getBoolean("forgot_password_flow", false)) {
                            loginBaseBundle.putString("next_state", "state_verify_user_id_password");
                            loginBaseBundle.putBoolean("first_time_login_flow", false);
                            loginBaseBundle.putBoolean("forgot_password_flow", false);
                            notifyStateChanged(loginBaseBundle);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Properties properties = new Properties();
                        properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
                        properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), error);
                        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), validatedBy);
                        InstrumentationManager.trackEvent("Reset Password Validated", properties);
                        notifyError(error);
                    }


                },
                JsonHttpTask.Method.POST,
                BaseUrls.getOtpPasswordChangeUrl(),
                Gson.getInstance().toJson(baseLoginReq));

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
            return;
        }
        signUpTask.start();
    }

    /**
     * Changes a known password; setNewPassword is its caller. The old password from
     * password_entered and the new one from new_password are both encrypted, then sent with the
     * client and protocol from the stored ValidUser and source android. Success goes through
     * verifyPasswordObserver back to state_verify_password.
     */
    private void submitPasswordReset(Activity activity, Bundle loginBaseBundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }

        String loginId = loginBaseBundle.getString("user_id_encrypted", null);
        String oldPassword = loginBaseBundle.getString("password_entered");
        String newPassword = loginBaseBundle.getString("new_password");
        ValidUser validUser = DataController.getValidUser();
        String protocol = validUser.getProtocol();
        String client = validUser.getClientId();
        PasswordChangeRequest baseLoginReq = new PasswordChangeRequest();
        baseLoginReq.setNewPassword(SecurityUtil.getEncryptedString(newPassword));
        baseLoginReq.setDeviceId(Util.getDeviceId(VymoApplication.getAppContext()));
        baseLoginReq.setEncrypted(true);
        baseLoginReq.setEncLoginId(loginId);
        baseLoginReq.setPassword(SecurityUtil.getEncryptedString(oldPassword));
        baseLoginReq.setClient(client);
        baseLoginReq.setType(protocol);
        baseLoginReq.setSource("android");
        // This request uses the device clock, while loginWithCredentials sends the stored
        // pre-login timestamp.
        String timeStamp = SecurityUtil.getEncryptedString(Long.toString(System.currentTimeMillis()));
        baseLoginReq.setTimestamp(timeStamp);


        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        try {
            resetPassword(serverUrl, baseLoginReq).subscribe(verifyPasswordObserver(activity, loginBaseBundle));
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
        }
    }

    /**
     * Method to login using external session auth_token
     *
     * @param activity The activity object which hosts the flow
     * @param bundle   Bundle object with the input params for the login flow
     */
    public void externalAuthLogin(final Activity activity, final Bundle bundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
            return;
        }
        String authType;
        String extraAuthClient = bundle.getString("external_auth_session_client", null);
        String extraAuthToken = bundle.getString("external_auth_session_token");
        String extraAuthRefreshToken = bundle.getString("external_auth_refresh_token", null);
        String domain = bundle.getString("external_auth_session_domain", null);
        authType = "EXTERNAL_AUTH";
        // Builds an EXTERNAL_AUTH request from the Bundle's external session fields. Client,
        // refresh token and domain are null when they are absent from the Bundle.
        final AuthenticateRequest authReq = new AuthenticateRequest(extraAuthClient, extraAuthToken,
                extraAuthRefreshToken, authType, domain);
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        try {
            // initLoginService rebuilds loginService against the activity's server URL before the
            // call; the GeneralSecurityException it can throw is caught at the end.
            initLoginService(serverUrl);
            loginService.externalAuthSession(authReq, Util.getAppVersionCode(activity),
                    Locale.getDefault().getLanguage(), Util.getKeyHash())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new io.reactivex.functions.Function<AuthenticateResponse, AuthenticateResponse>() {
                        @Override
                        public AuthenticateResponse apply(AuthenticateResponse response) {
                            // This map step runs on the main thread because it follows observeOn.
                            // Either error field is tracked as a failure and raised as a
                            // LoginError through Exceptions.propagate, which throws, so onError
                            // receives it.
                            if (response.getAuthenticationError() != null) {
                                Properties properties = new Properties();
                                properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), "EXTERNAL_AUTH");
                                properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), "Fail");
                                properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), response.getAuthenticationError());
                                InstrumentationManager.trackEvent("Login External Auth", properties);
                                io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                            } else if (response.getError() != null) {
                                Properties properties = new Properties();
                                properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), "EXTERNAL_AUTH");
                                properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), "Fail");
                                properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), response.getAuthenticationError());
                                InstrumentationManager.trackEvent("Login External Auth", properties);
                                // For ERROR_MULTI_DC, the response's login URL is stored as the
                                // base URL before the error is raised, so it is already in place
                                // when onError retries.
                                if (response.getErrorCode() == VymoErrorCodes.ERROR_MULTI_DC)
                                    DataController.setBaseUrl(response.getLoginUrl());
                                io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                            }
                            return response;
                        }

                    })
                    .subscribe(new io.reactivex.Observer<AuthenticateResponse>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof LoginError) {
                                int code = ((LoginError) e).getErrorCode();
                                // ERROR_MULTI_DC restarts the whole external login with the same
                                // Bundle; any other error only reports its message.
                                if (code == VymoErrorCodes.ERROR_MULTI_DC) {
                                    externalAuthLogin(activity, bundle);
                                } else {
                                    notifyError(e.getMessage());
                                }
                            } else {
                                notifyError(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(AuthenticateResponse authenticateResponse) {
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), "EXTERNAL_AUTH");
                            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), "Success");
                            InstrumentationManager.trackEvent("Login External Auth", properties);
                            // On success the base URL follows the validated user's login URL. The
                            // access token and client become an ExternalAuthSession, and
                            // initSession stores it with the user and finishes the login.
                            DataController.setBaseUrl(authenticateResponse.getValidUser().getLoginUrl());
                            ExternalAuthSession extraSession = new ExternalAuthSession(authReq.getAccessToken(), authReq.getClient());
                            initSession(activity, authenticateResponse.getValidUser(), extraSession);
                        }
                    });
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    /**
     * Opens the OAuth webview for the OAUTH2_SALESFORCE protocol. A missing authentication context
     * is reported as a plain Error, which handleLoginError shows as the general message. The
     * redirect_uri query parameter of the OAuth URL is passed along as redirect_url.
     */
    private void startOAuthLogin(Activity activity, ValidUser validUser) {
        Intent intent = new Intent(activity, OAuthWebviewActivity.class);
        if (validUser.getAuthenticationContext() == null) {
            handleLoginError(activity, new Error("Error while validating"));
        } else {
            DataController.setBaseUrl(validUser.getLoginUrl());
            String redirectUrl = Uri.parse(validUser.getAuthenticationContext().getOauthUrl()).getQueryParameter("redirect_uri");
            intent.putExtra("url", validUser.getAuthenticationContext().getOauthUrl());
            intent.putExtra("redirect_url", redirectUrl);
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_SFDC_OAUTH);
        }
    }

    /**
     * Reads this app's managed-configuration restrictions through RestrictionsManager.
     * Bundle.getString returns null when the key is not set, and that value is passed to the
     * validation and authenticate calls.
     */
    private String getRestrictedAuthCode(Activity activity) {
        return ((RestrictionsManager) activity.getSystemService(Context.RESTRICTIONS_SERVICE))
                .getApplicationRestrictions().getString("VymoAuthCode");
    }

    /**
     * Builds the client without the access-token capture interceptor; in this class, only
     * authenticateUser asks for that interceptor.
     */
    private OkHttpClient createHttpClient(final String serverUrl) throws GeneralSecurityException {
        return buildHttpClient(serverUrl, false);
    }

    /**
     * Every Retrofit service in this class is built on a client from here, except the one from
     * initUserValidationService. Read timeout is 60 s and connect timeout 30 s. TLS uses
     * NetworkUtil's SSL context and trust manager, whose creation can throw
     * GeneralSecurityException.
     */
    private OkHttpClient buildHttpClient(final String serverUrl, boolean isHeaderInterceptor) throws GeneralSecurityException {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        NetworkClient.syncCookies(serverUrl, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Response cookies go only to NetworkClient.syncCookies; an empty list
                        // here means OkHttp adds no Cookie header from this jar.
                        return new ArrayList<>();
                    }
                })
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // The URL is rebuilt unchanged, and the Host header is set explicitly to
                        // the request's host on every call.
                        HttpUrl url = original.url().newBuilder().build();

                        Request request = original.newBuilder()
                                .header("Host", original.url().host())
                                .url(url)
                                .build();

                        return chain.proceed(request);
                    }
                })
            .sslSocketFactory(NetworkUtil.createSslContext().getSocketFactory(), (X509TrustManager) NetworkUtil.createTrustManager());

        // With the flag set, a second interceptor stores any non-empty access_token response
        // header through DataController.saveCachedStringIota. It runs after the Host interceptor,
        // in the order added.
        if (isHeaderInterceptor) {
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());

                    String accessToken = response.header("access_token");

                    if (!TextUtils.isEmpty(accessToken)) {
                        DataController.saveCachedStringIota(accessToken);
                    }

                    return response;
                }
            });
        }

        return clientBuilder.build();
    }

    /**
     * Requests an OTP for the given id after rebuilding loginService; the forgot-password flow is
     * its only caller. Like the other observable builders here, it runs on the io scheduler and
     * delivers on the main thread. An authentication error or error field in the body becomes a
     * LoginError thrown by Exceptions.propagate.
     */
    private io.reactivex.Observable<BaseLoginResponse> generateOtp(String serverUrl, String emailId) throws GeneralSecurityException {
        initLoginService(serverUrl);
        GenerateOtpRequest otpRequest = new GenerateOtpRequest(emailId);
        return loginService.generateOtp(otpRequest, Util.getAppVersionCode(VymoApplication.getAppContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<BaseLoginResponse, BaseLoginResponse>() {
                    @Override
                    public BaseLoginResponse apply(BaseLoginResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * One request body serves both steps: with enteredOtp null it asks for a device OTP, otherwise
     * the OTP is attached and checked. The id argument goes into userEmail, and the literal
     * "undefined" fills the third parameter of both endpoints.
     */
    private io.reactivex.Observable<DeviceVerificationResponse> deviceVerificationOtp(String serverUrl, String otpId, String deviceId, String enteredOtp) throws GeneralSecurityException {
        initLoginService(serverUrl);
        GenerateOtpRequest otpRequest = new GenerateOtpRequest();
        otpRequest.setUserEmail(otpId);
        otpRequest.setDeviceId(deviceId);
        io.reactivex.Observable<DeviceVerificationResponse> response;
        if (enteredOtp != null) {
            otpRequest.setOtp(enteredOtp);
            response =
                    loginService.authenticateDeviceOtp(otpRequest, Util.getAppVersionCode(VymoApplication.getAppContext()), "undefined");
        } else {
            response =
                    loginService.generateOtpForDeviceVerification(otpRequest, Util.getAppVersionCode(VymoApplication.getAppContext()),
                            "undefined");
        }
        return response.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<DeviceVerificationResponse, DeviceVerificationResponse>() {
                    @Override
                    public DeviceVerificationResponse apply(DeviceVerificationResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Sends the PasswordChangeRequest built by submitPasswordReset; server error fields become a
     * LoginError, as in generateOtp.
     */
    private io.reactivex.Observable<AuthenticateResponse> resetPassword(String serverUrl,
                                                       PasswordChangeRequest baseLoginReq) throws GeneralSecurityException {
        initLoginService(serverUrl);
        return loginService.resetPassword(baseLoginReq, Util.getAppVersionCode(VymoApplication.getAppContext())).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<AuthenticateResponse, AuthenticateResponse>() {
                    @Override
                    public AuthenticateResponse apply(AuthenticateResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Logs in through the plain login endpoint with the encrypted id and password, the device id
     * and the encrypted pre-login timestamp. serverUrl is final because the map step below
     * captures it.
     */
    private io.reactivex.Observable<BaseLoginResponse> loginWithCredentials(Activity activity, final String serverUrl, String encryptedUserId,
                                                           String encryptedPassword) throws GeneralSecurityException {
        initLoginService(serverUrl);
        return loginService.login(new LoginRequest(encryptedUserId, encryptedPassword, Util.getDeviceId(VymoApplication.getAppContext()),
                        SecurityUtil.getEncryptedString(Long.toString(DataController.getPreLogin().getTimestamp()))),
                Util.getAppVersionCode(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<BaseLoginResponse, BaseLoginResponse>() {
                    @Override
                    public BaseLoginResponse apply(BaseLoginResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        // Reached only when neither error field is set, because
                        // Exceptions.propagate throws; the base URL therefore changes only after
                        // an accepted login.
                        DataController.setBaseUrl(serverUrl);
                        return response;
                    }
                });
    }


    /**
     * A listener already in the list is not added twice; contains uses the listener's equals.
     */
    void addLoginListener(LoginListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    void removeLoginListener(LoginListener listener) {
        if (loginListeners.contains(listener)) {
            loginListeners.remove(listener);
        }
    }

    /**
     * Private, so within this class state listeners are added only through configure; release
     * removes them.
     */
    private void registerStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    void release(StateListener listener) {
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    /**
     * Must run before the other calls on a login screen. It builds userValidationService for
     * serverUrl, registers the listener, prefills the user id and picks the first screen: an
     * external session with a token wins, then a pending OTP (state_2fa_otp), then a pending HV
     * step, otherwise user id entry.
     */
    void configure(StateListener listener, String serverUrl) {
        initUserValidationService(serverUrl);
        registerStateListener(listener);
        Bundle state = new Bundle();
        ValidUser validUser = DataController.getValidUser();
        String savedLoginId = DataController.getSavedLoginId();
        // A stored user is used only when its masked, encrypted and plain ids are all non-empty.
        // Otherwise a saved login id is masked from the character before '@' and encrypted again
        // here.
        if (!TextUtils.isEmpty(validUser.getMaskedLoginId()) && !TextUtils.isEmpty(validUser.getEncryptedUserId())
                && !TextUtils.isEmpty(validUser.getLoginId())) {
            state.putString("user_id_masked", validUser.getMaskedLoginId());
            state.putString("user_id_encrypted", validUser.getEncryptedUserId());
            state.putString("user_id_entered", validUser.getLoginId());
        } else if (!TextUtils.isEmpty(savedLoginId)) {
            state.putString("user_id_masked", StringUtils.getEmailMaskedString(savedLoginId, savedLoginId.indexOf("@") - 1));
            state.putString("user_id_entered", savedLoginId);
            state.putString("user_id_encrypted", SecurityUtil.getEncryptedString(savedLoginId));
        }
        ExternalAuthSession session = DataController.getExternalAuthSession();
        boolean twoFaOtpPending = DataController.isOtpPending();
        boolean otpPending = DataController.isOtpPending();
        boolean twoFaHvPending = DataController.isHvPending();
        if (session != null && session.getAuthToken() != null) {
            state.putString("next_state", "state_external_auth");
        } else if (twoFaOtpPending) {
            state.putString("next_state", "state_2fa_otp");
        } else if (twoFaHvPending) {
            state.putString("next_state", "state_2fa_hv");
        } else if (otpPending) {
            state.putString("next_state", "state_otp");
        } else {
            state.putString("next_state", "state_verify_user_id");
        }
        notifyStateChanged(state);
    }


    /**
     * Validates the id prepared by validateUserIdOrEncrypted. If the activity reports the user
     * already validated, the encrypted id is revalidated with the existing userValidationService;
     * otherwise validateUserAccount is used. The observer gets no password, so onUserValidated
     * never logs in directly from here.
     */
    private void validateEnteredUserId(final Activity activity, final Bundle loginBaseBundle) {
        String enterEmail = loginBaseBundle.getString("user_id_entered");
        String encryptedEnterdEmail = loginBaseBundle.getString("user_id_encrypted");
        final BaseLoginActivity baseLoginActivity = (BaseLoginActivity) activity;
        if (baseLoginActivity.isUserValidated()) {
            if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
                return;
            }

            validateEncryptedUserId(activity, encryptedEnterdEmail).subscribe(validatedUserObserver(activity, null, false));
        } else {
            // The literal user id "open" skips the server and goes straight to the password
            // screen, using itself as the masked id.
            if ("open".equals(enterEmail)) {
                loginBaseBundle.putString("next_state", "state_verify_password");
                loginBaseBundle.putString("user_id_masked", enterEmail);
                notifyStateChanged(loginBaseBundle);
            } else {
                if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                    notifyError(activity.getString(R.string.error_network_unavailable));
                    return;
                }
                String serverUrl = baseLoginActivity.getServerUrl();
                try {
                    io.reactivex.Observable<ValidUser> validUserObs = validateUserAccount(activity, serverUrl, encryptedEnterdEmail);
                    // validateUserAccount returns null when offline, after it has already reported
                    // the error, so nothing is subscribed.
                    if (validUserObs != null) {
                        validUserObs.subscribe(validatedUserObserver(activity, null, false));
                    }

                } catch (GeneralSecurityException e) {
                    notifyError(activity.getString(R.string.error_gse_connection));
                }
            }
        }
    }

    /**
     * Same routing as validateEnteredUserId, but the typed password and showStateChange true go to
     * the observer, so once the id is revalidated, onUserValidated can log in without the password
     * screen.
     */
    private void validateCachedUserId(Activity activity, Bundle loginBaseBundle) {
        String enteredLoginId = loginBaseBundle.getString("user_id_entered");
        String encryptedUserId = loginBaseBundle.getString("user_id_encrypted");
        String password = loginBaseBundle.getString("password_entered", null);
        final BaseLoginActivity baseLoginActivity = (BaseLoginActivity) activity;
        if (baseLoginActivity.isUserValidated()) {
            if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
                return;
            }
            validateEncryptedUserId(activity, encryptedUserId).subscribe(validatedUserObserver(activity, password, true));
        } else if ("open".equals(enteredLoginId)) {
            loginBaseBundle.putString("next_state", "state_verify_password");
            loginBaseBundle.putString("user_id_masked", enteredLoginId);
            notifyStateChanged(loginBaseBundle);
        } else {
            if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                notifyError(activity.getString(R.string.error_network_unavailable));
                return;
            }
            String serverUrl = baseLoginActivity.getServerUrl();
            try {
                io.reactivex.Observable<ValidUser> validUserObs = validateUserAccount(activity, serverUrl, encryptedUserId);
                if (validUserObs != null) {
                    validUserObs.subscribe(validatedUserObserver(activity, password, true));
                }

            } catch (GeneralSecurityException e) {
                notifyError(activity.getString(R.string.error_gse_connection));
            }
        }
    }

    /**
     * Sends the forgot-password OTP for the encrypted id in the Bundle. forgotPasswordObserver
     * handles the reply and changes that same Bundle.
     */
    private void requestOtpForPasswordReset(Activity activity, final Bundle loginBaseBundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        String enterEmail = loginBaseBundle.getString("user_id_encrypted");
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
            return;
        }

        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        try {
            generateOtp(serverUrl, enterEmail).subscribe(forgotPasswordObserver(activity, loginBaseBundle));
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    /**
     * Both outcomes first pop the current journey. On success with no authentication error, a
     * forgot_password journey begins, next_state becomes state_verify_otp and a non-null
     * forgot-password link is added. The server message is shown only when the link is empty;
     * otherwise onMessage gets null.
     */
    private io.reactivex.Observer<BaseLoginResponse> forgotPasswordObserver(final Activity activity, final Bundle loginBaseBundle) {
        return new io.reactivex.Observer<BaseLoginResponse>() {
            @Override
            public void onComplete() {
                Log.e(logTag, "onCompleted");
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                JourneyManager.getInstance().popJourney();
                clearSessionData();
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(BaseLoginResponse baseLoginResponse) {
                JourneyManager.getInstance().popJourney();
                // An authentication error in the body returns before any state change, so the
                // current screen stays.
                if (baseLoginResponse.getAuthenticationError() != null) {
                    Log.e(logTag, "Authentication error");
                    clearSessionData();
                    notifyError(baseLoginResponse.getAuthenticationError());
                    return;
                } else {
                    Log.e(logTag, baseLoginResponse.getMsg());
                    if (TextUtils.isEmpty(baseLoginResponse.getForgotPasswordLink())) {
                        notifyMessage(baseLoginResponse.getMsg());
                    } else {
                        notifyMessage(null);
                    }
                    Bundle journey = new Bundle();
                    journey.putString("journey_type", "forgot_password");
                    journey.putString("journey_start", "login");
                    JourneyManager.getInstance().startPlainJourney(journey);
                    loginBaseBundle.putString("next_state", "state_verify_otp");
                    if (baseLoginResponse.getForgotPasswordLink() != null) {
                        loginBaseBundle.putString("forgot_password_link", baseLoginResponse.getForgotPasswordLink());
                    }
                }
                LoginFlowController.this.notifyStateChanged(loginBaseBundle);
            }
        };
    }

    /**
     * Sends a typed 2FA OTP. The 2FA id and auth type are read from the AuthenticateResponse saved
     * by authenticateObserver's 2FA branches, so that response must be saved first. The reply goes
     * back through authenticateObserver, which can start the session or ask for another step.
     */
    private void submitTwoFaOtp(Activity activity, String otp, final Bundle loginBaseBundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }

        String otpId = DataController.getAuthResponse().getTwoFaContext().getTwoFaId();
        String authType = DataController.getAuthResponse().getTwoFaContext().getAuthType();
        ValidUser validUser = DataController.getValidUser();
        final String otpClient = validUser.getClientId();

        if (!TextUtils.isEmpty(validUser.getProtocol()) && !TextUtils.isEmpty(validUser.getClientId())) {
            String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
            try {
                // The literal "app" fills the source argument. The plain OTP goes into the last
                // constructor argument, while submitEncryptedTwoFaOtp fills the argument before it
                // instead.
                authenticateTwoFa(activity, otpClient, otpId, otp, "app", authType, serverUrl).subscribe(authenticateObserver(activity, loginBaseBundle));
            } catch (GeneralSecurityException e) {
                notifyError(activity.getString(R.string.error_gse_connection));
            }
        } else {
            Log.e(logTag, "Type or Client info is not available in cached ValidUser response.");
            notifyError(StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message));
        }
    }

    private void submitEncryptedTwoFaOtp(Activity activity, String encryptedOtp, final Bundle loginBaseBundle) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }

        String otpId = DataController.getAuthResponse().getTwoFaContext().getTwoFaId();
        String authType = DataController.getAuthResponse().getTwoFaContext().getAuthType();
        ValidUser validUser = DataController.getValidUser();
        final String otpClient = validUser.getClientId();

        if (!TextUtils.isEmpty(validUser.getProtocol()) && !TextUtils.isEmpty(validUser.getClientId())) {
            String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
            // The value passed in is encrypted here with SecurityUtil before sending, and the
            // plain-OTP argument is left null.
            String otp = SecurityUtil.getEncryptedString(encryptedOtp);
            try {
                authenticateTwoFaEncrypted(activity, otpClient, otpId, otp, "app", authType, serverUrl).subscribe(authenticateObserver(activity, loginBaseBundle));
            } catch (GeneralSecurityException e) {
                notifyError(activity.getString(R.string.error_gse_connection));
            }
        } else {
            Log.e(logTag, "Type or Client info is not available in cached ValidUser response.");
            notifyError(StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message));
        }
    }

    public void submitTwoFaCode(Activity activity, String otp, Bundle loginBaseBundle) {
        submitTwoFaOtp(activity, otp, loginBaseBundle);
    }

    public void submitEncryptedTwoFaCode(Activity activity, String otp, Bundle loginBaseBundle) {
        submitEncryptedTwoFaOtp(activity, otp, loginBaseBundle);
    }

    /**
     * Sends an AuthenticateRequest for SSO password logins and ADAL tokens, with device and
     * network-provider details, app version and device id. The timestamp is the device clock for
     * task tenants (usesLocalClock) and the stored pre-login timestamp otherwise, encrypted either
     * way. Only this call uses the header-capturing client, so an access_token header on its reply
     * is cached.
     */
    private io.reactivex.Observable<AuthenticateResponse> authenticateUser(Activity activity, String authenticationType, String clientId, String encLoginId, String serverUrl, String enteredPassword, String oauth2Token) throws GeneralSecurityException {
        String authType = authenticationType;
        List<NetworkInformation> networkProviders = new ArrayList<>();
        networkProviders = Util.getNetworkProviderInfo();
        String timeStamp = SecurityUtil.getEncryptedString(Long.toString(usesLocalClock() ? System.currentTimeMillis() : DataController.getPreLogin().getTimestamp()));
        final AuthenticateRequest authReq = new AuthenticateRequest(authType, clientId,
                encLoginId, enteredPassword, "android",
                timeStamp, oauth2Token,
                Util.getDeviceInformation(), networkProviders, Util.getAppVersion(), Util.getDeviceId(VymoApplication.getAppContext()));
        OkHttpClient client;
        try {
            client = buildHttpClient(serverUrl, true);
        } catch (GeneralSecurityException e) {
            Log.e(logTag, "Exception occurred while authenticating user : " + e.getMessage());
            throw e;
        }

        // Retrofit rejects a base URL that does not end in '/', so one is appended; for example
        // "host/api" becomes "host/api/".
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        loginService = retrofitAdapter.create(LoginService.class);
        return loginService.authenticate(authReq, Util.getAppVersionCode(activity), Locale.getDefault().getLanguage(), Util.getKeyHash(), getRestrictedAuthCode(activity)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<AuthenticateResponse, AuthenticateResponse>() {
                    @Override
                    public AuthenticateResponse apply(AuthenticateResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getErrorCode() != 401 && response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Authenticates the 2FA otp.
     */
    private io.reactivex.Observable<AuthenticateResponse> authenticateTwoFa(Activity activity, String clientId,
                                                           String otpId, String otp, String source,
                                                           String authType, String serverUrl) throws GeneralSecurityException {
        List<NetworkInformation> networkProviders = new ArrayList<>();
        networkProviders = Util.getNetworkProviderInfo();
        // Unlike authenticateUser, the timestamp here is the plain device clock in milliseconds,
        // unencrypted, and the client does not capture the access_token header.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        final AuthenticateRequest authReq = new AuthenticateRequest(clientId, otpId,
                source, authType, timeStamp,
                Util.getDeviceInformation(), networkProviders, Util.getAppVersion(), null, otp);
        OkHttpClient client;
        try {
            client = createHttpClient(serverUrl);
        } catch (GeneralSecurityException e) {
            Log.e(logTag, "Exception occurred while authenticating user : " + e.getMessage());
            throw e;
        }

        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        loginService = retrofitAdapter.create(LoginService.class);
        return loginService.authenticate2Fa(authReq, Util.getAppVersionCode(activity), Locale.getDefault().getLanguage(), Util.getKeyHash()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<AuthenticateResponse, AuthenticateResponse>() {
                    @Override
                    public AuthenticateResponse apply(AuthenticateResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getErrorCode() != 401 && response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Authenticates the encrypted 2FA otp.
     */
    private io.reactivex.Observable<AuthenticateResponse> authenticateTwoFaEncrypted(Activity activity, String clientId,
                                                                    String otpId, String encOtp, String source,
                                                                    String authType, String serverUrl) throws GeneralSecurityException {
        List<NetworkInformation> networkProviders = new ArrayList<>();
        networkProviders = Util.getNetworkProviderInfo();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        final AuthenticateRequest authReq = new AuthenticateRequest(clientId, otpId,
                source, authType, timeStamp,
                Util.getDeviceInformation(), networkProviders, Util.getAppVersion(), encOtp, null);
        OkHttpClient client;
        try {
            client = createHttpClient(serverUrl);
        } catch (GeneralSecurityException e) {
            Log.e(logTag, "Exception occurred while authenticating user : " + e.getMessage());
            throw e;
        }

        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        loginService = retrofitAdapter.create(LoginService.class);
        return loginService.authenticate2Fa(authReq, Util.getAppVersionCode(activity), Locale.getDefault().getLanguage(), Util.getKeyHash()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<AuthenticateResponse, AuthenticateResponse>() {
                    @Override
                    public AuthenticateResponse apply(AuthenticateResponse response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getErrorCode() != 401 && response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Used as the confirm action of the clear-data dialog in loginWithDelay.
     */
    private void startUserIdChange(final String userId) {
        switchUserId(userId);
    }

    /**
     * Returns to user id entry with the cached id skipped, then wipes the local database. The
     * state change is sent before DatabaseHelper.clearAll(), and the wipe runs on the calling
     * thread, which is the main thread when reached from loginWithDelay.
     */
    private void switchUserId(String userId) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), userId);
        InstrumentationManager.trackEvent("Login Using Different UserId Clicked", properties);
        JourneyManager.getInstance().popJourney();
        Bundle userIdValidation = new Bundle();
        userIdValidation.putBoolean("skip_cached_user_id_validation", true);
        userIdValidation.putString("next_state", "state_verify_user_id");
        notifyStateChanged(userIdValidation);
        DatabaseHelper.getInstance().clearAll();
    }

    /**
     * Handles the plain login endpoint. When getSetOtpFlow() is true, the Bundle is marked as a
     * first-time flow and sent to state_verify_reset_password. Otherwise onLoginSuccess finishes
     * the login; a LoginException from it goes to onError, which clears the token and reports it.
     */
    private io.reactivex.Observer<BaseLoginResponse> onLoginResponseObserver(final Activity activity, final Bundle loginBaseBundle) {

        return new io.reactivex.Observer<BaseLoginResponse>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "response error in inError: " + e);
                clearSessionData();
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(BaseLoginResponse baseLoginResponse) {
                if (baseLoginResponse.getSetOtpFlow()) {
                    Log.e(logTag, "Reset of pwd is required in main activity");
                    loginBaseBundle.putBoolean("first_time_login_flow", true);
                    loginBaseBundle.putString("next_state", "state_verify_reset_password");
                    notifyStateChanged(loginBaseBundle);
                    return;
                }
                try {
                    onLoginSuccess(activity, baseLoginResponse);
                } catch (LoginException e) {
                    Log.e(logTag, e.getMessage());
                    onError(e);
                }
            }
        };
    }

    /**
     * Main password step. It encrypts the typed password, may store it for biometric login, and
     * lets the activity consume a secret code before validation. It then calls authenticate for
     * SSO accounts or the plain login endpoint otherwise, both with the encrypted password.
     */
    private void validatePasswordLogin(Activity activity, Bundle loginBaseBundle) {
        String enterEmail = loginBaseBundle.getString("user_id_entered");
        String encryptedEmail = loginBaseBundle.getString("user_id_encrypted");
        String enteredPassword = loginBaseBundle.getString("password_entered");
        String pwd_encrypted = SecurityUtil.getEncryptedString(enteredPassword);
        // Store the latest password for biometric login when biometrics are available
        BiometricManager biometricManager = BiometricManager.from(activity);
        // The password is saved before the server answers, and only when the device can
        // authenticate with biometrics and the stored protocol is vymoLoginProtocol. On
        // ERROR_CREDENTIAL_FAIL with biometrics on, handleLoginError turns biometric login off.
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS && vymoLoginProtocol.equals(DataController.getValidUser().getProtocol())) {
            DataController.setBiometricPassword(pwd_encrypted, activity);
        }
        ValidUser validUser = DataController.getValidUser();
        String protocol = validUser.getProtocol();
        String client = validUser.getClientId();
        final BaseLoginActivity baseActivity = (BaseLoginActivity) activity;
        // handleSecretCode runs only when the activity reports the user is not yet validated. When
        // it returns true, the flow goes back to the user id screen without any request.
        if (!baseActivity.isUserValidated() && baseActivity.handleSecretCode(enterEmail, enteredPassword)) {
            loginBaseBundle.putString("next_state", "state_verify_user_id");
            notifyStateChanged(loginBaseBundle);
            return;
        }
        // Protocol and client id come from the ValidUser stored during validation; without them
        // the login is refused with the general error.
        if (TextUtils.isEmpty(validUser.getProtocol()) || TextUtils.isEmpty(validUser.getClientId())) {
            Log.e(logTag, "Type or Client info is not available in cached ValidUser response.");
            notifyError(StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message));
            return;
        }

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        String serverUrl = baseActivity.getServerUrl();
        try {
            if (validUser.isSSOLoginFlow()) {
                authenticateUser(activity, protocol, client, encryptedEmail, serverUrl, pwd_encrypted, null).subscribe(authenticateObserver(activity, loginBaseBundle));
            } else {
                loginWithCredentials(activity, serverUrl, encryptedEmail, pwd_encrypted).subscribe(onLoginResponseObserver(activity, loginBaseBundle));
            }
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    /**
     * Exchanges the OAuth redirect query for a session on the activity's server. The map from
     * parseSalesforceReturn is changed in place: "v" is set to the app version code, replacing any
     * "v" the redirect carried. Device details are sent as JSON along with the key hash.
     */
    private io.reactivex.Observable<SfAuthenticateResponse> sfAuthenticate(Activity activity, Map<String, String> query) throws GeneralSecurityException {
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        OkHttpClient client = createHttpClient(serverUrl);
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        loginService = retrofitAdapter.create(LoginService.class);
        query.put("v", String.valueOf(Util.getAppVersionCode(activity)));
        return loginService.sfAuthenticate(query, Gson.getInstance().toJson(Util.getDeviceDetails()), Util.getKeyHash()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<SfAuthenticateResponse, SfAuthenticateResponse>() {
                    @Override
                    public SfAuthenticateResponse apply(SfAuthenticateResponse response) throws Exception {
                        // Exceptions.propagate throws, so an error field ends the map step and the
                        // subscriber's onError receives it.
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), DataController.getValidUser().getProtocol());
                            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
                            properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), response.getAuthenticationError());
                            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login_password");
                            InstrumentationManager.trackEvent("Login Password Validated", properties);
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                            Properties properties = new Properties();
                            properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), DataController.getValidUser().getProtocol());
                            properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
                            properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), response.getError());
                            properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login_password");
                            InstrumentationManager.trackEvent("Login Password Validated", properties);
                        }
                        Properties properties = new Properties();
                        properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), DataController.getValidUser().getProtocol());
                        properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), true);
                        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login_password");
                        InstrumentationManager.trackEvent("Login Password Validated", properties);
                        return response;
                    }
                });
    }

    /**
     * Copies each query parameter of the returned URI into a map, keeping only the first value
     * when a name repeats, and passes the map to sfAuthenticate. Any exception, including the
     * NullPointerException that Uri.parse throws for a null returnUri or a
     * GeneralSecurityException from building the client, is reported with its message.
     */
    public void parseSalesforceReturn(String returnUri, final Activity activity) {
        try {
            Uri uri = Uri.parse(returnUri);
            Set<String> queryParamNames = uri.getQueryParameterNames();
            Map<String, String> query = new HashMap<>();
            for (String param : queryParamNames) {
                query.put(param, uri.getQueryParameter(param));
            }
            sfAuthenticate(activity, query).subscribe(salesforceAuthObserver(activity));
        } catch (Exception e) {
            notifyError(e.getMessage());
        }
    }

    /**
     * Success ignores the response body and calls startSession. Failure clears the token and
     * reports the raw message without handleLoginError's code handling.
     */
    private io.reactivex.Observer<SfAuthenticateResponse> salesforceAuthObserver(final Activity activity) {
        return new io.reactivex.Observer<SfAuthenticateResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "Error while processing Authentication request : " + e);
                clearSessionData();
                notifyError(e.getMessage());
            }

            @Override
            public void onNext(SfAuthenticateResponse authResponse) {
                startSession(activity);
            }
        };
    }

    /**
     * Does nothing when no ADAL context exists. Otherwise it removes all cached ADAL tokens, drops
     * the context, and removes the WebView session cookies, flushing so the removal is written to
     * storage. authenticateObserver calls it on every authentication failure.
     */
    public void clearAdalCache() {
        if (adalContext == null) {
            return;
        }
        Log.e(logTag, "Clearing AD cache.");
        adalContext.getCache().removeAll();
        adalContext = null;
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Handles submitPasswordReset. The response content is ignored, and success returns to
     * state_verify_password with the same Bundle.
     */
    private io.reactivex.Observer<AuthenticateResponse> verifyPasswordObserver(final Activity activity, final Bundle loginBaseBundle) {
        return new io.reactivex.Observer<AuthenticateResponse>() {
            @Override
            public void onComplete() {
                Log.e(logTag, "onCompleted");
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                clearSessionData();
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(AuthenticateResponse loginResponse) {
                loginBaseBundle.putString("next_state", "state_verify_password");
                notifyStateChanged(loginBaseBundle);
            }
        };
    }

    /**
     * Shared by SSO password login, both 2FA submissions and the ADAL token route. On failure it
     * tracks the event, clears the token and the ADAL cache, and lets handleLoginError pick the
     * screen.
     */
    private io.reactivex.Observer<AuthenticateResponse> authenticateObserver(final Activity activity, final Bundle bundle) {
        return new io.reactivex.Observer<AuthenticateResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "onError : Error while processing Authentication request : " + e);
                Properties properties = new Properties();
                properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), DataController.getValidUser().getProtocol());
                properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), false);
                properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), e.getMessage());
                properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login_password");
                InstrumentationManager.trackEvent("Login Password Validated", properties);
                clearSessionData();
                clearAdalCache();
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(final AuthenticateResponse authResponse) {
                Log.e(logTag, "Authentication completed");
                Properties properties = new Properties();
                properties.put(InstrumentationManager.LoginEventProperties.login_type.toString(), DataController.getValidUser().getProtocol());
                properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), true);
                properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "login_password");
                InstrumentationManager.trackEvent("Login Password Validated", properties);
                // The branch order matters. First-time and forgot-password flows always go to
                // reset password, even when the response also asks for 2FA or device checks. Next
                // come the expired password (401), the BELRABEX 2FA, the OTP 2FA and device
                // registration. A session starts only when none of these match and
                // isResetPassword() is false. With isResetPassword() true but no matching branch,
                // for example a null bundle or a code other than 401, nothing is notified at all.
                if (bundle != null && (bundle.getBoolean("first_time_login_flow", false) || bundle.getBoolean("forgot_password_flow", false))) {
                    bundle.putString("next_state", "state_verify_reset_password");
                    notifyStateChanged(bundle);
                } else if (bundle != null && authResponse.isResetPassword() && authResponse.getErrorCode() == 401) {
                    bundle.putString("next_state", "state_reset_expired_password");
                    bundle.putString("next_state_message", authResponse.getPasswordResetMessage());
                    notifyStateChanged(bundle);
                } else if (bundle != null && authResponse.isTwoFaEnabled() && authResponse.getTwoFaContext().getAuthType().equalsIgnoreCase("BELRABEX")) {
                    // Handle belrabex flow
                    bundle.putString("next_state", "state_2fa_hv");
                    // The response is saved so submitTwoFaOtp and submitEncryptedTwoFaOtp can
                    // later read its 2FA id and auth type.
                    DataController.saveAuthenticateResponse(authResponse);
                    bundle.putString("auth_type", authResponse.getTwoFaContext().getAuthType());
                    bundle.putString("two_fa_id", authResponse.getTwoFaContext().getTwoFaId());
                    bundle.putString("app_key", authResponse.getTwoFaContext().getAppKey());
                    bundle.putString("app_id", authResponse.getTwoFaContext().getAppId());
                    notifyStateChanged(bundle);
                } else if (bundle != null && authResponse.isTwoFaEnabled() && ("VYMO_OTP".equalsIgnoreCase(authResponse.getTwoFaContext().getAuthType()) || "EXTERNAL_OTP".equalsIgnoreCase(authResponse.getTwoFaContext().getAuthType()))) {
                    // Both OTP auth types, compared ignoring case, lead to the OTP 2FA screen with
                    // the length, resend flag and timer from the 2FA context. The remaining resend
                    // count and the whole response are saved for the later submission.
                    DataController.setResendOtpCount(authResponse.getTwoFaContext().getResendOtpCount());
                    bundle.putString("next_state", "state_2fa_otp");
                    DataController.saveAuthenticateResponse(authResponse);
                    bundle.putString("auth_type", authResponse.getTwoFaContext().getAuthType());
                    bundle.putBoolean("resend_otp", authResponse.getTwoFaContext().isResendOtp());
                    bundle.putInt("resend_otp_timer", authResponse.getTwoFaContext().getResendOtpTimerSecs());
                    bundle.putString("two_fa_id", authResponse.getTwoFaContext().getTwoFaId());
                    bundle.putInt("otp_digits", authResponse.getTwoFaContext().getOtpDigits());
                    notifyStateChanged(bundle);
                } else if (bundle != null && authResponse.isDeviceRegistrationAllowed() && authResponse.isMoveToDeviceOtpPage()) {
                    // Handle device otp flow
                    startDeviceVerification(activity, bundle, null, false);
                } else if (bundle != null && authResponse.isDeviceRegistrationAllowed() && !authResponse.isMoveToDeviceOtpPage()) {
                    // Same device branches as in onUserValidated, applied here when the device
                    // check is reported at authentication time instead of at user validation.
                    bundle.putString("next_state", "state_verify_user_id_device_registered");
                    bundle.putBoolean("is_move_to_device_otp_page", true);
                    bundle.putString("error", StringUtils.getString(R.string.device_is_different_from_used_earlier));
                    notifyStateChanged(bundle);
                    notifyError(StringUtils.getString(R.string.device_is_different_from_used_earlier));
                } else if (!authResponse.isResetPassword()) {
                    startSession(activity);
                }
            }
        };
    }

    /**
     * Validates a user id and, on success, stores the response's login URL as the base URL.
     * Returns null when offline after reporting the error, so callers must check for null. It also
     * rebuilds userValidationService, which validateEncryptedUserId later reuses. The device id is
     * sent both plain and encrypted, with newlines removed from the encrypted form.
     */
    private io.reactivex.Observable<ValidUser> validateUserAccount(Activity activity, String serverUrl, String email) throws GeneralSecurityException {

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return null;
        }

        OkHttpClient client = createHttpClient(serverUrl);

        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        userValidationService = retrofitAdapter.create(UserValidationService.class);
        String deviceId = Util.getDeviceId(VymoApplication.getAppContext());
        String encDeviceId = SecurityUtil.getEncryptedString(deviceId).replace("\n", "");
        return userValidationService.validateUserAccount(Util.getAppVersionCode(VymoApplication.getAppContext()), email, System.currentTimeMillis(),
                "android", deviceId, true, Locale.getDefault().getLanguage(), Util.getKeyHash(),
                encDeviceId, getRestrictedAuthCode(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<ValidUser, ValidUser>() {
                    @Override
                    public ValidUser apply(ValidUser response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            // Error fields go through postLoginError, so a 208 code keeps the
                            // ValidUser for the update dialog. Either way the call throws, so
                            // setBaseUrl below runs only for a reply with no error.
                            postLoginError(response);
                        }

                        DataController.setBaseUrl(response.getLoginUrl());
                        return response;
                    }
                });
    }

    /**
     * Same request and error handling as validateUserAccount, but with no network check and no
     * client rebuild. It uses userValidationService as left by configure or an earlier
     * validateUserAccount, so one of those must have run.
     */
    private io.reactivex.Observable<ValidUser> validateEncryptedUserId(Activity activity, String encryptedUserId) {
        String deviceId = Util.getDeviceId(VymoApplication.getAppContext());
        String encDeviceId = SecurityUtil.getEncryptedString(deviceId).replace("\n", "");
        return userValidationService.validateUserAccount(Util.getAppVersionCode(VymoApplication.getAppContext()), encryptedUserId, System.currentTimeMillis(),
                "android", deviceId, true, Locale.getDefault().getLanguage(), Util.getKeyHash(),
                encDeviceId, getRestrictedAuthCode(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<ValidUser, ValidUser>() {
                    @Override
                    public ValidUser apply(ValidUser response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            postLoginError(response);
                        }

                        DataController.setBaseUrl(response.getLoginUrl());
                        return response;
                    }
                });
    }

    /**
     * Asks the server for the OAUTH2_SALESFORCE account details without a user id, and returns
     * null when offline. validateAccountObserver receives the reply and opens the OAuth webview
     * with it.
     */
    private io.reactivex.Observable<ValidUser> fetchSalesforceDetails(Activity activity) throws GeneralSecurityException {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return null;
        }
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();
        OkHttpClient client = createHttpClient(serverUrl);
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        userValidationService = retrofitAdapter.create(UserValidationService.class);
        String deviceId = Util.getDeviceId(VymoApplication.getAppContext());
        return userValidationService.getSalesForceDetail(Util.getAppVersionCode(VymoApplication.getAppContext()), salesforceProtocol,
                System.currentTimeMillis(), "android", deviceId,
                true, Locale.getDefault().getLanguage(), Util.getKeyHash())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new io.reactivex.functions.Function<ValidUser, ValidUser>() {
                    @Override
                    public ValidUser apply(ValidUser response) {
                        if (response.getAuthenticationError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                        } else if (response.getError() != null) {
                            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                        }
                        return response;
                    }
                });
    }

    /**
     * Always throws through Exceptions.propagate. Only error code 208 attaches the ValidUser to
     * the LoginError, and handleLoginError needs that ValidUser for its update dialog and redirect
     * URL.
     */
    private void postLoginError(ValidUser response) {
        if (response.getErrorCode() == 208) {
            io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError(), response));
        } else io.reactivex.exceptions.Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
    }

    /**
     * Runs on the disk IO executor from loginInBackground. The draft counts are refreshed on that
     * thread first, then the draft check is posted to the main thread, because it may show a
     * dialog.
     */
    private void loginOnMainThread(final Activity activity, final String userEmail) {
        LoginDraftDialog.refreshDraftCounts();
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                loginWithDelay(activity, userEmail);
            }
        });
    }

    /**
     * With pending drafts, the user must confirm the clear-data dialog before switchUserId wipes
     * the database; without drafts the switch happens at once.
     */
    private void loginWithDelay(final Activity activity, final String userEmail) {
        if (LoginDraftDialog.hasPendingDraft()) {
            LoginDraftDialog.showClearDataDialog(activity, true, () -> startUserIdChange(userEmail));
        } else {
            switchUserId(userEmail);
        }
    }


    /**
     * Picks how to submit a typed password. Task tenants (usesLocalClock) with a cached encrypted
     * id log in online at once. Others revalidate the cached id when its timestamp is non-zero and
     * at least 15 minutes old, as in loginWithPassword. The rest log in online with the Bundle's
     * own id.
     */
    void loginAfterPasswordEntry(Activity activity, String pwd, Bundle loginBaseBundle) {
        Bundle data = new Bundle(loginBaseBundle);
        data.putString("password_entered", pwd);

        ValidUser validUser = DataController.getValidUser();
        if (!TextUtils.isEmpty(validUser.getEncryptedUserId())
                && usesLocalClock()) {
            loginWithPasswordOnline(activity, data);
        } else if (!TextUtils.isEmpty(validUser.getEncryptedUserId())
                && validUser.getTimeStamp() != 0
                && validUser.getTimeStamp() + 15 * 60 * 1000 <= System.currentTimeMillis()) {
            data.putString("user_id_encrypted", validUser.getEncryptedUserId());
            data.putString("user_id_masked", validUser.getMaskedLoginId());
            validateCachedUserId(activity, data);
        } else {
            loginWithPasswordOnline(activity, data);
        }
    }


    /**
     * Handles a webview result. With RESULT_OK, extractAuthTokenFromUrl starts the session itself
     * and returns null on success; only a returned error text reaches listeners, as the first
     * onAuthResult argument with isNewLogin true. Any other result code notifies an empty string
     * with isNewLogin false. data must be non-null with RESULT_OK.
     */
    void onAuthResult(Activity activity, int resultCode, Intent data) {
        boolean notify;
        boolean resultOk;
        String extra = "";
        if (Activity.RESULT_OK == resultCode) {
            String redirectUrl = null;
            if (data.hasExtra("return_url")) {
                redirectUrl = data.getStringExtra("return_url");
            }

            String token = extractAuthTokenFromUrl(activity, redirectUrl);
            if (token != null) {
                extra = token;
                notify = true;
            } else {
                notify = false;
            }
            resultOk = true;
        } else {
            notify = true;
            resultOk = false;
            Log.e(logTag, "result code is not as expected: " + resultCode);
        }

        if (notify) {
            notifyAuthResult(extra, resultOk, false);
        }
    }

    /**
     * Retrieves domain cookies and/or the error message.
     *
     * @param activity    The activity object
     * @param redirectUrl Redirect url containing auth token or error info
     * @return Error message, or null when the session is being started.
     */
    public String extractAuthTokenFromUrl(Activity activity, String redirectUrl) {
        String errorMsg = null;
        if (redirectUrl != null) {
            // Any occurrence of "error" in the URL counts as a failure; for example
            // "cb?error=denied" yields "denied". An error parameter with no value falls back to
            // the authentication-failed text.
            if (redirectUrl.contains("error")) {
                Log.e(logTag, "error: " + redirectUrl);
                String token = redirectUrl;
                errorMsg = StringUtils.getUrlQueryParam(token, "error");
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(R.string.authentication_failed);
                }
            } else {
                try {
                    URI retUri = new URI(redirectUrl);
                    // The token comes from the WebView cookie store for that URL, not from the URL
                    // itself. The first cookie whose text contains auth_token is split on '=' and
                    // the second piece kept, so "a=1; auth_token=xyz" gives "xyz"; a value
                    // containing '=' keeps only the part before its own first '='.
                    String cookieStr = CookieManager.getInstance().getCookie(redirectUrl);
                    if (cookieStr != null) {
                        String authToken = null;
                        String[] cookies = cookieStr.split(";");
                        for (String c : cookies) {
                            if (c.contains("auth_token")) {
                                authToken = c.split("=")[1];
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(authToken)) {
                            // The cookie is saved for the redirect URL's host, the progress dialog
                            // is shown (initSession hides it when its task ends), and the session
                            // starts; errorMsg stays null, so the method returns null.
                            NetworkClient.saveCookie(new VymoCookie(retUri.getHost(), redirectUrl, authToken));
                            Log.e(logTag, "Cookies set successfully.");
                            VymoProgressDialog.show(activity, activity.getString(R.string.please_wait));
                            startSession(activity);
                        } else {
                            Log.e(logTag, "Unable to extract auth token from coockies");
                            errorMsg = activity.getString(R.string.authentication_failed);
                        }
                    } else {
                        Log.e(logTag, "Unable to create session");
                        errorMsg = activity.getString(R.string.authentication_failed);
                    }
                } catch (URISyntaxException e) {
                    Log.e(logTag, "URI syntax exception ", e);
                    errorMsg = StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message);
                }
            }
        } else {
            Log.e(logTag, "return uri is not as expected");
            errorMsg = activity.getString(R.string.authentication_failed);
        }
        return errorMsg;
    }

    /**
     * With RESULT_OK, the return_url extra, possibly null, goes to parseSalesforceReturn, which
     * reports its own errors. Any other result code reports the general error. data must be
     * non-null with RESULT_OK.
     */
    void onSalesforceResult(Activity activity, int resultCode, Intent data) {
        boolean notify;
        String extra = "";
        if (Activity.RESULT_OK == resultCode) {
            String redirectUrl = null;
            if (data.hasExtra("return_url")) {
                redirectUrl = data.getStringExtra("return_url");
            }
            notify = false;
            parseSalesforceReturn(redirectUrl, activity);
        } else {
            notify = true;
            extra = StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message);
            Log.e(logTag, "result code is not as expected: " + resultCode);
        }

        if (notify) {
            notifyError(extra);
        }
    }

    /**
     * Opens the web login for the stored user. The auth context's URL gets v, login_id (empty when
     * the Bundle has none), encrypted=false, type and client, and the webview is told which
     * redirect URL to watch for. A missing URL, type, client id or redirect URL ends with the
     * general error and hides the progress dialog. The auth context must be non-null.
     */
    void startOAuthWebview(Activity activity, final Bundle state) {
        Intent intent = new Intent(activity, OAuthWebviewActivity.class);
        ValidUser validUser = DataController.getValidUser();
        String oauthUrl = validUser.getAuthenticationContext().getUrl();
        String authType = validUser.getAuthenticationContext().getType();
        String clientId = validUser.getClientId();
        String redirectUrl = validUser.getAuthenticationContext().getRedirectUrl();

        if (TextUtils.isEmpty(oauthUrl) || TextUtils.isEmpty(authType) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(redirectUrl)) {
            Log.e(logTag, "Authentication context information is missing in cached ValidUser Info");
            notifyError(StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message));
            VymoProgressDialog.hide();
        } else {
            String loginId = state.containsKey("user_id_entered") ? state.getString("user_id_entered") : "";
            // Uri.Builder encodes each appended value, so a login id with '@' or spaces is sent
            // encoded.
            Uri builtUri = Uri.parse(oauthUrl).buildUpon()
                    .appendQueryParameter("v", String.valueOf(Util.getAppVersionCode(VymoApplication.getAppContext())))
                    .appendQueryParameter("login_id", loginId)
                    .appendQueryParameter("encrypted", String.valueOf(false))
                    .appendQueryParameter("type", authType)
                    .appendQueryParameter("client", clientId)
                    .build();


            String url = builtUri.toString();

            if (TextUtils.isEmpty(url)) {
                Log.e(logTag, "url: " + url);
                notifyError(activity.getString(R.string.third_party_authentication_url_unavailable, String.valueOf(110)));
                VymoProgressDialog.hide();
            } else if (TextUtils.isEmpty(redirectUrl)) {
                Log.e(logTag, "url: " + redirectUrl);
                notifyError(activity.getString(R.string.third_party_authentication_url_unavailable, String.valueOf(111)));
                VymoProgressDialog.hide();
            } else {
                intent.putExtra("url", url);
                intent.putExtra("known_url", redirectUrl);
                // The host activity must handle request code REQUEST_CODE_SAML_OAUTH. known_url is the redirect URL
                // that the webview watches for.
                activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_SAML_OAUTH);
            }
        }
    }

    /**
     * Task tenants, as reported by ConfigAccessor.isTaskTenant, use the device clock for
     * authenticateUser's timestamp and skip the cached-id revalidation in loginAfterPasswordEntry.
     */
    private boolean usesLocalClock() {
        return ConfigAccessor.isTaskTenant();
    }

    /**
     * Same handling as onAuthResult, except the last argument to the listeners' onAuthResult is
     * true here and false there.
     */
    void onAuthActivityResult(Activity activity, int resultCode, Intent data) {
        String extra = "";
        boolean notify = false;
        boolean resultOk;
        if (Activity.RESULT_OK == resultCode) {
            String redirectUrl = null;
            if (data.hasExtra("return_url")) {
                redirectUrl = data.getStringExtra("return_url");
            }
            String token = extractAuthTokenFromUrl(activity, redirectUrl);
            if (token != null) {
                extra = token;
                notify = true;
            }
            resultOk = true;
        } else {
            Log.e(logTag, "result code is not as expected: " + resultCode);
            resultOk = false;
            notify = true;
        }
        if (notify) {
            notifyAuthResult(extra, resultOk, true);
        }
    }

    void refreshLoginScreens() {
        notifyRefresh();
    }

    /**
     * Builds the validation service with Retrofit's default client instead of buildHttpClient, and
     * adds no trailing '/'. serverUrl must therefore already end in '/', or
     * Retrofit.Builder.baseUrl throws IllegalArgumentException.
     */
    private void initUserValidationService(String serverUrl) {
        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .build();
        userValidationService = retrofitAdapter.create(UserValidationService.class);
    }

    /**
     * True from the start of an ADAL token request until onAdalActivityResult.
     */
    boolean isAdalInProgress() {
        return adalInProgress;
    }

    /**
     * Starts a session for a user already stored; the nulls make initSession keep the stored
     * ValidUser and session.
     */
    private void startSession(Activity activity) {
        initSession(activity, null, null);
    }

    /**
     * Rebuilds loginService for serverUrl on the TLS client from createHttpClient, adding '/' when
     * missing because Retrofit requires it. authenticateUser, the 2FA calls and sfAuthenticate
     * build their own service instead of calling this.
     */
    protected void initLoginService(String serverUrl) throws GeneralSecurityException {
        OkHttpClient client = createHttpClient(serverUrl);
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        Retrofit retrofitAdapter = new Retrofit.Builder().baseUrl(serverUrl)
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .client(client).build();
        loginService = retrofitAdapter.create(LoginService.class);
    }

    /**
     * Returns to user id entry with an error. When the stored user has a masked and an encrypted
     * id, both are prefilled, the encrypted id under user_id_entered, and the cached id is not
     * skipped.
     */
    public void showUserIdError(String error) {
        Bundle state = new Bundle();
        ValidUser validUser = DataController.getValidUser();
        if (!TextUtils.isEmpty(validUser.getMaskedLoginId()) && !TextUtils.isEmpty(validUser.getEncryptedUserId())) {
            state.putString("user_id_masked", validUser.getMaskedLoginId());
            state.putString("user_id_entered", validUser.getEncryptedUserId());
            state.putBoolean("skip_cached_user_id_validation", false);
        }
        state.putString("next_state", "state_verify_user_id");
        notifyError(error);
        notifyStateChanged(state);
    }

    /**
     * Calls each registered listener in list order on the calling thread. The Rx observers here
     * run on the main thread, and the ADAL paths post to it with runOnUiThread before notifying.
     */
    protected void notifyError(String error) {
        for (LoginListener listener : loginListeners) {
            listener.onError(error);
        }
    }

    protected void notifyErrorCode(int errorCode) {
        for (LoginListener listener : loginListeners) {
            listener.onErrorCode(errorCode);
        }
    }

    protected void notifyAuthResult(String authResult, boolean isNewLogin, boolean isWebviewInterceptResponse) {
        for (LoginListener listener : loginListeners) {
            listener.onAuthResult(authResult, isNewLogin, isWebviewInterceptResponse);
        }
    }

    protected void notifyMessage(String message) {
        for (LoginListener listener : loginListeners) {
            listener.onMessage(message);
        }
    }

    protected void notifyRefresh() {
        for (LoginListener listener : loginListeners) {
            listener.onRefresh();
        }
    }

    /**
     * Each StateListener receives the same Bundle object, so a change one listener makes is seen
     * by the listeners after it and by any caller still holding that Bundle.
     */
    protected void notifyStateChanged(Bundle state) {
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Starts the OAUTH2_SALESFORCE login from scratch by fetching the account details and then
     * opening the OAuth webview. A security exception while building the client shows the
     * connection error; any runtime exception while building or subscribing shows the invalid-code
     * message.
     */
    protected void loadSalesforceAccount(Activity activity) {
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        try {
            fetchSalesforceDetails(activity).subscribe(validateAccountObserver(activity));
        } catch (GeneralSecurityException e) {
            Log.e(logTag, "security exception while getting sales force details " + e.getMessage());
            notifyError(activity.getString(R.string.error_gse_connection));
        } catch (RuntimeException re) {
            Log.e(logTag, "Runtime exception while getting getting sales force details " + re.getMessage());
            notifyError(activity.getString(R.string.error_invalid_code));
        }
    }

    /**
     * Passes each validated account to startOAuthLogin. Errors go through handleLoginError without
     * clearing the auth token.
     */
    private io.reactivex.Observer<ValidUser> validateAccountObserver(final Activity activity) {
        return new io.reactivex.Observer<ValidUser>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ValidUser validUser) {
                startOAuthLogin(activity, validUser);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "Error while validating user account : " + e.getMessage());
                handleLoginError(activity, e);
            }
        };
    }

    /**
     * Saves the account before onUserValidated runs, because its later steps, such as
     * startDeviceVerification and validatePasswordLogin, read the user from
     * DataController.getValidUser() rather than from the argument. enteredPassword and
     * showStateChange are passed through unchanged.
     */
    private io.reactivex.Observer<ValidUser> validatedUserObserver(final Activity activity, final String enteredPassword, final boolean showStateChange) {

        return new io.reactivex.Observer<ValidUser>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "Error while validating user account : " + e.getMessage());
                clearSessionData();
                handleLoginError(activity, e);
            }

            @Override
            public void onNext(ValidUser validUser) {
                if (validUser != null) {
                    Log.e(logTag, "User account validated successfully.");
                    DataController.saveValidUser(validUser);
                    onUserValidated(activity, validUser, enteredPassword, showStateChange);
                } else {
                    notifyError(StringExtensionKt.getStringWhitelabel(activity, R.string.general_error_message));
                }

            }
        };
    }

    /**
     * Switches to another user id. The work starts on the disk IO executor, and loginOnMainThread
     * moves the dialog part to the main thread.
     */
    public void loginInBackground(final String emailId, final Activity act) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                loginOnMainThread(act, emailId);
            }
        });
    }

    /**
     * Copies the Bundle and adds the new password for submitPasswordReset, which also reads the
     * old password from password_entered.
     */
    void setNewPassword(Activity activity, String pwd, Bundle loginBaseBundle) {
        Bundle data = new Bundle(loginBaseBundle);
        data.putString("new_password", pwd);
        submitPasswordReset(activity, data);
    }

    /**
     * Copies the Bundle and puts the new password under password_entered, the key that
     * changePassword reads for the OTP-based reset.
     */
    void changePasswordFlow(Activity activity, String pwd, Bundle loginBaseBundle, String validatedBy) {
        Bundle data = new Bundle(loginBaseBundle);
        data.putString("password_entered", pwd);
        changePassword(activity, data, validatedBy);
    }

    /**
     * Builds a fresh Bundle from a typed id and password, encrypting the id, and goes straight to
     * validatePasswordLogin without validating the id. Protocol and client still come from the
     * stored ValidUser.
     */
    void loginWithEnteredCredentials(Activity activity, String emailId, String pwd) {
        Bundle data = new Bundle();
        data.putString("user_id_entered", emailId);
        data.putString("user_id_encrypted", SecurityUtil.getEncryptedString(emailId));
        data.putString("password_entered", pwd);
        validatePasswordLogin(activity, data);
    }

    /**
     * Changes the caller's Bundle in place and sends it as the next state.
     */
    public void goToUserIdState(Bundle loginBaseBundle) {
        loginBaseBundle.putString("next_state", "state_verify_user_id");
        notifyStateChanged(loginBaseBundle);
    }

    /**
     * Clears adalInProgress before forwarding, so it is false even when no ADAL context exists.
     * ADAL needs this result to finish its interactive sign-in and call the callback set in
     * startAdalLogin.
     */
    void onAdalActivityResult(int requestCode, int resultCode, Intent data) {
        adalInProgress = false;
        if (adalContext != null) {
            adalContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Two routes depend on the auth context's isWebApi flag. The web-API route builds an authorize
     * URL and opens the webview, whose result returns under REQUEST_CODE_AD_OAUTH. The other route
     * gets an access token from the ADAL library and passes it to authenticateUser. All six
     * context fields checked below must be present for either route.
     */
    void startAdalLogin(final Activity activity, final Bundle loginBaseBundle) {
        // enteredPassword is read from user_id_encrypted and is passed as the encLoginId argument
        // of authenticateUser in the ADAL route.
        final String enteredPassword = loginBaseBundle.getString("user_id_encrypted");
        final ValidUser validUser = DataController.getValidUser();
        if (validUser.getAuthenticationContext() == null
                || TextUtils.isEmpty(validUser.getAuthenticationContext().getTenant())
                || TextUtils.isEmpty(validUser.getAuthenticationContext().getAuthority())
                || TextUtils.isEmpty(validUser.getAuthenticationContext().getClientId())
                || TextUtils.isEmpty(validUser.getAuthenticationContext().getRedirectUri())
                || TextUtils.isEmpty(validUser.getAuthenticationContext().getUrl())) {
            Log.e(logTag, "AuthenticationContext is null or required information is not available in the AuthenticationContext.");
            String errorMsg = activity.getString(R.string.authentication_error, "109");
            VymoProgressDialog.hide();
            notifyError(errorMsg);
            return;
        }

        String tenant = validUser.getAuthenticationContext().getTenant();
        // The tenant is appended directly to the authority: authority "A/" and tenant "T" give
        // "A/T", so any separator must already be in the authority value.
        String authority = validUser.getAuthenticationContext().getAuthority() + tenant;
        String clientId = validUser.getAuthenticationContext().getClientId();
        String redirectUri = validUser.getAuthenticationContext().getRedirectUri();
        String redirectUrl = validUser.getAuthenticationContext().getRedirectUrl();
        String scope = validUser.getAuthenticationContext().getScope();
        String authorityUri = validUser.getAuthenticationContext().getAuthorityUri();
        String codeChallenge = validUser.getAuthenticationContext().getCodeChallenge();
        String codeChallengeMethod = validUser.getAuthenticationContext().getCodeChallengeMethod();
        String uniqueReqId = validUser.getAuthenticationContext().getUniqueReqId();
        String resourceUrl;
        // An empty resource falls back to the client id. In the web-API route it is added only
        // when the OAuth2 version is not v2, while the ADAL route always passes it.
        if (TextUtils.isEmpty(validUser.getAuthenticationContext().getResource())) {
            resourceUrl = clientId;
        } else {
            resourceUrl = validUser.getAuthenticationContext().getResource();
        }

        String loginId = loginBaseBundle.getString("user_id_entered", "");
        PromptBehavior promptAction = PromptBehavior.Auto;
        String extraQueryParameter = "";
        if (validUser.getAuthenticationContext().isWebApi()) {
            Log.e(logTag, "This is new auth");

            // The path defaults to /oauth2/authorize after the authority; a non-empty authorityUri
            // replaces that path.
            String url = authority + "/oauth2/authorize?";
            if (!TextUtils.isEmpty(authorityUri)) {
                url = authority + authorityUri + "?";
            }
            url = NetworkUtil.appendQueryParam(url, "client_id", clientId);
            url = NetworkUtil.appendQueryParam(url, "response_type", "code");
            if (redirectUrl != null)
                url = NetworkUtil.appendQueryParam(url, "redirect_url", redirectUrl);
            url = NetworkUtil.appendQueryParam(url, "redirect_uri", redirectUri);
            url = NetworkUtil.appendQueryParam(url, "source", "app");
            if (!oauth2Version.equalsIgnoreCase(validUser.getAuthenticationContext().getOauth2Version())) {
                url = NetworkUtil.appendQueryParam(url, "resource", resourceUrl);
            }
            if (!TextUtils.isEmpty(scope)) {
                url = NetworkUtil.appendQueryParam(url, "scope", scope);
            }
            if (!TextUtils.isEmpty(validUser.getAuthenticationContext().getUsername())) {
                url = NetworkUtil.appendQueryParam(url, "username", validUser.getAuthenticationContext().getUsername());
            }
            // The state parameter packs the version code, client, protocol, auth type, plain login
            // id and the fixed encrypted=false and source=app into one string, plus unique_req_id
            // when present. It is appended as a single state parameter.
            String state = "v=" + String.valueOf(Util.getAppVersionCode(VymoApplication.getAppContext()))
                    + "&client=" + validUser.getClientId() + "&type=" + validUser.getProtocol()
                    + "&authentication_type=" + validUser.getAuthenticationContext().getType() + "&enc_login_id="

                    + validUser.getLoginId() + "&encrypted=false&source=app";
            if (!TextUtils.isEmpty(uniqueReqId)) {
                state = state + "&unique_req_id=" + uniqueReqId;
            }
            url = NetworkUtil.appendQueryParam(url, "state", state);
            // The PKCE code challenge and its method come from the server's auth context, and each
            // is added only when non-empty.
            if (!TextUtils.isEmpty(codeChallenge)) {
                url = NetworkUtil.appendQueryParam(url, "code_challenge", codeChallenge);
            }
            if (!TextUtils.isEmpty(codeChallengeMethod)) {
                url = NetworkUtil.appendQueryParam(url, "code_challenge_method", codeChallengeMethod);
            }
            Intent intent = new Intent(activity, OAuthWebviewActivity.class);
            intent.putExtra("url", url);
            // The webview watches for the base URL plus "/#/redirect_login". The host activity
            // must handle request code REQUEST_CODE_AD_OAUTH.
            intent.putExtra("known_url", DataController.getBaseUrl() + "/#/redirect_login");
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_AD_OAUTH);
        } else {
            // adalInProgress stays true until onAdalActivityResult, and the context is kept so
            // that method and clearAdalCache can reach it. The constructor's third argument turns
            // on ADAL authority validation.
            adalInProgress = true;
            adalContext = new AuthenticationContext(activity, authority, true);
            // PromptBehavior.Auto lets ADAL reuse a cached token and prompt only when needed.
            // loginId prefills the user name, and the extra query parameter string is empty.
            adalContext.acquireToken(activity, resourceUrl, clientId, redirectUri,
                    loginId, promptAction, extraQueryParameter, new AuthenticationCallback<AuthenticationResult>() {
                        @Override
                        public void onSuccess(final AuthenticationResult authenticationResult) {
                            // A token is used only when the result and its access token are
                            // non-null and non-empty. It is sent to the auth context's URL with an
                            // empty password, and the reply goes through authenticateObserver like
                            // a password login.
                            if (authenticationResult != null && authenticationResult.getAccessToken() != null && !authenticationResult.getAccessToken().isEmpty()) {
                                Log.e(logTag, "Status : " + authenticationResult.getStatus() + "\nExpire Date : "
                                        + authenticationResult.getExpiresOn().toString());
                                try {
                                    authenticateUser(activity, validUser.getAuthenticationContext().getType(),
                                            validUser.getClientId(), enteredPassword,
                                            validUser.getAuthenticationContext().getUrl(), "", authenticationResult.getAccessToken()).subscribe(authenticateObserver(activity, loginBaseBundle));
                                } catch (GeneralSecurityException e) {
                                    Log.e(logTag, "security exception while getting lead from cache " + e.getMessage());
                                }
                            } else {
                                Log.e(logTag, "Auth token is empty.");
                                // Listener calls from the ADAL callbacks are posted to the main
                                // thread with runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyError("Auth token is empty.");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An AuthenticationException from ADAL gets the
                                    // "Authentication error" prefix; any other exception gets the
                                    // plain "Error" prefix.
                                    String errorMsg = "";
                                    if (e instanceof AuthenticationException) {
                                        errorMsg = "Authentication error : " + e.getMessage();
                                    } else {
                                        errorMsg = "Error :" + e.getMessage();
                                    }
                                    Log.e(logTag, errorMsg);
                                    notifyError(errorMsg);
                                }
                            });
                        }
                    });
        }
    }
}
