/*
 * Runs the OTP step of the login flow: it shows a PIN entry sized from the "otp_digits" argument,
 * lets the user request a new OTP a limited number of times with a countdown between requests, and
 * passes the entered code to LoginFlowController.requestDeviceVerification. The number of resends
 * left is kept in DataController; the resend click reads it and generateOtp's success callback
 * lowers it by one. resendTimer is created by startResendCountdown, which onCreateView always
 * calls, and is cancelled by onDetach, onErrorCode's lockout branch and a failed resend request.
 * Error callbacks from the base class switch the submit button between verifying and going back to
 * login through goBackToLogin.
 */
package app.login.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.getvymo.android.R;

import api.ApiRequest;
import api.ResponseCallback;

import app.network.RetrofitClient;
import app.network2.NetworkClient;
import app.config.DataController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.login.BaseLoginActivity;
import in.lansavik.android.base.login.BaseLoginFragment;
import in.lansavik.android.base.login.LoginFlowController;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.deviceVerification.DeviceVerificationResponse;
import in.lansavik.android.core.models.login.GenerateOtpRequest;
import in.lansavik.android.core.models.network.VymoCookie;

import java.security.GeneralSecurityException;
import in.lansavik.android.core.models.error.VymoErrorCodes;

public class OtpValidationFragment extends BaseLoginFragment
{
    private View otpValidationLayout;
    private PinView otpView;
    private TextView alternateLoginView;
    private TextView resendOtpLabel;
    private TextView resendNowView;
    private TextView wrongOtpError;
    private String enteredOtp;
    /**
     * Set by startResendCountdown. The cancel calls in onDetach, onErrorCode and generateOtp's
     * error callback read it, so the countdown has to have started before any of them runs.
     */
    CountDownTimer resendTimer = null;
    /**
     * When true, the submit button only goes back instead of submitting. onErrorCode sets it for
     * the lockout error codes and clears it otherwise.
     */
    private boolean goBackToLogin = false;

