/*
 * Screen that asks the user to confirm their email address. On creation it requests a verification
 * email and shows the address it went to, using the valid user's masked email or a masked cached
 * text. The resend label sends the email again. A skip label shows how many skips remain. Continue
 * first fetches the user profile. If the profile reports the email as verified, the flag is stored
 * and the activity finishes with RESULT_OK; otherwise it falls back to the skip request, which
 * finishes with RESULT_OK on both its success and failure paths. The activity is the callback for
 * the send request, so its errors land in the error view.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import callbacks.TaskCallback;

/**
 * Only the send-email request uses this class's own onSuccess and onFailure; the profile and skip
 * requests have their own anonymous callbacks.
 */
public class EmailVerificationActivity extends Activity implements TaskCallback<PhoneVerificationResponse> {

    private TextView errorView;
    /**
     * Read from saved state first and from the email extra only on a fresh start, so a recreated
     * activity keeps the address it began with.
     */
    private String email;

    private static final String TAG = "EVA";

    /**
     * Despite its name this does not skip at once: it runs the profile check, and only reaches the
     * skip request when that check does not report a verified email.
     */
    public void cancel(View view) {
        verifyUserProfile();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onFailure(String response) {
        showError(response);
    }

    @Override
    public void onTaskEnd() {

    }

    /**
     * Failure is checked in two layers: an error field on the response, then a code other than
     * SUCCESS. A clean response only hides the progress dialog and leaves the screen waiting for
     * Continue.
     */
    @Override
    public void onSuccess(final PhoneVerificationResponse response) {
        if (response.getError() != null) {
            onFailure(response.getError());
        } else if (isErrorCode(response.getCode())) {
            onFailure(response.getMsg());
        } else {
            VymoProgressDialog.hide();
        }
    }

    /**
     * Back closes the screen only when the intent has settings set to true. A missing intent, a
     * missing extra or a false value all show a toast and keep the user here.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            if ((getIntent().hasExtra("settings"))) {
                if (getIntent().getBooleanExtra("settings", false)) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(this, R.string.back_not_allowed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.back_not_allowed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.back_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        setContentView(R.layout.contact_verification_layout);
        this.errorView = findViewById(R.id.error);
        LinearLayout phoneIndicatorView = findViewById(R.id.phone_info_container);
        phoneIndicatorView.setVisibility(View.VISIBLE);
        phoneIndicatorView.setBackgroundColor(UiUtil.getSecondaryColor());
        TextView emailInfoView = phoneIndicatorView.findViewById(R.id.phone_verification_info);
        final ValidUser validUser = DataController.getValidUser();
        // This masked form of the cached text is used only when the valid user has no masked email
        // of its own.
        final String userEmail = StringUtils.getEmailMaskedString(DataController.getStrippedCachedText(), 3);
        emailInfoView.setText(getString(R.string.email_sent, !TextUtils.isEmpty(validUser.getMaskedEmail()) ? validUser.getMaskedEmail() : userEmail));
        Button btnContinue = findViewById(R.id.btn_submit);
        btnContinue.setText(R.string.txt_continue);
        btnContinue.setVisibility(View.VISIBLE);
        btnContinue.setBackground(UiUtil.paintImageInBrandedColor(btnContinue.getBackground()));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel(view);
            }
        });
        TextView buttonCancel = findViewById(R.id.txt_cancel);
        // canSkip holds when the email is already verified or at least one skip remains. Otherwise
        // the label is disabled and drawn in the grey text colour.
        buttonCancel.setEnabled(canSkip());
        if (canSkip()) {
            buttonCancel.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        } else {
            buttonCancel.setTextColor(getResources().getColor(R.color.vymo_text_color_6));
        }
        buttonCancel.setText(getSkipButtonText());
        buttonCancel.setVisibility(View.VISIBLE);

        TextView buttonNote = findViewById(R.id.txt_bottom_note);
        buttonNote.setVisibility(View.VISIBLE);
        buttonNote.setText(R.string.email_bottom_note);


        TextView buttonResend = findViewById(R.id.txt_resend);
        buttonResend.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        buttonResend.setText(getString(R.string.resend_link));
        buttonResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerificationEmail();
            }
        });
        // If there is no saved state and no email extra, the activity sets RESULT_CANCELED and
        // calls finish.
        if (savedState != null) {
            email = savedState.getString("email");
        } else if (getIntent() != null) {
            if (getIntent().hasExtra("email")) {
                email = getIntent().getStringExtra("email");
            } else {
                Log.e(TAG, "user email is not defined in intent so closing the verification activity");
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        // This runs on every creation, including recreation with a saved state, so each new
        // instance requests another verification email.
        sendVerificationEmail();
    }

    /**
     * Only the exact string SUCCESS passes. A null code, or any other value including a different
     * letter case, counts as an error.
     */
    private boolean isErrorCode(final String code) {
        return !"SUCCESS".equals(code);
    }

    private boolean canSkip() {
        return DataController.isEmailVerified2() || getRemainingSkipCount() > 0;
    }

    /**
     * The progress dialog shown here is hidden only by onSuccess or showError, since onTaskEnd
     * does nothing. The request targets the generate URL for the email channel.
     */
    private void sendVerificationEmail() {
        VymoProgressDialog.show(this, this.getString(R.string.sending_email));
        final CachedJsonHttpTask<PhoneVerificationResponse> task = new CachedJsonHttpTask<>(
                PhoneVerificationResponse.class, this, BaseUrls.getPhoneEmailVerificationGenerateUrl("email"));
        task.execute();
    }

    /**
     * Allowed skips come from the features config, and the skips already used are subtracted; the
     * result is clamped at zero. For example, 3 allowed and 1 used gives 2, while 2 allowed and 5
     * used gives -3, which returns 0. With no config, or no getDauDrive section, the result is 0.
     */
    private int getRemainingSkipCount() {
        final FeaturesConfig config = ConfigAccessor.getFeaturesConfig3();
        int rem = config != null && config.getDauDrive() != null ?
                ((config.getDauDrive().getEmailSkipCount()) - DataController.getEmailSkipCount()) : 0;
        return rem >= 0 ? rem : 0;
    }

    /**
     * The singular string is used when exactly one skip remains, and the plural for any other
     * count such as 0 or 2. Once the email is verified, bracketed parts are stripped through
     * StringUtils and the text is trimmed.
     */
    private String getSkipButtonText() {
        String text = getString(R.string.skip_attempts, String.valueOf(getRemainingSkipCount()));
        if (getRemainingSkipCount() == 1) {
            text = getString(R.string.skip_attempt, String.valueOf(getRemainingSkipCount()));
        }
        return DataController.isEmailVerified2() ? StringUtils.removeBracketsFromString(text).trim() : text;
    }

    /**
     * Both error paths of the send request end here, so the dialog is hidden whatever the message.
     */
    private void showError(final String response) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(response);
        VymoProgressDialog.hide();
    }

    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    /**
     * Uses the same key that onCreate reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("email", this.email);
    }

    /**
     * Posts to the skip URL for the email channel. A transport failure, an error field or a
     * non-SUCCESS code all go to onFailure, which still finishes with RESULT_OK. The caller
     * therefore cannot tell a skip from a failed skip by the result code.
     */
    private void skipEmailVerification() {
        new CachedJsonHttpTask<>(PhoneVerificationResponse.class, new TaskCallback<PhoneVerificationResponse>() {
            @Override
            public Context getActivity() {
                return EmailVerificationActivity.this;
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, response);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onTaskEnd() {

            }

            @Override
            public void onSuccess(PhoneVerificationResponse serializable) {
                if (serializable.getError() != null) {
                    Log.e(TAG, "Email skip api call is successful with error: " + serializable.getError());
                    onFailure(serializable.getError());
                } else if (isErrorCode(serializable.getCode())) {
                    Log.e(TAG, "Email skip api call is successful with error message: " + serializable.getMsg());
                    onFailure(serializable.getMsg());
                } else {
                    // Only a clean skip response raises the stored count, which lowers
                    // getRemainingSkipCount on later visits.
                    DataController.incrementEmailSkipCount();
                    setResult(RESULT_OK);
                    finish();
                    Log.e(TAG, "Email skip is successful");
                }
            }
        }, BaseUrls.getVerificationSkipUrl("email")).execute();
    }

