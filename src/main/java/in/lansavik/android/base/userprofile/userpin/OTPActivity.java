/*
 * Runs the one-time-code check that comes before resetting a user PIN. The static sendOtp stores
 * the pending PIN in a static field and requests a code. When the response status is "success", it
 * saves the remaining attempts and opens this screen. The screen shows the masked contact details
 * and a resend countdown, and enables verify only once the code is full length. It then posts the
 * encrypted code; on success it opens SetupUserPinActivity in reset mode, carrying the pending
 * PIN, and closes itself.
 */
package in.lansavik.android.base.userprofile.userpin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chaos.view.PinView;
import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.userprofile.UserPinGenerateOtpResponse;
import in.lansavik.android.core.models.userprofile.UserPinValidateOtpRequest;
import in.lansavik.android.core.models.userprofile.UserPinValidateOtpResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.Locale;

import callbacks.TaskCallback;
import app.config.DataController;

public class OTPActivity extends BaseActivity {

    /**
     * Single slot written by the TextWatcher when the input reaches full length and read by
     * verifyOTP; it stays null until a full code has been typed.
     */
    private String[] otpHolder = new String[1];
    private Toolbar toolbar;
    private Activity activity;
    /**
     * Static, so it outlives any instance: set by sendOtp, read after a successful validation; the
     * latest sendOtp call wins.
     */
    private static String pendingUserPin;
    /**
     * Run by sendOtp's onTaskEnd after the generate request ends; when null, nothing runs.
     */
    private static Invokable taskEndCallback;
    private CountDownTimer countDownTimer = null;
    private TextView titleText, errorText, countdownText, resendText;
    private PinView otpPinView;
    private ProgressBar loadingBar;
    private Button verifyButton;

    public static void sendOtp(AppCompatActivity context, String userPin) {
        pendingUserPin = userPin;
        TaskCallback<UserPinGenerateOtpResponse> taskCallback = new TaskCallback<UserPinGenerateOtpResponse>() {
            @Override
            public void onSuccess(UserPinGenerateOtpResponse response) {
                // A non-null error field takes priority over status; "failed" and "error" both
                // toast the message, and any status other than these and "success" ends with no
                // visible result.
                if (response.getError() != null) {
                    onFailure(response.getError());
                    return;
                } else if ("failed".equals(response.getStatus())) {
                    onFailure(response.getMsg());
                    return;
                } else if ("error".equals(response.getStatus())) {
                    onFailure(response.getMsg());
                    return;
                } else if ("success".equals(response.getStatus())) {
                    DataController.setResendUserPinOtpCount(response.getAttemptsRemaining());
                    Bundle bundle = new Bundle();
                    // The bundle is empty, so the screen is started with no extras.
                    start(context, bundle);
                }
            }

            @Override
            public Context getActivity() {
                // Uses the application context, so the callback does not hold the calling
                // activity.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(VymoApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTaskEnd() {
                if (taskEndCallback != null) {
                    taskEndCallback.invoke();
                }
            }
        };
        (new CachedJsonHttpTask<>(UserPinGenerateOtpResponse.class, taskCallback, BaseUrls.getGenerateUserPinOtpUrl())).start();
    }

