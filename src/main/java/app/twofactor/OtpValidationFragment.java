/*
 * Runs the OTP step of two-factor login. A PinView sized from the stored two-factor context
 * collects the code, and Verify sends it through LoginFlowController's submitEncryptedTwoFaCode
 * once every box is filled. A countdown gates the Resend now link. Each successful resend lowers
 * the resend count kept in DataController, and a finished countdown re-enables the link only while
 * that count is not zero. Resend replies come through an inline TaskCallback, while verify results
 * arrive through onError and onMessage. Limit-exhausted and session-expired errors turn Verify
 * into a go-back-to-login button and disable resend.
 */
package app.twofactor;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.view.PinView;
import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.login.BaseLoginActivity;
import in.lansavik.android.base.login.BaseLoginFragment;
import in.lansavik.android.base.login.LoginFlowController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.TwoFactorAutentication.TwoFaContext;
import in.lansavik.android.core.models.analytics.NetworkInformation;
import in.lansavik.android.core.models.login.AuthenticateRequest;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.LoginError;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.ArrayList;
import java.util.List;

import app.config.DataController;

import callbacks.TaskCallback;
import in.lansavik.android.core.models.error.VymoErrorCodes;

public class OtpValidationFragment extends BaseLoginFragment {


    private PinView pinView;
    private TextView alternateLoginView;
    /**
     * Latest PinView text, updated on every edit; it stays null until the user types.
     */
    private String enteredOtp;
    private TextView resendOtpView;
    private TextView resendNowView;
    private TextView errorView;
    /**
     * Set by onError or by a session-expired resend reply. It makes the next Verify tap go back
     * instead of submitting.
     */
    private boolean goBackToLogin = false;
    /**
     * Holds the countdown most recently created by startCountdown; each resend replaces it, so
     * cancel calls affect only the latest timer.
     */
    CountDownTimer resendTimer = null;
    /**
     * Counts every Verify tap, including taps in go-back mode, and is reported with each Verify
     * Clicked event.
     */
    private int verifyCount = 0;

