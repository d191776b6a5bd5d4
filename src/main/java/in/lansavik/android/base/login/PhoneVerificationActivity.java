/*
 * Drives phone verification by one-time code. onCreate reads the phone number from saved state or
 * the "phone" extra and requests a code at once, and the resend link requests another. A typed
 * code is sent with the activity itself as callback; a "SUCCESS" code marks the phone verified and
 * finishes with RESULT_OK, while any other code flags the input as invalid. Skipping calls a skip
 * endpoint and, on success, increments a stored skip counter; the skips left are the configured
 * limit minus that counter. Back is allowed only when the intent carries settings=true.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.login.PhoneVerificationResponse;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import callbacks.TaskCallback;

public class PhoneVerificationActivity extends Activity implements TaskCallback<PhoneVerificationResponse> {

    private EditText codeInput;
    private TextView errorView, resendView, skipView;
    /**
     * Number the code is sent to; it is stored in onSaveInstanceState and read back in onCreate.
     */
    private String phone;
    private Button submitButton;

    /**
     * The progress dialog is hidden only through showError, which both the failure path and the
     * success path call, because onTaskEnd does nothing.
     */
    private void sendOtp(final String phone) {
        VymoProgressDialog.show(PhoneVerificationActivity.this, getString(R.string.sending_otp));
        TaskCallback<PhoneVerificationResponse> verificationTaskCallback = new TaskCallback<PhoneVerificationResponse>() {
            @Override
            public void onFailure(String error) {
                // On failure the code input is hidden, so no code can be typed until a later send
                // succeeds.
                codeInput.setVisibility(View.GONE);
                showError(error);
            }

            @Override
            public void onSuccess(PhoneVerificationResponse response) {
                // A reply fails if it carries an error string or any code other than "SUCCESS";
                // the two cases pass different text on to onFailure.
                if (response.getError() != null) {
                    onFailure(response.getError());
                } else if (isErrorCode(response.getCode())) {
                    onFailure(response.getMsg());
                } else {
                    // The success text goes through showError so the progress dialog is dismissed.
                    // updateVerificationUi then overwrites the text, possibly with a masked number
                    // supplied by the server.
                    showError(getString(R.string.verification_code_send_success, StringUtils.getPhoneMaskedString(phone, 3)));
                    updateVerificationUi(true);
                    codeInput.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }

            @Override
            public void onTaskEnd() {
            }

            @Override
            public Context getActivity() {
                return PhoneVerificationActivity.this;
            }
        };
        CachedJsonHttpTask<PhoneVerificationResponse> verificationTask = new CachedJsonHttpTask<>(PhoneVerificationResponse.class, verificationTaskCallback, BaseUrls.getPhoneEmailVerificationGenerateUrl("phone"));
        verificationTask.execute();
    }

    /**
     * Configured limit minus skips already used, clamped to zero; it is also zero when the config
     * or its DAU drive section is missing. Example: a limit of 3 with 5 used gives -2, which
     * becomes 0.
     */
    private int getSkipAttemptsRemaining() {
        int skipCount = 0;
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        if (featuresConfig != null && featuresConfig.getDauDrive() != null) {
            skipCount = featuresConfig.getDauDrive().getPhoneSkipCount() - DataController.getPhoneSkipCount();
        }
        if (skipCount < 0) {
            skipCount = 0;
        }
        return skipCount;
    }

    /**
     * Uses the singular string only when exactly one skip is left. For a user whose phone is
     * already verified, the brackets are stripped from the text.
     */
    private String getSkipText() {
        String skipAttemptText = getString(R.string.skip_attempts, String.valueOf(getSkipAttemptsRemaining()));
        if (getSkipAttemptsRemaining() == 1) {
            skipAttemptText = getString(R.string.skip_attempt, String.valueOf(getSkipAttemptsRemaining()));
        }
        if (DataController.isPhoneVerified2()) {
            skipAttemptText = StringUtils.removeBracketsFromString(skipAttemptText).trim();
        }
        return skipAttemptText;
    }

    private void showError(String error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
        VymoProgressDialog.hide();
    }

    /**
     * Anything other than exactly "SUCCESS", including null, counts as an error.
     */
    private boolean isErrorCode(String code) {
        return !"SUCCESS".equals(code);
    }

    private boolean isSettingsFlow() {
        return getIntent() != null && getIntent().hasExtra("settings") && getIntent().getBooleanExtra("settings", false);
    }

    /**
     * Users whose phone is already verified can always skip; others need at least one skip left.
     */
    private boolean canSkip() {
        return DataController.isPhoneVerified2() || (getSkipAttemptsRemaining() > 0);
    }

    /**
     * When a code has been sent, the masked number stored on the user is preferred over one masked
     * locally, which keeps 3 characters.
     */
    private void updateVerificationUi(boolean codeSent) {
        if (codeSent) {
            submitButton.setText(R.string.verify);
            skipView.setText(getSkipText());
            codeInput.setVisibility(View.VISIBLE);
            ValidUser validUser = DataController.getValidUser();
            String phoneMaskedString = StringUtils.getPhoneMaskedString(this.phone, 3);
            if (!TextUtils.isEmpty(validUser.getMaskedPhone())) {
                phoneMaskedString = validUser.getMaskedPhone();
            }
            errorView.setText(getString(R.string.verification_code_send_success, phoneMaskedString));
            errorView.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText(R.string.send);
            skipView.setText(getSkipText());
        }
    }

    /**
     * The skip counter is incremented only on a "SUCCESS" reply; every outcome ends in finish().
     */
    private void skipVerification() {
        TaskCallback<PhoneVerificationResponse> verificationTaskCallback = new TaskCallback<PhoneVerificationResponse>() {
            @Override
            public void onFailure(String error) {
                Log.e("PVA", error);
                finish();
            }

            @Override
            public void onSuccess(PhoneVerificationResponse response) {
                if (response.getError() != null) {
                    Log.e("PVA", "Phone skip is successful with error: " + response.getError());
                    onFailure(response.getError());
                } else if (isErrorCode(response.getCode())) {
                    Log.e("PVA", "Phone skip is successful with error message: " + response.getMsg());
                    onFailure(response.getMsg());
                } else {
                    DataController.incrementPhoneSkipCount();
                    finish();
                    Log.e("PVA", "Phone skip is successful");
                }
            }


            @Override
            public void onTaskEnd() {
            }

            @Override
            public Context getActivity() {
                return PhoneVerificationActivity.this;
            }
        };
        CachedJsonHttpTask<PhoneVerificationResponse> emailTask = new CachedJsonHttpTask<>(PhoneVerificationResponse.class, verificationTaskCallback, BaseUrls.getVerificationSkipUrl("phone"));
        emailTask.execute();
    }

    /**
     * An empty code gets a "required" error and no request. The code is not trimmed and is placed
     * directly into the verification URL.
     */
    private void submitVerificationCode() {
        String code = codeInput.getText().toString();
        boolean cancel = false;
        if (code.isEmpty()) {
            codeInput.setError(getString(R.string.error_required));
            cancel = true;
        }
        if (!cancel) {
            // The activity itself is the callback, so the reply lands in onSuccess and onFailure
            // below.
            new CachedJsonHttpTask<>(PhoneVerificationResponse.class, this, BaseUrls.getPhoneVerificationUrl(code)).execute();
        }
    }

    /**
     * Starts the skip request, then sets RESULT_OK and finishes right away without waiting for the
     * reply.
     */
    public void cancel(View view) {
        skipVerification();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Outside the settings flow back is blocked, and a toast says so.
        if (isSettingsFlow()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.back_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied here and again in onResume, so the text scale is in place before the layout
        // inflates and after returning to the screen.
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        setContentView(R.layout.contact_verification_layout);
        codeInput = findViewById(R.id.txt_verification_code);
        errorView = findViewById(R.id.error);
        LinearLayout phoneInfoContainer = findViewById(R.id.phone_info_container);
        phoneInfoContainer.setVisibility(View.VISIBLE);
        phoneInfoContainer.setBackgroundColor(UiUtil.getSecondaryColor());
        submitButton = findViewById(R.id.btn_submit);
        Drawable brandedColorWithDefault = UiUtil.getBackgroundDrawableAfterApplyingBrandedColor(ContextCompat.getDrawable(this, R.drawable.rounded_corner_white_background));
        submitButton.setBackground(brandedColorWithDefault);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // GO, DONE and an unspecified action all submit, so keyboards that report a
                // different action still trigger verification.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    submitVerificationCode();
                    handled = true;
                }
                return handled;
            }
        });

        resendView = findViewById(R.id.txt_resend);
        resendView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        skipView = findViewById(R.id.txt_cancel);
        // Computed once at creation; the skip link's enabled state and colour do not change while
        // the screen is open.
        skipView.setEnabled(canSkip());
        if (canSkip()) {
            skipView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        } else {
            skipView.setTextColor(getResources().getColor(R.color.vymo_text_color_6));
        }
        findViewById(R.id.txt_bottom_note).setVisibility(View.INVISIBLE);
        // Saved state takes priority over the intent. A missing "phone" extra ends the screen with
        // RESULT_CANCELED.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("phone");
        } else if (getIntent() != null) {
            if (getIntent().hasExtra("phone")) {
                phone = getIntent().getStringExtra("phone");
            } else {
                Log.e("PVA", "user phone is not defined in intent so closing the app");
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOtp(phone);
            }
        });
        // The first code is requested as soon as the screen is created, without waiting for user
        // input.
        sendOtp(phone);
    }

    @Override
    public void onFailure(String error) {
        showError(error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the phone number is kept across recreation.
        outState.putString("phone", phone);
    }

    @Override
    public void onTaskEnd() {

    }

    /**
     * Unlike sendOtp, a non-"SUCCESS" code here sets an invalid-code error on the input rather
     * than on errorView. On success the phone is marked verified, and the settings flow also shows
     * a toast built from the masked stripped name text.
     */
    @Override
    public void onSuccess(PhoneVerificationResponse response) {
        if (response.getError() != null) {
            onFailure(response.getError());
        } else if (isErrorCode(response.getCode())) {
            codeInput.setError(getString(R.string.invalid_otp));
        } else {
            if (isSettingsFlow()) {
                Toast.makeText(this, getString(R.string.email_info, StringUtils.getPhoneMaskedString(DataController.getStrippedNameText(), 3)), Toast.LENGTH_SHORT).show();
            }
            DataController.setPhone2(true);
            setResult(RESULT_OK);
            finish();
        }
    }


    public void submit(View view) {
        submitVerificationCode();
    }
}