    /**
     * Hits the same generate URL as sendOtp but updates this screen in place instead of starting a
     * new one.
     */
    private void resendOtp() {
        TaskCallback<UserPinGenerateOtpResponse> taskCallback = new TaskCallback<UserPinGenerateOtpResponse>() {
            @Override
            public void onSuccess(UserPinGenerateOtpResponse response) {
                if (response.getError() != null) {
                    onFailure(response.getError());
                    return;
                } else if ("failed".equals(response.getStatus())) {
                    onFailure(response.getMsg());
                    return;
                } else if ("error".equals(response.getStatus())) {
                    onFailure(response.getMsg());
                    return;
                } else if ("success".equals(response.getStatus())) {
                    // On success the countdown restarts, the stored attempt count is replaced, and
                    // resend is dimmed and disabled until the countdown's onFinish enables it
                    // again.
                    startCountdown(countdownText);
                    DataController.setResendUserPinOtpCount(response.getAttemptsRemaining());
                    String resendLabel = getString(R.string.resend_now) + " (" + DataController.getResendUserPinOtpCountAlt() + " " + getString(R.string.attempts_left);
                    resendText.setText(resendLabel);
                    resendText.setAlpha(0.3f);
                    resendText.setEnabled(false);
                }
            }

            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(VymoApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTaskEnd() {
                // Hides any earlier validation error whether the request succeeded or failed.
                errorText.setVisibility(View.GONE);
            }
        };
        (new CachedJsonHttpTask<>(UserPinGenerateOtpResponse.class,
                taskCallback,
                BaseUrls.getGenerateUserPinOtpUrl())).start();
    }

    /**
     * Encrypts only the code, serializes the request to JSON, and disables verify and shows the
     * spinner before the POST starts.
     */
    private void validateOtp(String otp) {
        UserPinValidateOtpRequest request = new UserPinValidateOtpRequest();
        request.setEncOtp(SecurityUtil.encrypt(otp));
        String body = Gson.getInstance().toJson(request);
        TaskCallback<UserPinValidateOtpResponse> taskCallback;
        verifyButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);
        taskCallback = new TaskCallback<UserPinValidateOtpResponse>() {
            @Override
            public void onSuccess(UserPinValidateOtpResponse response) {
                // Same ordering as the generate callbacks: the error field is checked first, then
                // the "failed" status.
                if (response.getError() != null) {
                    onFailure(response.getError());
                    return;
                } else if ("failed".equals(response.getStatus())) {
                    onFailure(response.getMsg());
                    return;
                } else if ("success".equals(response.getStatus())) {
                    Bundle bundle = new Bundle();
                    // Reset mode is requested, and the PIN saved by sendOtp travels under the
                    // reset-source key.
                    bundle.putString(SetupUserPinActivity.SCREEN_TO_RENDER_KEY, SetupUserPinActivity.RESET_PIN_SCREEN);
                    bundle.putString(SetupUserPinActivity.RESET_PIN_SOURCE_SCREEN_KEY, pendingUserPin);
                    SetupUserPinActivity.start(OTPActivity.this.activity, bundle);
                    // Finishing removes this screen, so back from the reset screen does not return
                    // here.
                    OTPActivity.this.activity.finish();
                }
            }

            @Override
            public Context getActivity() {
                return null;
            }

            @Override
            public void onFailure(String msg) {
                // Validation failures are shown inline under the input, unlike the generate calls,
                // which toast.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(msg);
            }

            @Override
            public void onTaskEnd() {
                // Clears the code after every attempt; the user must type a full code again before
                // verify is re-enabled.
                verifyButton.setEnabled(false);
                loadingBar.setVisibility(View.GONE);
                otpPinView.setText("");
            }
        };

        (new CachedJsonHttpTask<>(UserPinValidateOtpResponse.class,
                taskCallback,
                JsonHttpTask.Method.POST,
                BaseUrls.getValidateUserPinOtpUrl(), body)).start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Views must be looked up before they are styled and before startCountdown, which writes to
     * countdownText and resendText.
     */
    private void setupViews() {

        setTitle(getString(R.string.otp_verification));
        toolbar = findViewById(R.id.user_pin_otp_verify_toolbar);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        Util.changeUpButtonIcon(this, R.drawable.ic_cross);
        titleText = findViewById(R.id.tv_otp_verify_title);
        otpPinView = findViewById(R.id.otp_verify_box);
        countdownText = findViewById(R.id.otp_countdown_timer);
        errorText = findViewById(R.id.tv_error_otp_entered);
        resendText = findViewById(R.id.otp_resend);
        verifyButton = findViewById(R.id.otp_verify_button);
        loadingBar = findViewById(R.id.verify_loading);
        verifyButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        resendText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        // Resend starts dimmed; only the countdown's onFinish brings it to full opacity.
        resendText.setAlpha(0.3f);
        String resendLabel = StringUtils.getString(R.string.resend_now) + " (" + DataController.getResendUserPinOtpCountAlt() + " " + getString(R.string.attempts_left);
        resendText.setText(resendLabel);
        // With no attempts left, no countdown starts, so nothing brightens the resend label.
        if (DataController.getResendUserPinOtpCountAlt() > 0) {
            startCountdown(countdownText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_activity);
        // Kept so the anonymous callbacks can start and finish this activity.
        activity = this;

        // setupViews must run first, because the next two calls use the views it assigns.
        setupViews();
        showMaskedContact();
        setupPinWatcher();
    }

    public static void setTaskEndCallback(Invokable taskEndCallback) {
        OTPActivity.taskEndCallback = taskEndCallback;
    }

    private void startCountdown(final TextView countdownText) {
        // Runs for 31 seconds with a tick each second.
        new CountDownTimer(31 * 1000, 1000) {

            @Override
            public void onFinish() {
                // Attempts are checked again when the timer ends, not when it starts.
                if (DataController.getResendUserPinOtpCountAlt() > 0) {
                    resendText.setAlpha(1f);
                    resendText.setEnabled(true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String resendInText = getString(R.string.resend_otp_in);
                // Seconds are truncated and zero-padded: 30999 ms gives "30s", and 5400 ms gives
                // "05s".
                String countDowntimerText = (String.format(Locale.US, "%02d", (int) (millisUntilFinished / 1000))) + "s";
                countdownText.setText(UiUtil.splitStringIntoTwoByFontAndColor(activity, resendInText, countDowntimerText, getString(R.string.font_regular), getString(R.string.font_semi_bold), R.color.vymo_text_light, R.color.vymo_text_light));
            }
        }.start();
    }

    private void setupPinWatcher() {
        // Opens the keyboard on the code box as soon as the screen is set up.
        UiUtil.showHideKeyboard(this, otpPinView, true);
        otpPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit disables verify first, so deleting a digit from a full code disables
                // it again, although otpHolder keeps the last full value.
                verifyButton.setEnabled(false);
                // Enables verify only at exact length: with a four-slot view, three characters
                // leave it disabled, while four store the code, hide the keyboard and enable it.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == otpPinView.getItemCount()) {
                    otpHolder[0] = s.toString();
                    UiUtil.showHideKeyboard(OTPActivity.this, otpPinView, false);
                    verifyButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showMaskedContact() {
        String phone = StringUtils.getPhoneMaskedString(DataController.getStrippedNameText(), 2);
        String email = StringUtils.getEmailMaskedString(DataController.getStrippedCachedText(), DataController.getStrippedCachedText().indexOf("@") - 3);
        titleText.setText(StringUtils.getString(R.string.enter_otp_sent_to_phone_and_mail_title, phone, email));
    }

    /**
     * Copies the given bundle into the intent as extras before starting.
     */
    public static void start(Context hostActivity, Bundle data) {
        Intent intent = new Intent(hostActivity, OTPActivity.class);
        intent.putExtras(data);
        hostActivity.startActivity(intent);
    }

    @Override
    protected TabLayout getTabLayout() {
        // This screen has no tabs.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The public View parameter matches a layout onClick handler; the entered code is cleared
     * before the new request.
     */
    public void resendOTPNow(View view) {
        otpPinView.setText("");
        resendOtp();
    }

    /**
     * Hides the old error, then validates the last full-length code captured by the watcher.
     */
    public void verifyOTP(View view) {
        errorText.setVisibility(View.GONE);
        validateOtp(otpHolder[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        View view = getCurrentFocus();
        // When nothing has focus, a new View is used, so showHideKeyboard always gets a non-null
        // view.
        view = view == null ? new View(this) : view;
        UiUtil.showHideKeyboard(this, view, false);
    }

    @Override
    protected void onDestroy() {
        // Stops the resend timer before the activity is torn down.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stops the resend timer when the screen is no longer visible.
        cancelCountdown();
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard before the normal dispatch runs.
        View view = getCurrentFocus();
        view = view == null ? new View(this) : view;
        UiUtil.showHideKeyboard(this, view, false);
        return super.dispatchTouchEvent(ev);
    }
}