    /**
     * Fetches the user profile. A verified result needs a non-null validated block whose
     * isEmailVerified is true; that flag is stored in DataController before RESULT_OK. A transport
     * error, an error field or an unverified profile all route to onFailure, which starts
     * skipEmailVerification.
     */
    private void verifyUserProfile() {
        new CachedJsonHttpTask<>(User.class, new TaskCallback<User>() {
            @Override
            public Context getActivity() {
                return EmailVerificationActivity.this;
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, response);
                skipEmailVerification();
            }

            @Override
            public void onTaskEnd() {

            }

            @Override
            public void onSuccess(User serializable) {
                if (serializable.getError() != null) {
                    Log.e(TAG, "User profile is successful with error: " + serializable.getError());
                    onFailure(serializable.getError());
                } else {
                    Log.e(TAG, "User profile is successful without error: " + serializable.getValidated());
                    if (serializable.getValidated() != null && serializable.getValidated().isEmailVerified()) {
                        DataController.setEmailVerified(serializable.getValidated().isEmailVerified());
                        setResult(RESULT_OK);
                        finish();
                        Log.e(TAG, "User verification process is successful");
                    } else {
                        onFailure("Verification has not done");
                    }
                }
            }
        }, BaseUrls.getUserProfileUrl()).execute();
    }

    /**
     * Requests another verification email, as the resend label does.
     */
    public void submit(View view) {
        sendVerificationEmail();
    }
}
