/*
 * Collects the current, new and confirmation passwords, checks them locally, then posts an
 * encrypted change request and acts on the server reply. Text watchers clear and re-set each
 * field's "required" error as the user types, while submit runs the full check: blank fields,
 * whitespace-only fields, then a mismatch. With an "otp" intent extra the request goes to the OTP
 * change URL and needs an "email" extra; without it the request goes to the regular change URL.
 * The activity is its own task callback, so server replies come back to onSuccess and onFailure.
 * Analytics events are sent on render and on each validation outcome.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.segment.analytics.Properties;

import analytics.AnalyticsScreen;
import app.config.DataController;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.login.PasswordChangeRequest;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;
import app.tracking.journey.JourneyManager;
import app.network2.NetworkClient;
import callbacks.TaskCallback;

public class PasswordChangeActivity extends BaseActivity implements TaskCallback<BaseResponse>, AnalyticsScreen {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    private EditText currentPassword, newPassword, confirmPassword;

    private TextInputLayout tilCurrentPassword, tilNewPassword, tilConfirmPassword;

    private TextView errorView;

    /**
     * Set in submit and cleared in onTaskEnd, so it is non-null only while a request is in flight.
     */
    private JsonHttpTask<BaseResponse> httpTask;

    /**
     * Assigned in onCreate; getToolbar returns null before that.
     */
    private Toolbar toolbar;

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen without sending a
     * request or setting a result.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch hides the keyboard. When nothing has focus, a throwaway View is made so
        // showHideKeyboard still gets a non-null view. The event is then passed on as usual.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(this, view, false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Properties getEventProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return properties;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // A reply that carries an error string counts as a failure, so onFailure hides the loading
        // state on this path too.
        if (response.getError() != null) {
            onFailure(response.getError());
        } else {
            hideLoading();
            this.trackValidationSuccess();
            this.finishWithSuccess();
        }
    }

    public void trackRendered() {
        InstrumentationManager.trackEvent(getRenderEventName(), getEventProperties());
    }

    /**
     * Submit and cancel are hidden while the request runs, so neither can be tapped twice; a stale
     * error message is hidden as well.
     */
    public void showLoading() {
        findViewById(R.id.submit).setVisibility(View.GONE);
        findViewById(R.id.cancel).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Leaves errorView as it is; onFailure makes it visible itself after calling this.
     */
    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.cancel).setVisibility(View.VISIBLE);
        findViewById(R.id.submit).setVisibility(View.VISIBLE);
    }

    @Override
    public String getRenderEventName() {
        return "Reset Password Rendered";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setWindowSecureFlag(this);
        setContentView(R.layout.password_change);
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.confirm_password);
        tilCurrentPassword = findViewById(R.id.til_current_password);
        tilNewPassword = findViewById(R.id.til_new_password);
        tilConfirmPassword = findViewById(R.id.til_confirm_password);
        errorView = findViewById(R.id.error);
        this.toolbar = findViewById(R.id.password_toolbar);
        this.setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        findViewById(R.id.submit).setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        // Focus goes to the first field and the keyboard is asked to show, so the user can type
        // right away.
        currentPassword.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Runs on every onCreate, including when the activity is recreated.
        trackRendered();
        // onTextChanged always clears the field's error, while afterTextChanged runs after it and
        // puts the error back when the field is empty. For example, deleting the last character
        // ends with the toggle disabled and "required" shown.
        currentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Intentionally Left Blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorView.setVisibility(View.GONE);
                PasswordChangeActivity.this.tilCurrentPassword.setPasswordVisibilityToggleEnabled(true);
                PasswordChangeActivity.this.currentPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PasswordChangeActivity.this.currentPassword.length() == 0) {
                    PasswordChangeActivity.this.tilCurrentPassword.setPasswordVisibilityToggleEnabled(false);
                    currentPassword.setError(getString(R.string.error_required));
                }
            }

        });
        // Same clear-then-recheck pattern as the current-password watcher, applied to the new
        // password.
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Intentionally Left Blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorView.setVisibility(View.GONE);
                PasswordChangeActivity.this.tilNewPassword.setPasswordVisibilityToggleEnabled(true);
                PasswordChangeActivity.this.newPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PasswordChangeActivity.this.newPassword.length() == 0) {
                    PasswordChangeActivity.this.tilNewPassword.setPasswordVisibilityToggleEnabled(false);
                    newPassword.setError(getString(R.string.error_required));
                }
            }
        });
        // Same pattern again, applied to the confirmation field.
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Intentionally Left Blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorView.setVisibility(View.GONE);
                PasswordChangeActivity.this.tilConfirmPassword.setPasswordVisibilityToggleEnabled(true);
                PasswordChangeActivity.this.confirmPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PasswordChangeActivity.this.confirmPassword.length() == 0) {
                    PasswordChangeActivity.this.tilConfirmPassword.setPasswordVisibilityToggleEnabled(false);
                    confirmPassword.setError(getString(R.string.error_required));
                }
            }

        });
    }

    @Override
    public void onFailure(String error) {
        // Reached both from server errors and from onSuccess when the reply holds an error. It
        // records the failure before the message is shown.
        this.trackValidationFailure(error);
        hideLoading();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the visibility toggle on fields whose text is currently unmasked when the
        // screen is paused.
        resetPasswordToggles();
    }

    @Override
    public void onTaskEnd() {
        // Drops the finished task so nothing holds on to it after completion.
        httpTask = null;
    }

    /**
     * Toggles are turned on first, so fields that pass get them back; each failing field turns its
     * own toggle off again. Blank checks use trim, so whitespace-only input also counts as empty.
     * Errors are collected rather than returned at once, so every empty field is marked in a
     * single pass.
     */
    public void submit(View view) {
        enablePasswordToggles();
        String oldPass = currentPassword.getText().toString();
        boolean anyErrors = false;
        if (oldPass.trim().length() == 0) {
            tilCurrentPassword.setPasswordVisibilityToggleEnabled(false);
            currentPassword.setError(getString(R.string.error_required));
            anyErrors = true;
        }
        String newPass = newPassword.getText().toString();
        if (newPass.trim().length() == 0) {
            tilNewPassword.setPasswordVisibilityToggleEnabled(false);
            newPassword.setError(getString(R.string.error_required));
            anyErrors = true;
        }
        String confirmNewPass = confirmPassword.getText().toString();
        if (confirmNewPass.trim().length() == 0) {
            tilConfirmPassword.setPasswordVisibilityToggleEnabled(false);
            confirmPassword.setError(getString(R.string.error_required));
            anyErrors = true;
        }
        // If StringUtils flags any field as spaces-only, that field is marked, a general warning
        // is shown, and the method returns before the mismatch check.
        if (StringUtils.isStringContainingOnlySpaces(oldPass) || StringUtils.isStringContainingOnlySpaces(newPass) || StringUtils.isStringContainingOnlySpaces(confirmNewPass)) {
            showRequiredErrors(StringUtils.isStringContainingOnlySpaces(oldPass), StringUtils.isStringContainingOnlySpaces(newPass), StringUtils.isStringContainingOnlySpaces(confirmNewPass));
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.password_empty_warning));
            this.trackValidationFailure(errorView.getText().toString());
            return;
        }
        // Compares untrimmed text, so "abc1" against "abc1 " is a mismatch. For example, with new
        // "abc1" and confirm "abc2", both fields pass the blank checks, anyErrors becomes true
        // here, and no request is built.
        if (!confirmNewPass.equals(newPass)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(R.string.password_mismatch));
            this.trackValidationFailure(errorView.getText().toString());
            anyErrors = true;
        }
        // The request is built only when no check set anyErrors.
        if (!anyErrors) {
            PasswordChangeRequest request = new PasswordChangeRequest();
            // The confirmation text is used, which equals newPass at this point because the
            // mismatch check passed.
            request.setNewPassword(SecurityUtil.getEncryptedString(confirmNewPass));
            request.setDeviceId(Util.getDeviceId(this));
            request.setEncrypted(true);
            // The two endpoints take the old password under different fields: the OTP flow also
            // needs the caller's email and uses setOldPassword, while the regular flow uses
            // setPassword.
            if (this.hasOtpExtra()) {
                // Without an email the method logs, shows a generic toast and returns before any
                // request is made, so the loading state is never shown.
                if (!getIntent().hasExtra("email")) {
                    Log.e(logTag, "Email is not sent from caller activity");
                    Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.unkown_error), Toast.LENGTH_LONG).show();
                    return;
                }
                request.setEmail(getIntent().getStringExtra("email"));
                request.setOldPassword(SecurityUtil.getEncryptedString(oldPass));
                httpTask = new CachedJsonHttpTask<>(BaseResponse.class, this, JsonHttpTask.Method.POST, BaseUrls.getOtpPasswordChangeUrl(), Gson.getInstance().toJson(request));
            } else {
                request.setPassword(SecurityUtil.getEncryptedString(oldPass));
                httpTask = new CachedJsonHttpTask<>(BaseResponse.class, this, JsonHttpTask.Method.POST, BaseUrls.getPasswordChangeUrl(), Gson.getInstance().toJson(request));
            }
            // Loading is shown only after the task starts, and only when a task was actually
            // created.
            httpTask.execute();
            showLoading();
        }
    }

    @Override
    public String getScreenName() {
        return "reset_password";
    }

    /**
     * Each flag marks only its own field, so fields that are fine keep their toggle.
     */
    private void showRequiredErrors(boolean emptyOldPass, boolean emptyNewPass, boolean emptyConfirmPass) {
        if (emptyOldPass) {
            tilCurrentPassword.setPasswordVisibilityToggleEnabled(false);
            currentPassword.setError(getString(R.string.error_required));
        }
        if (emptyNewPass) {
            tilNewPassword.setPasswordVisibilityToggleEnabled(false);
            newPassword.setError(getString(R.string.error_required));
        }
        if (emptyConfirmPass) {
            tilConfirmPassword.setPasswordVisibilityToggleEnabled(false);
            confirmPassword.setError(getString(R.string.error_required));
        }
    }

    private void enablePasswordToggles() {
        tilCurrentPassword.setPasswordVisibilityToggleEnabled(true);
        tilNewPassword.setPasswordVisibilityToggleEnabled(true);
        tilConfirmPassword.setPasswordVisibilityToggleEnabled(true);
    }

    /**
     * Uses the same event name as trackValidationSuccess, with the status set to false and the
     * failure text attached.
     */
    private void trackValidationFailure(String message) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), Boolean.FALSE);
        properties.put(InstrumentationManager.CustomEventProperties.validation_failure_message.toString(), message);
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), this.getScreenName());
        InstrumentationManager.trackEvent("Reset Password Validated", properties);
    }

    /**
     * Checks only that the "otp" key exists; its value is never read here.
     */
    private boolean hasOtpExtra() {
        return getIntent() != null && getIntent().hasExtra("otp");
    }

    /**
     * A null transformation method means the field's text is shown unmasked; only those fields get
     * their toggle re-enabled.
     */
    private void resetPasswordToggles() {
        if (currentPassword.getTransformationMethod() == null) {
            tilCurrentPassword.setPasswordVisibilityToggleEnabled(true);
        }
        if (newPassword.getTransformationMethod() == null) {
            tilNewPassword.setPasswordVisibilityToggleEnabled(true);
        }
        if (confirmPassword.getTransformationMethod() == null) {
            tilConfirmPassword.setPasswordVisibilityToggleEnabled(true);
        }
    }

    /**
     * The OTP flow just reports RESULT_OK to its caller. The regular flow shows a toast, turns
     * biometric login off and logs out with the reason "password_changed". Both paths pop the
     * current journey before finishing.
     */
    private void finishWithSuccess() {
        if (hasOtpExtra()) {
            setResult(Activity.RESULT_OK);
        } else {
            Toast.makeText(this, getString(R.string.password_changed_success), Toast.LENGTH_LONG).show();
            DataController.setBiometricStatus(false);
            NetworkClient.getInstance().logout(false, true, "password_changed");
        }
        JourneyManager.getInstance().popJourney();
        finish();
    }

    /**
     * Same event as trackValidationFailure but with the status set to true and no message.
     */
    private void trackValidationSuccess() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.validation_status.toString(), Boolean.TRUE);
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), this.getScreenName());
        InstrumentationManager.trackEvent("Reset Password Validated", properties);
    }
}