    /**
     * Binds the OTP views and sets their initial state from the two-factor context. The number of
     * PinView boxes comes from getOtpDigits, and the resend row is shown only when isResendOtp is
     * true. Without a context, the PinView keeps its layout count and the keyboard is not opened.
     */
    private void setupViews() {
        View alternateContainer = rootView.findViewById(R.id.two_fa_otp_validation);
        pinView = rootView.findViewById(R.id.firstPinView);
        alternateContainer.setVisibility(View.VISIBLE);
        alternateLoginView = rootView.findViewById(R.id.login_alternate_login_method);
        alternateLoginView.setVisibility(View.VISIBLE);
        extraHint.setVisibility(View.GONE);
        // The enter-the-OTP text is followed directly by the masked phone, then the and-email text
        // and the masked email, each joined by a single space.
        hintText.setText(getString(R.string.enter_the_otp) + DataController.getValidUser().getMaskedPhone() + " " + getString(R.string.and_email) + " " + DataController.getValidUser().getMaskedEmail());
        resendOtpView = rootView.findViewById(R.id.tv_resend_otp);
        resendNowView = rootView.findViewById(R.id.tv_resend_now);
        errorView = rootView.findViewById(R.id.tv_wrong_otp_error);
        TwoFaContext twoFaContext = findTwoFaContext();
        if (twoFaContext != null) {
            pinView.setItemCount(twoFaContext.getOtpDigits());
            UiUtil.showHideKeyboard(activity, pinView, true);
        }

        if (twoFaContext != null && twoFaContext.isResendOtp()) {
            resendOtpView.setVisibility(View.VISIBLE);
            resendNowView.setVisibility(View.VISIBLE);
        } else {
            resendOtpView.setVisibility(View.GONE);
            resendNowView.setVisibility(View.GONE);
        }

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enteredOtp = s.toString();
                // Verify is enabled only when the text length equals the box count, for example 6
                // of 6 digits; deleting one digit disables it again.
                submitButton.setEnabled(s.length() == pinView.getItemCount());
            }
        });

        alternateLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background login starts only when the host is a live BaseLoginActivity, but
                // the biometric flag and cipher text wrapper below are cleared in every case.
                if (activity != null && !activity.isFinishing()) {

                    if (activity instanceof BaseLoginActivity) {
                        LoginFlowController.getInstance().loginInBackground("OTP_Validation_Screen", activity);
                    }
                }
                DataController.setBiometricStatus(false);
                DataController.clearCipherTextWrapper();
            }
        });

        resendNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the error is shown and no resend is attempted.
                if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
                    return;
                }
                // The label uses the count before the request. With a count of 3 it shows the
                // resend text followed by 2 and the attempts-left text, and a countdown starts.
                // With a count of 1 or less, the exhausted text replaces the countdown and no
                // timer starts.
                if (DataController.getResendOtpCount() > 1) {
                    resendNowView.setText(getString(R.string.resend_now) + " (" + (DataController.getResendOtpCount() - 1) + " " + getString(R.string.attempts_left));
                } else {
                    resendOtpView.setVisibility(View.VISIBLE);
                    resendOtpView.setText(getString(R.string.resend_otp_attempts_exhausted));
                    resendNowView.setText(getString(R.string.resend_now));
                }
                // The link stays disabled until a countdown finishes and re-enables it.
                resendNowView.setEnabled(false);
                pinView.setText("");
                errorView.setVisibility(View.GONE);
                resendNowView.setTextColor(getResources().getColor(R.color.vymo_button_disabled));
                if (DataController.getResendOtpCount() > 1) {
                    startCountdown();
                }
                // The request is sent in both branches; the count itself is lowered only when the
                // reply succeeds.
                requestResendOtp();
            }
        });

    }

    /**
     * Reports a Resend Clicked event with the auth type, the status and the resend count as stored
     * at call time. On success that is the already-decremented value.
     */
    private void trackResendClicked(String status) {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.TwoFactorAuthenticationProperties.authentication_type.toString(), DataController.getAuthResponse().getTwoFaContext().getAuthType());
        analyticsProperties.put(InstrumentationManager.IntegrationProperties.status.toString(), status);
        analyticsProperties.put(InstrumentationManager.TwoFactorAuthenticationProperties.resend_count.toString(), DataController.getResendOtpCount());
        InstrumentationManager.trackEvent("Resend Clicked", analyticsProperties);
    }

    /**
     * Reports the auth_type argument, or null when the fragment has no arguments, under a Deep
     * Linking Triggered event. onCreateView calls it once per view creation.
     */
    private void trackDeepLinkTriggered() {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.TwoFactorAuthenticationProperties.authentication_type.toString(), getArguments() != null ? getArguments().getString("auth_type") : null);
        InstrumentationManager.trackEvent("Deep Linking Triggered", analyticsProperties);
    }


    /**
     * Creates and starts a timer that runs for the context's resend seconds plus one second and
     * ticks every second; without a context it runs for that one second only. For 30 resend
     * seconds the timer lasts 31000 ms and the first tick shows 31s.
     */
    private void startCountdown() {
        TwoFaContext twoFaContext = findTwoFaContext();
        long resendTimeMilis = 0;
        if (twoFaContext != null) {
            resendTimeMilis = twoFaContext.getResendOtpTimerSecs() * 1000L;
        }
        resendTimer = new CountDownTimer(resendTimeMilis + 1000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                resendOtpView.setVisibility(View.VISIBLE);
                // Only the seconds modulo 60 are shown, padded to two digits, so 5 appears as 05s.
                resendOtpView.setText(getString(R.string.resend_otp_in) + " " + String.format("%02d", seconds) + "s");
            }

            @Override
            public void onFinish() {
                // Hides the countdown text and re-enables Resend now unless the stored resend
                // count has reached 0.
                resendOtpView.setVisibility(View.GONE);
                if (DataController.getResendOtpCount() != 0) {
                    resendNowView.setEnabled(true);
                    resendNowView.setTextColor(getResources().getColor(R.color.vymo_red_enabled));
                }
            }
        };

        resendTimer.start();
    }

    private void trackVerifyClickedOtp(String status) {
        Properties properties = new Properties();
        // Unlike the resend event, the auth type is added only when both the auth response and its
        // context exist.
        if (DataController.getAuthResponse() != null && DataController.getAuthResponse().getTwoFaContext() != null) {
            properties.put(InstrumentationManager.TwoFactorAuthenticationProperties.authentication_type.toString(), DataController.getAuthResponse().getTwoFaContext().getAuthType());
        }
        properties.put(InstrumentationManager.IntegrationProperties.status.toString(), status);
        properties.put(InstrumentationManager.TwoFactorAuthenticationProperties.verify_count.toString(), verifyCount);
        InstrumentationManager.trackEvent("Verify Clicked", properties);
    }

    /**
     * Posts an AuthenticateRequest to the resend OTP URL. It carries the client id, the two-factor
     * id and auth type, the string app, the current time in milliseconds as a string, device and
     * network info, the app version and two nulls. Without a two-factor context it only shows a
     * toast.
     */
    private void requestResendOtp() {
        List<NetworkInformation> networkInfoArrayList = new ArrayList<>();
        networkInfoArrayList = Util.getNetworkProviderInfo();
        TwoFaContext twoFaContext = findTwoFaContext();
        if (twoFaContext == null) {
            Toast.makeText(activity, getString(R.string.unexpected_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Long timestamp = System.currentTimeMillis();
        AuthenticateRequest request = new AuthenticateRequest(DataController
                .getValidUser().getClientId(),
                twoFaContext.getTwoFaId(),
                "app",
                twoFaContext.getAuthType(),
                String.valueOf(timestamp),
                Util.getDeviceInformation(),
                networkInfoArrayList,
                Util.getAppVersion(),
                null,
                null
        );
        CachedJsonHttpTask<AuthenticateResponse> task = new CachedJsonHttpTask<AuthenticateResponse>(AuthenticateResponse.class, new TaskCallback<AuthenticateResponse>() {
            @Override
            public void onSuccess(AuthenticateResponse response) {
                // A reply can arrive successfully and still carry an error. Session expiry turns
                // Verify into an enabled go-back-to-login button and disables resend before
                // reporting the error. Other errors are only reported, and only an error-free
                // reply lowers the resend count.
                if (response.getErrorCode() == VymoErrorCodes.ERROR_OTP_VERIFICATION_SESSION_EXPIRE) {
                    submitButton.setText(getString(R.string.go_back_to_login));
                    submitButton.setEnabled(true);
                    goBackToLogin = true;
                    resendOtpView.setVisibility(View.GONE);
                    resendNowView.setText(getString(R.string.resend_now));
                    resendNowView.setTextColor(getResources().getColor(R.color.vymo_button_disabled));
                    resendNowView.setEnabled(false);
                    onFailure(response.getError());
                } else if (response.getError() != null) {
                    onFailure(response.getError());
                } else {
                    DataController.setResendOtpCount(DataController.getResendOtpCount() - 1);
                    trackResendClicked("success");
                }
            }

            @Override
            public Context getActivity() {
                return OtpValidationFragment.this.activity;
            }

            @Override
            public void onFailure(String error) {
                // Shows the error under the PIN, stops the countdown so its onFinish never
                // re-enables the link, and tracks a failed resend.
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(error);
                resendTimer.cancel();
                trackResendClicked("failure");
            }

            @Override
            public void onTaskEnd() {

            }
        }, JsonHttpTask.Method.POST, BaseUrls.getResendOtpVerifyUrl(), Gson.getInstance().toJson(request));
        task.execute();
    }

    /**
     * Returns the context from the stored auth response, or null when either the response or its
     * context is missing.
     */
    private TwoFaContext findTwoFaContext() {
        if (DataController.getAuthResponse() != null && DataController.getAuthResponse().getTwoFaContext() != null) {
            return DataController.getAuthResponse().getTwoFaContext();
        }
        return null;
    }

    @Override
    public void onError(String msg) {
        // Handles a failed verify: the button and the alternate login link are restored before the
        // message is parsed.
        resetSubmitButton();
        errorView.setVisibility(View.VISIBLE);
        alternateLoginView.setEnabled(true);
        LoginError loginError;
        try {
            // If msg is not LoginError JSON, the raw text is shown and no analytics event is sent.
            loginError = Gson.getInstance().fromJson(msg, LoginError.class);
        } catch (Exception e) {
            errorView.setText(msg);
            return;
        }
        int errorCode = loginError.getErrorCode();
        String errorMsg = loginError.getMessage();
        errorView.setText(errorMsg);

        // For the OTP limit-exhausted and session-expired codes, this stops the countdown, enters
        // go-back mode and disables Resend now. The countdown text is hidden only while resends
        // remain.
        if (errorCode == VymoErrorCodes.ERROR_OTP_VERIFICATION_LIMIT_EXHAUSTED || errorCode == VymoErrorCodes.ERROR_OTP_VERIFICATION_SESSION_EXPIRE) {
            submitButton.setText(getString(R.string.go_back_to_login));
            resendTimer.cancel();
            goBackToLogin = true;
            if (DataController.getResendOtpCount() > 0) {
                resendOtpView.setVisibility(View.GONE);
            }
            resendNowView.setText(getString(R.string.resend_now));
            resendNowView.setTextColor(getResources().getColor(R.color.vymo_button_disabled));
            resendNowView.setEnabled(false);
        } else {
            submitButton.setText(getString(R.string.verify_login));
            goBackToLogin = false;
        }
        trackVerifyClickedOtp("failure");
    }


    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.verify_login));
        // Each tap adds to verifyCount, hides the last error and disables the alternate login
        // link. In go-back mode it only navigates back; otherwise it shows the submitting state
        // and sends enteredOtp with the fragment arguments.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCount++;
                errorView.setVisibility(View.GONE);
                alternateLoginView.setEnabled(false);

                if (goBackToLogin) {
                    activity.onBackPressed();
                } else {
                    prepareSubmit();
                    LoginFlowController.getInstance().submitEncryptedTwoFaCode(activity, enteredOtp, getArguments());
                }
            }
        });
    }


    @Override
    public void onMessage(String msg) {
        // Runs on successful verification. It clears the OTP-screen redirect flag and the session
        // state, re-enables the alternate link and tracks success before deferring to the base
        // class.
        DataController.setRedirectToOtpScreen(false);
        DataController.resetSessionState();
        alternateLoginView.setEnabled(true);
        trackVerifyClickedOtp("success");
        super.onMessage(msg);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setupViews binds the resend views that the countdown callbacks write to, so it must run
        // before startCountdown.
        setupViews();
        startCountdown();
        trackDeepLinkTriggered();
        return rootView;
    }

    @Override
    public void onDetach() {
        // Cancelling stops the countdown callbacks from touching views after detach; the keyboard
        // is also hidden for the PIN field.
        resendTimer.cancel();
        UiUtil.showHideKeyboard(activity, pinView, false);
        super.onDetach();
    }

}
