/*
 * Shows a PIN prompt and checks the typed PIN against the server when a network is available, or
 * against a locally stored salted hash when it is not, tracking the remaining attempts through
 * DataController. onCreate wires the views and a text watcher; the watcher stores a full-length
 * PIN in enteredPin and enables the button; authPin then chooses the lockout, online or offline
 * path. An online transport failure falls back to the offline check. Both checks end in
 * onPinValidated, which finishes with RESULT_OK, or in onPinValidationFailed. The "screen_to_show"
 * extra selects app-lock or authorisation mode, which decides titles, the up button and back
 * behaviour; static helpers decide when the lock is due and launch it.
 */
package in.lansavik.android.base.userprofile.userpin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import callbacks.TaskCallback;
import app.settings.AppConfig;
import app.config.DataController;

import com.chaos.view.PinView;
import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.AesCbcWithIntegrity;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.userprofile.UserPinValidateRequest;
import in.lansavik.android.core.models.userprofile.UserPinValidateResponse;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public class AuthorizeUserPinActivity extends BaseActivity {

    private static final String LOG_TAG = AuthorizeUserPinActivity.class.getName();

    private PinView pinView;
    private TextView offlineIndicatorText;
    private View offlineIndicatorContainer;
    private Toolbar toolbar;
    private TextView wrongPinText;
    private Button pinAuthButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView resetPinText;
    private ProgressBar pinLoadingBar;
    private ProgressBar resetPinProgressBar;

    /**
     * Read once in initViews from the intent; it is an empty string when the extra is absent, in
     * which case neither title branch runs and back returns RESULT_CODE_BACK_TO_FORM.
     */
    private String screenToShow;
    /**
     * Assigned only by the text watcher when the typed length equals pinView's item count, so
     * authPin depends on the button being enabled only after this is set.
     */
    private StringBuilder enteredPin;

    /**
     * Returns false for OTPActivity, this activity and SetupUserPinActivity, and true for anything
     * else, including null, since instanceof is false for null.
     */
    public static boolean isNotPinActivity(Activity activity) {
        return !(activity instanceof OTPActivity) && !(activity instanceof AuthorizeUserPinActivity) && !(activity instanceof SetupUserPinActivity);
    }

    /**
     * Starts this screen from the application context in a new task.
     */
    public static void launchAuthorizeScreen(Bundle bundle) {
        Intent intent = new Intent(VymoApplication.getAppContext(), AuthorizeUserPinActivity.class);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than an activity; CLEAR_TOP removes activities above an existing instance of this
        // screen in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        VymoApplication.getAppContext().startActivity(intent);
    }

    /**
     * Does nothing for a null or finishing activity. The caller receives
     * REQUEST_CODE_USER_PIN_AUTH with RESULT_OK on success, or RESULT_CODE_BACK_TO_FORM when back
     * is pressed outside app-lock mode.
     */
    public static void startForResult(Activity refActivity, Bundle args) {
        if (refActivity == null || refActivity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(refActivity, AuthorizeUserPinActivity.class);
        intent.putExtras(args);
        refActivity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_USER_PIN_AUTH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_user_pin);

        // initViews must run first because setupPinWatcher uses pinView and wrongPinText.
        initViews();
        setupPinWatcher();
    }

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicatorContainer;
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Click handler for the auth button. It disables the button and shows the loader before any
     * check, so repeated taps are ignored. With fewer than one attempt left it does not validate;
     * checkAttemptsRemaining hides the loader and shows the lockout message instead.
     */
    public void authPin(View view) {
        disableAuthButton();
        showPinLoading();
        if (DataController.getAuthUserPinAttemptsCount() < 1) {
            checkAttemptsRemaining();
        } else if (NetworkUtil.isNetworkConnected()) {
            validatePinOnline(enteredPin.toString());
        } else {
            validatePinOffline(enteredPin.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch; a new View is passed when nothing has focus, so
        // showHideKeyboard always receives a view.
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(this, view, false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        hidePinLoading();

        // Bring app to background.
        if ("app_lock".equals(screenToShow)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            setResult(VymoConstants.RESULT_CODE_BACK_TO_FORM);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back handling, including the app-lock case.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideResetPinLoading();
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(this, view, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Input is enabled first, and then checkAttemptsRemaining disables it again when no
        // attempts remain. Reversing the order would reopen input during lockout.
        enablePinInput();
        checkAttemptsRemaining();
    }

    /**
     * Requires a network and returns with a toast otherwise. It clears and locks the PIN controls,
     * shows the reset spinner and hands off to OTPActivity. The end callback set afterwards runs
     * onResetPinComplete. The color filter is wrapped so that a failure only logs.
     */
    public void resetPIN(View view) {
        if (!NetworkUtil.isNetworkConnected()) {
            Toast.makeText(VymoApplication.getAppContext(), getString(R.string.go_online_to_reset_pin), Toast.LENGTH_SHORT).show();
            return;
        }
        hideWrongPinText();
        hidePinLoading();
        clearPinInput();
        disablePinInput();
        disableAuthButton();
        try {
            resetPinProgressBar.getIndeterminateDrawable().setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault(), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to change color of progress");
        }
        showResetPinLoading();
        OTPActivity.sendOtp(this, screenToShow);
        OTPActivity.setTaskEndCallback(() -> onResetPinComplete());
    }

    private void showPinLoading() {
        pinLoadingBar.setVisibility(View.VISIBLE);
    }

    private void showResetPinLoading() {
        resetPinProgressBar.setVisibility(View.VISIBLE);
    }

    private void hidePinLoading() {
        pinLoadingBar.setVisibility(View.GONE);
    }

    private void hideResetPinLoading() {
        resetPinProgressBar.setVisibility(View.GONE);
    }

    /**
     * Relies on the caller having already updated the attempts count. For example, a count of 2
     * gives failureMessage + " " + 2 + " " + the more_attempts_left string. At 0 or below, the
     * over-attempt string replaces the message, and input and the button are disabled.
     */
    private void onPinValidationFailed(String failureMessage) {
        hidePinLoading();
        clearPinInput();
        String finalMessage = "";
        if (DataController.getAuthUserPinAttemptsCount() < 1) {
            disablePinInput();
            disableAuthButton();
            finalMessage = getString(R.string.user_pin_authorize_pin_over_attempt_error);
        } else if (DataController.getAuthUserPinAttemptsCount() > 0) {
            finalMessage = failureMessage + " " + DataController.getAuthUserPinAttemptsCount() + " " + getString(R.string.more_attempts_left);
        }
        showWrongPinMessage(finalMessage);
    }

    /**
     * Clears the app-lock flag and enables offline mode before returning RESULT_OK and finishing.
     */
    private void onPinValidated(String successMessage) {
        hidePinLoading();
        clearPinInput();
        hideWrongPinText();
        DataController.setAppLocked(false);
        DataController.setOfflineModeEnabled(true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Returns with a toast when no PIN record is stored. The progress dialog wraps a synchronous
     * check. A GeneralSecurityException shows a toast and leaves the attempts count unchanged.
     */
    private void validatePinOffline(String enteredPin) {
        AuthorizeUserPin authorizeUserPin = DataController.getAuthorizeUserPin();
        if (authorizeUserPin == null) {
            Toast.makeText(VymoApplication.getAppContext(),
                    getString(R.string.user_pin_incomplete_setup_error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        VymoProgressDialog.show(this, getString(R.string.please_wait));
        try {
            checkPinLocally(enteredPin, authorizeUserPin);
        } catch (GeneralSecurityException e) {
            Log.e(LOG_TAG, "onClick: Unable to validate userPin in offline mode - " + e.getMessage(), e);
            Toast.makeText(this, R.string.unable_validate_user_pin_offline_error_message, Toast.LENGTH_SHORT).show();
        }
        VymoProgressDialog.hide();
    }

    private void checkPinLocally(String enteredPin, AuthorizeUserPin authorizeUserPin) throws GeneralSecurityException {
        // Derives a value from the entered PIN and the UTF-8 bytes of the stored salt, then
        // compares it with the stored hash by string equality.
        String correctHashedPassword = AesCbcWithIntegrity.generateKeyFromUserProfilePIN(enteredPin, authorizeUserPin.getSalt().getBytes(StandardCharsets.UTF_8), 2);
        if (correctHashedPassword.equals(authorizeUserPin.getHash())) {
            // reset the attempts count to maximum
            DataController.setAuthUserPinAttemptsCount(AppConfig.getMaxPinRetries());
            DataController.setAuthUserPinLastUpdatedDate(System.currentTimeMillis());
            onPinValidated(getString(R.string.pin_validated_successfully));
        } else {
            DataController.setAuthUserPinAttemptsCount(DataController.getAuthUserPinAttemptsCount() - 1);
            DataController.setAuthUserPinLastUpdatedDate(System.currentTimeMillis());
            onPinValidationFailed(getString(R.string.pin_is_incorrect));
        }
    }

    /**
     * The request carries the encrypted PIN together with the local attempts count and
     * last-updated time. The server's values then overwrite the local ones in onSuccess.
     */
    private void validatePinOnline(String pin) {
        VymoProgressDialog.show(this, getString(R.string.please_wait));
        UserPinValidateRequest userPinValidateRequest = new UserPinValidateRequest();
        userPinValidateRequest.setSync(false);
        userPinValidateRequest.setEncPin(SecurityUtil.encrypt(pin));
        userPinValidateRequest.setLastUpdatedDate(DataController.getAuthUserPinLastUpdatedDate());
        userPinValidateRequest.setAttemptsRemaining(DataController.getAuthUserPinAttemptsCount());

        TaskCallback<UserPinValidateResponse> validateLoginCallback = new TaskCallback<UserPinValidateResponse>() {

            @Override
            public Context getActivity() {
                return AuthorizeUserPinActivity.this;
            }

            @Override
            public void onTaskEnd() {
                // Runs when the task ends, so the dialog is hidden on the success path; the
                // failure path shows and hides its own dialog inside validatePinOffline.
                VymoProgressDialog.hide();
            }

            @Override
            public void onSuccess(UserPinValidateResponse response) {
                // A null or error response reports failure without changing the stored attempts
                // count or timestamp.
                if (response == null || response.getError() != null) {
                    onPinValidationFailed(getString(R.string.validate_user_pin_api_response_error));
                    return;
                }

                if (response.getData() != null) {
                    // Replaces the locally stored PIN record, which later offline checks compare
                    // against.
                    DataController.saveAuthUserPin(response.getData());
                }
                DataController.setAuthUserPinAttemptsCount(response.getAttemptsRemaining());
                DataController.setAuthUserPinLastUpdatedDate(response.getLastUpdatedDate());
                if ("failed".equals(response.getStatus())) {
                    onPinValidationFailed(response.getMsg());
                } else if ("success".equals(response.getStatus())) {
                    onPinValidated(response.getMsg());
                }
            }

            @Override
            public void onFailure(final String responseString) {
                Log.e(LOG_TAG, "validateUserPinOnline onFailure: " + responseString + " - " + getString(R.string.backup_user_pin_offline_validation_message));
                // A transport failure falls back to the offline check with the same PIN, and that
                // check decrements the local count on a mismatch.
                validatePinOffline(pin);
            }
        };
        CachedJsonHttpTask<UserPinValidateResponse> userPinValidateTask = new CachedJsonHttpTask<>(UserPinValidateResponse.class, validateLoginCallback
                , JsonHttpTask.Method.POST, BaseUrls.getValidateUserPinUrl(), Gson.getInstance().toJson(userPinValidateRequest));
        userPinValidateTask.start();
    }

    private void disableAuthButton() {
        pinAuthButton.setEnabled(false);
    }

    private void disablePinInput() {
        pinView.setEnabled(false);
    }

    /**
     * Shared by onResume, authPin and onResetPinComplete. Below one attempt it enters lockout;
     * otherwise it re-enables input and hides the error. In neither branch does it enable the
     * button, which only the text watcher does.
     */
    private void checkAttemptsRemaining() {
        if (DataController.getAuthUserPinAttemptsCount() < 1) {
            hidePinLoading();
            clearPinInput();
            disablePinInput();
            disableAuthButton();
            showWrongPinMessage(getString(R.string.user_pin_authorize_pin_over_attempt_error));
        } else {
            hidePinLoading();
            enablePinInput();
            hideWrongPinText();
        }
    }

    private void clearPinInput() {
        pinView.setText("");
    }

    private void enableAuthButton() {
        pinAuthButton.setEnabled(true);
    }

    private void enablePinInput() {
        pinView.setEnabled(true);
    }

    /**
     * Returns "" rather than null, so callers can compare with a literal's equals without a null
     * check.
     */
    private String getScreenToShow(Intent intent) {
        if (intent != null && intent.getStringExtra("screen_to_show") != null) {
            return intent.getStringExtra("screen_to_show");
        }
        return "";
    }

    /**
     * The timeout is the configured seconds multiplied by 1000L, using long arithmetic, or 60,000
     * ms when no app-lock config exists. For example, with 300 s configured, last activity 360,000
     * ms ago gives true, provided isPinLockRequired also holds.
     */
    public static boolean isInactivityLockExpired(long lastActiveTimeStamp) {
        long currentTimeStamp = System.currentTimeMillis();
        long difference = (currentTimeStamp - lastActiveTimeStamp);
        long failsafeInactivityTimeout = 1 * 60 * 1000;
        long inactivityTimeOut = AppConfig.getAppLock() != null
                ? AppConfig.getAppLock().getInactivityLockTimeoutSeconds() * 1000L
                : failsafeInactivityTimeout;

        return isPinLockRequired() && difference >= inactivityTimeOut;
    }

    private void hideWrongPinText() {
        wrongPinText.setVisibility(View.GONE);
    }

    private void initViews() {
        toolbar = findViewById(R.id.auth_user_pin_toolbar);
        setSupportActionBar(toolbar);
        offlineIndicatorContainer = findViewById(R.id.main_offline_indicator);
        offlineIndicatorText = offlineIndicatorContainer.findViewById(R.id.offline_indicator_text);
        pinLoadingBar = findViewById(R.id.pin_loading);
        resetPinProgressBar = findViewById(R.id.reset_pin_progress_bar);
        titleText = findViewById(R.id.tv_pin_auth_title);
        subtitleText = findViewById(R.id.tv_pin_auth_subtitle);
        pinView = findViewById(R.id.pin_view_auth);
        wrongPinText = findViewById(R.id.tv_wrong_pin_entered);
        resetPinText = findViewById(R.id.tv_reset_pin_text);
        pinAuthButton = findViewById(R.id.pin_auth_button);
        pinAuthButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        offlineIndicatorText.setText(getString(R.string.go_online_to_reset_pin));

        // Builds the forgot-PIN text plus a space, followed by the reset text colored in the brand
        // color; the span covers the whole reset string.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String forgetPinStr = getString(R.string.forgot_pin);
        SpannableString forgotPinSpan = new SpannableString(forgetPinStr + " ");
        builder.append(forgotPinSpan);
        SpannableString resetPinSpan = new SpannableString(getString(R.string.reset_pin));
        resetPinSpan.setSpan(new ForegroundColorSpan(UiUtil.getBrandedPrimaryColorWithDefault()), 0, getString(R.string.reset_pin).length(), 0);
        builder.append(resetPinSpan);
        resetPinText.setText(builder, TextView.BufferType.SPANNABLE);

        screenToShow = getScreenToShow(getIntent());

        // App-lock mode hides the up button, while authorisation mode shows it. Any other value
        // keeps the layout's default texts.
        if ("app_lock".equals(screenToShow)) {
            setTitle(getString(R.string.authorize));
            Util.showUpButton(this, false);
            applyAppLockTitles();
        } else if ("authorisation_screen".equals(screenToShow)) {
            setTitle(getString(R.string.authorize));
            Util.showUpButton(this, true);
            applyAuthScreenTitles();
        }
    }

    /**
     * All four conditions must hold: a logged-in user, PIN enabled, app lock enabled, and a stored
     * hash.
     */
    public static boolean isPinLockRequired() {
        return Util.isUserLoggedIn() && AppConfig.isUserPinEnabled()
                && AppConfig.isAppLockEnabled() && hasPinConfigured();
    }

    public static boolean hasPinConfigured() {
        AuthorizeUserPin authorizeUserPinFromDb = DataController.getAuthorizeUserPin();
        // A stored record with an empty or null hash counts as not configured.
        return authorizeUserPinFromDb != null && !TextUtils.isEmpty(authorizeUserPinFromDb.getHash());
    }

    private void onResetPinComplete() {
        hideResetPinLoading();
        // Re-evaluates the attempts 250 ms later, which either re-enables input or shows the
        // lockout message.
        new Handler(Looper.myLooper()).postDelayed(() -> checkAttemptsRemaining(), 250);
    }

    public static void launchAppLock() {
        // Offline mode is turned off before the lock is shown, and onPinValidated turns it back on
        // after a correct PIN.
        DataController.setOfflineModeEnabled(false);
        Bundle args = new Bundle();
        args.putString("screen_to_show", "app_lock");
        launchAuthorizeScreen(args);
    }

    private void setupPinWatcher() {
        // The keyboard opens only when at least one attempt remains.
        UiUtil.showHideKeyboard(this, pinView, DataController.getAuthUserPinAttemptsCount() > 0);
        pinView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0 && wrongPinText != null) {
                    hideWrongPinText();
                }

                // Every change disables the button first, including the change caused by
                // clearPinInput, so a partial or cleared PIN can never be submitted.
                disableAuthButton();

                // Only a full-length entry is accepted. For example, with 4 items, "123" leaves
                // the button disabled, while "1234" stores the PIN, hides the keyboard and enables
                // the button.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == pinView.getItemCount()) {
                    enteredPin = new StringBuilder(s.toString());
                    UiUtil.showHideKeyboard(AuthorizeUserPinActivity.this, pinView, false);
                    enableAuthButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void applyAppLockTitles() {
        titleText.setText(getString(R.string.user_pin_app_lock_title));
        pinAuthButton.setText(getString(R.string.login));
    }

    private void applyAuthScreenTitles() {
        titleText.setText(getString(R.string.user_pin_auth_screen_title));
        pinAuthButton.setText(getString(R.string.authorize_transaction));
    }

    /**
     * Sets the text after making the view visible; callers pass the final, already composed
     * message.
     */
    private void showWrongPinMessage(String msgToShow) {
        wrongPinText.setVisibility(View.VISIBLE);
        wrongPinText.setText(msgToShow);
    }
}