    private void generateOtp()
    {
        // On success, submit and resend are enabled again and the stored resend count drops by
        // one, so the count falls only after the server accepts the request.
        ApiRequest apiRequest = new ApiRequest(new ResponseCallback<DeviceVerificationResponse>()
        {

            @Override
            public void onSuccess(DeviceVerificationResponse data)
            {
                OtpValidationFragment.this.submitButton.setEnabled(true);
                resendNowView.setEnabled(true);
                int attemptsLeft = DataController.getResendOtpCount();
                attemptsLeft -= 1;
                DataController.setResendOtpCount(attemptsLeft);
            }

            @Override
            public void onError(String errMsg)
            {
                resendTimer.cancel();
            }
        });

        // With no network the request is never sent; the message is shown through the fragment's
        // onError, and the resend count stays unchanged.
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext()))
        {
            this.onError(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
            return;
        }
        String email = DataController.getValidUser().getLoginId();
        String deviceId = Util.getDeviceId(VymoApplication.getAppContext());

        GenerateOtpRequest otpRequest = new GenerateOtpRequest();
        otpRequest.setUserEmail(email);
        otpRequest.setDeviceId(deviceId);
        // Saves a cookie built from the stored client name and base URL before the request runs.
        NetworkClient.saveCookie(new VymoCookie(DataController.getClientName(), DataController.getBaseUrl(), "undefined"));

        try
        {
            apiRequest.execute(RetrofitClient.getResendOtpApi().getOtp(otpRequest));

        } catch (GeneralSecurityException e)
        {
            // A GeneralSecurityException from building the resend API is shown as an inline error
            // instead of being thrown.
            this.onError(e.getMessage());
        }
    }

    private void showOtpScreen()
    {
        // The views have to be looked up first, because every step below uses them. They come from
        // rootView, so this runs after super.onCreateView.
        findOtpViews();

        alternateLoginView.setVisibility(View.VISIBLE);
        extraHint.setVisibility(View.GONE);

        otpValidationLayout.setVisibility(View.VISIBLE);
        resendOtpLabel.setVisibility(View.VISIBLE);
        resendNowView.setVisibility(View.VISIBLE);
        hintText.setText(this.getString(R.string.enter_the_otp) + DataController.getValidUser().getMaskedPhone() + " " + this.getString(R.string.and_email) + " " + DataController.getValidUser().getMaskedEmail());
        this.otpView.setItemCount(this.getArguments().getInt("otp_digits"));
        UiUtil.showHideKeyboard(activity, otpView, true);

        otpView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                enteredOtp = s.toString();
                // Submit is enabled only once the number of characters equals the PIN item count.
                // Deleting characters later does not disable it again, and enteredOtp always holds
                // the latest text.
                if (s.length() == otpView.getItemCount())
                {
                    submitButton.setEnabled(true);
                    submitButton.setText(getString(R.string.submit));
                }
            }
        });

        alternateLoginView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The background login starts only when the host activity is a live
                // BaseLoginActivity, but the biometric status and cipher wrapper are cleared in
                // every case.
                if (activity != null && !activity.isFinishing() && activity instanceof BaseLoginActivity)
                {
                    LoginFlowController.getInstance().loginInBackground("OTP_Validation_Screen", activity);
                }
                DataController.setBiometricStatus(Boolean.FALSE);
                DataController.clearCipherTextWrapper();
            }
        });

        resendNowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!NetworkUtil.isConnected(VymoApplication.getAppContext()))
                {
                    wrongOtpError.setVisibility(View.VISIBLE);
                    wrongOtpError.setText(VymoApplication.getAppContext().getString(R.string.error_network_unavailable));
                    return;
                }

                // The label shows the count after this resend: with 3 stored, it reads "(2
                // attempts left". The stored value itself is lowered later, in generateOtp's
                // success callback.
                if (DataController.getResendOtpCount() > 1)
                {
                    int attemptsLeft = DataController.getResendOtpCount();
                    attemptsLeft -= 1;

                    String resendText = getString(R.string.resend_now) + " (" + attemptsLeft + " " + getString(R.string.attempts_left);
                    resendNowView.setText(resendText);
                } else
                {
                    resendOtpLabel.setVisibility(View.VISIBLE);
                    resendOtpLabel.setText(getString(R.string.resend_otp_attempts_exhausted));
                    resendNowView.setText(getString(R.string.resend_now));
                }
                // Resend stays disabled until the countdown's onFinish or a successful request
                // turns it back on.
                resendNowView.setEnabled(false);
                otpView.setText("");
                wrongOtpError.setVisibility(View.GONE);
                resendNowView.setTextColor(getResources().getColor(R.color.vymo_button_disabled));
                // The countdown restarts only while more than one resend remains; generateOtp is
                // called in both branches.
                if (DataController.getResendOtpCount() > 1)
                {
                    startResendCountdown();
                }
                generateOtp();

            }
        });
    }

    private void findOtpViews()
    {
        this.otpValidationLayout = rootView.findViewById(R.id.two_fa_otp_validation);
        this.otpView = (PinView) rootView.findViewById(R.id.firstPinView);
        this.alternateLoginView = (TextView) rootView.findViewById(R.id.login_alternate_login_method);
        this.resendOtpLabel = (TextView) rootView.findViewById(R.id.tv_resend_otp);
        this.resendNowView = (TextView) rootView.findViewById(R.id.tv_resend_now);
        this.wrongOtpError = (TextView) rootView.findViewById(R.id.tv_wrong_otp_error);
    }

    private void startResendCountdown()
    {
        int resendOtpTimer = getArguments().getInt("resend_otp_timer");
        long countdown = 1000L;
        // The total is the timer value in seconds times 1000 plus one extra second. With
        // resend_otp_timer = 30 it runs 31000 ms, so the first tick, a little under 31000 ms,
        // shows "30s".
        resendTimer = new CountDownTimer(resendOtpTimer * countdown + countdown, countdown)
        {
            @Override
            public void onFinish()
            {
                resendOtpLabel.setVisibility(View.GONE);
                // Resend is re-enabled only when the stored count is not 0.
                if(DataController.getResendOtpCount() != 0 ){
                    resendNowView.setEnabled(true);
                    resendNowView.setTextColor(getResources().getColor(R.color.vymo_red_enabled));
                }
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                String minutes  = ((millisUntilFinished / 1000) / 60 ) + "";
                int seconds = (int) ((millisUntilFinished / 1000) % 60);

                resendOtpLabel.setVisibility(View.VISIBLE);

                // Only the seconds within the current minute are shown, so 90 seconds remaining
                // displays as "30s".
                resendOtpLabel.setText(OtpValidationFragment.this.getString(R.string.resend_otp_in) + " " + String.format("%02d", seconds) + "s");
            }
        }.start();
    }

    @Override
    public void onErrorCode(int code)
    {
        super.onErrorCode(code);
        // These three codes lock the flow: the countdown is cancelled, resend is disabled and
        // submit becomes a go-back button. Any other code keeps the verify action.
        if (code == VymoErrorCodes.ERROR_DEVICE_OTP_VERIFICATION_LIMIT_EXHAUSTED || code == VymoErrorCodes.ERROR_DEVICE_OTP_EXPIRED || code == VymoErrorCodes.ERROR_DEVICE_OTP_FLOW_LOCKED)
        {
            submitButton.setText(getString(R.string.go_back_to_login));
            resendTimer.cancel();
            goBackToLogin = true;
            // The countdown label is hidden only while resends remain; when none remain it stays
            // visible.
            if(DataController.getResendOtpCount() > 0 ) resendOtpLabel.setVisibility(View.GONE);
            resendNowView.setText(getString(R.string.resend_now));
            resendNowView.setTextColor(getResources().getColor(R.color.vymo_button_disabled));
            resendNowView.setEnabled(false);
        } else
        {
            submitButton.setText(getString(R.string.verify_login));
            goBackToLogin = false;
        }
    }

    @Override
    public void onError(String errMessage)
    {
        // Restores the submit button through the base class before showing the message inline.
        this.resetSubmitButton();
        wrongOtpError.setVisibility(View.VISIBLE);
        wrongOtpError.setText(errMessage);
    }

    @Override
    protected void onViewsBound()
    {
        submitButton.setText(getString(R.string.validate));
        submitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears the previous error before acting. Without a full entry, enteredOtp may
                // still be null when it is passed on.
                wrongOtpError.setVisibility(View.GONE);
                if(goBackToLogin){
                    activity.onBackPressed();
                }
                else{
                    // prepareSubmit runs before the verification request; the request receives the
                    // fragment's arguments and the entered OTP.
                    prepareSubmit();
                    LoginFlowController.getInstance().requestDeviceVerification(activity, getArguments(), enteredOtp, true);
                }
            }
        });
    }

    @Override
    public void onMessage(String message)
    {
        super.onMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Builds the OTP UI and starts the first countdown at once, so resend is unavailable right
        // after the screen opens.
        showOtpScreen();
        startResendCountdown();
        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Cancelling stops later ticks from updating views of a detached fragment, and the
        // keyboard is hidden before the base detach runs.
        resendTimer.cancel();
        UiUtil.showHideKeyboard(activity, otpView, false);
        super.onDetach();
    }
}
