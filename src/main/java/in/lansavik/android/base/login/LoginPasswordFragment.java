/*
 * Shows the password step of login and hands the typed password, or one recovered through a
 * biometric prompt, to the login controllers. onCreateView finds the views, fills the user hint
 * and wires the submit, keyboard-action, extra-action and alternate-login listeners, while
 * onResume decides whether the biometric button is shown and, if so, opens the prompt straight
 * away. A biometric success decrypts the stored cipher text with the cipher the prompt unlocked,
 * and a key or cipher setup failure turns biometrics off instead. The isMoveToDeviceOtpFlow flag,
 * set in onCreateView from the stored user's protocol, sends submission and the extra action to
 * the onboarding controller rather than the normal login flow. Analytics events are sent on
 * render, on submit and on each biometric outcome.
 */
package in.lansavik.android.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;
import com.google.android.material.textfield.TextInputLayout;

import app.biometric.BiometricPromptUtil;
import app.biometric.ByteArrayPair;
import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;
import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.AesCbcWithIntegrity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import analytics.AnalyticsScreen;

public class LoginPasswordFragment extends BaseLoginFragment implements AnalyticsScreen {

    private EditText          passwordField;
    private TextView          alternateLoginView;
    private TextInputLayout   passwordLayout;
    private CustomTextView    bioMetricView;
    /**
     * Set in onCreateView to whether the stored valid user's protocol equals
     * "ONBOARDING_USER_LOGIN"; when no user or protocol is stored it keeps its current value,
     * false by default, so the normal password flow is used.
     */
    private boolean isMoveToDeviceOtpFlow;

    /**
     * Returns null when no cipher text is saved, the prompt result carries no crypto object, or
     * that object has no cipher; otherwise decrypts the saved cipher text with the cipher the
     * prompt released, which startBiometricLogin set up with the saved IV.
     */
    private String decryptStoredPassword(BiometricPrompt.AuthenticationResult result) {
        ByteArrayPair byteArrayPair = getSavedUser();
        if (byteArrayPair != null && result.getCryptoObject() != null) {
            BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
            Cipher cipher = cryptoObject.getCipher();
            if (cipher != null) {
                byte[] cipherText = byteArrayPair.getCipherText();
                return AesCbcWithIntegrity.decryptData(cipherText, cipher);
            }
        }
        return null;
    }

    /**
     * The saved pair holds the encrypted password and its IV; the alternate-login click clears it,
     * after which both biometric methods here see null.
     */
    private ByteArrayPair getSavedUser() {
        return DataController.getCipherTextWrapper();
    }

    /**
     * Called first in submitPassword, before the empty check, so the event is sent on every submit
     * attempt, including one with an empty field.
     */
    private void trackPasswordSubmitted() {
        Properties prop = new Properties();
        // The login type is recorded only when a valid user is set, as onCreateView checks too.
        ValidUser validUser = DataController.getValidUser();
        if (validUser != null) {
            prop.put(InstrumentationManager.LoginEventProperties.login_type.toString(), validUser.getProtocol());
        }
        prop.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Login Password Submitted", prop);
    }

    /**
     * Both the submit button and the keyboard action reach this method; a non-empty password goes
     * to the onboarding controller in the onboarding flow and to the normal password login
     * otherwise.
     */
    private void submitPassword() {
        trackPasswordSubmitted();

        String password = passwordField.getText().toString();
        if(TextUtils.isEmpty(password)) {

        }
        else {
            // prepareSubmit is called before every hand-off to a controller in this class, here
            // and in the biometric, device-verification and forgot-password paths.
            prepareSubmit();
            if(isMoveToDeviceOtpFlow){
                // The password travels inside the fragment's own argument bundle under
                // "new_password"; getArguments() is used without a null check, so the fragment
                // must have been created with arguments.
                getArguments().putString("new_password", password);
                DsaLoginController.getInstance2().authenticateOnBoarding(activity, getArguments());
            }else {
                LoginFlowController.getInstance().loginWithPassword(activity, password, getArguments());
            }
        }
    }

    /**
     * Does nothing unless the prompt utility reports biometrics available; otherwise prepares the
     * decrypting cipher and key, then opens the prompt whose callbacks log the outcome and, on
     * success, log in with the decrypted password.
     */
    private void startBiometricLogin() {
        if (BiometricPromptUtil.getInstance()
                .isBiometricAvailable(getContext())) {
            ConfirmationDialogConfig dialogConfig = new ConfirmationDialogConfig();
            dialogConfig.setTitle(StringUtils.getStringWhitelabel(R.string.login_to_vymo));
            dialogConfig.setNegativeText(StringUtils.getString(R.string.use_password));
            Cipher objDecrypt = null;
            SecretKey key = null;
            ByteArrayPair byteArrayPair = getSavedUser();
            // The key is looked up by an alias made of the device id followed by the package name,
            // so it is specific to this device and app.
            String keyIdentifier = Util.getDeviceId(activity) + activity.getPackageName();
            try {
                // With no saved pair both objDecrypt and key stay null and are passed to
                // authenticate as null; with a pair but no IV the cipher is obtained but left
                // uninitialised.
                if(byteArrayPair != null) {
                    objDecrypt = AesCbcWithIntegrity.getCipher();
                    key = AesCbcWithIntegrity.getSecretKey(keyIdentifier);
                    if(byteArrayPair.getIv() != null){
                        objDecrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(byteArrayPair.getIv()));
                    }
                }
            }   catch (KeyStoreException | UnrecoverableKeyException | IOException | NoSuchPaddingException
                    | NoSuchAlgorithmException | CertificateException | InvalidAlgorithmParameterException
                    | NoSuchProviderException | InvalidKeyException e) {
                // Any keystore or cipher failure here turns biometric login off, gives extraAction
                // the full width again, hides the biometric button, shows the new-fingerprint
                // toast and returns without opening the prompt.
                DataController.setBiometricStatus(false);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) extraAction.getLayoutParams();
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                extraAction.setLayoutParams(param);
                bioMetricView.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.new_fingerprint_detected), Toast.LENGTH_LONG).show();
                return;
            }

            Cipher cipher = objDecrypt;
            SecretKey secretKey = key;
            BiometricPromptUtil.getInstance().authenticate((FragmentActivity) activity, dialogConfig, cipher, secretKey, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Only error codes 13 and 10 are logged as a switch to password sign-in; every
                    // other error code is passed to the base callback alone.
                    if (errorCode == 13 || errorCode == 10) {
                        InstrumentationManager.trackEvent("Password Sign In Instead Biometric", null);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Properties properties = new Properties();
                    properties.put(InstrumentationManager.BiometricProperties.sign_in_status.toString(), "Failure");
                    InstrumentationManager.trackEvent("Biometric Sign In", properties);
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Properties properties = new Properties();
                    properties.put(InstrumentationManager.BiometricProperties.sign_in_status.toString(), "success");
                    InstrumentationManager.trackEvent("Biometric Sign In", properties);

                    // The decrypted password goes to loginAfterPasswordEntry, not
                    // loginWithPassword, and the onboarding branch of submitPassword is not
                    // applied on this path.
                    String password = decryptStoredPassword(result);
                    prepareSubmit();
                    LoginFlowController.getInstance().loginAfterPasswordEntry(activity, password, getArguments());
                }
            });

        }
    }


    @Override
    public void onError(String message) {
        // onViewsBound sets the button text to the login label, so in the device-OTP page mode it
        // is put back to the register-device label after the base class handles the error.
        super.onError(message);
        if(getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")){
            submitButton.setText(getString(R.string.register_device));
        }
    }

    @Override
    protected void onViewsBound() {
        submitButton.setText(getString(R.string.login));
        // With "is_move_to_device_otp_page" set in the arguments the button requests device
        // verification without reading the password field; otherwise it submits the password.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getArguments() != null && getArguments().getBoolean("is_move_to_device_otp_page")){
                    prepareSubmit();
                    LoginFlowController.getInstance().requestDeviceVerification(activity, getArguments(), null, false);
                }else {
                    submitPassword();
                }
            }
        });
    }

    /**
     * Called from onActivityCreated, so the rendered event is sent each time the fragment's
     * activity is created, with the same screen property used on submit.
     */
    public void trackScreenRendered() {
        InstrumentationManager.trackEvent(getEventName(), getEventProperties());
    }

    @Override
    public Properties getEventProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return properties;
    }

    @Override
    public String getEventName() {
        return "Login Password Rendered";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trackScreenRendered();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        passwordField = rootView.findViewById(R.id.login_password);
        alternateLoginView = rootView.findViewById(R.id.login_alternate_login_method);
        passwordLayout = rootView.findViewById(R.id.password_layout);
        bioMetricView = rootView.findViewById(R.id.login_bio_metric);

        hintText.setText(getString(R.string.login_as_hint));
        // A masked user id is preferred over the entered one; when both are empty extraHint's text
        // and visibility are left as the base layout set them.
        if(!TextUtils.isEmpty(getArguments().getString("user_id_masked"))) {
            extraHint.setText(getArguments().getString("user_id_masked"));
            extraHint.setVisibility(View.VISIBLE);
        }
        else if(!TextUtils.isEmpty(getArguments().getString("user_id_entered"))) {
            extraHint.setText(getArguments().getString("user_id_entered"));
            extraHint.setVisibility(View.VISIBLE);
        }
        // The cast assumes the host activity is a BaseLoginActivity and throws otherwise.
        if(!((BaseLoginActivity) activity).shouldShowServerText()) {
            serverText.setVisibility(View.GONE);
        }

        passwordLayout.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the submit button enabled only while the field holds at least one
                // character; the keyboard action below calls submitPassword regardless of this
                // state.
                if(s.length() > 0)
                    submitButton.setEnabled(true);
                else
                    submitButton.setEnabled(false);
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is included so a hardware Enter key also submits, along with the Done,
                // Go and Next actions.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_NULL) {
                    submitPassword();
                    return true;
                }
                return false;
            }
        });
        if(DataController.getValidUser() != null && DataController.getValidUser().getProtocol() != null) {
            isMoveToDeviceOtpFlow = DataController.getValidUser().getProtocol().equals("ONBOARDING_USER_LOGIN");
        }
        // In the LDAP flow the extra action is hidden and gets no click listener at all.
        if(getArguments().getBoolean("ldap_login_flow", false)){
            extraAction.setVisibility(View.GONE);
        }
        else {
            if (isMoveToDeviceOtpFlow) {
                extraAction.setText(getString(R.string.resend_access_pin));
                extraAction.setVisibility(View.VISIBLE);
            } else {
                extraAction.setText(getString(R.string.forgot_password));
                ValidUser validUser = DataController.getValidUser();
                if(validUser != null && validUser.isHideForgetPassword()) {
                    extraAction.setVisibility(View.GONE);
                }
                else {
                    extraAction.setVisibility(View.VISIBLE);
                }
            }
            extraAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole click is ignored unless the host activity exists, is not finishing
                    // and is a BaseLoginActivity.
                    if (activity != null && !activity.isFinishing() && activity instanceof BaseLoginActivity) {

                    if (isMoveToDeviceOtpFlow) {
                        // In the onboarding flow the extra action resends the access pin without
                        // confirmation; otherwise a dialog must be confirmed before the
                        // forgot-password request starts.
                        DsaLoginController.getInstance2().resendOnBoardingPin(getActivity(), getArguments());
                    } else {
                        new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.forgot_password_confirmation))
                                    .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            prepareSubmit();
                                            LoginFlowController.getInstance().forgotPassword(activity, getArguments(), getScreenName());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            });
        }
        alternateLoginView.setText(getString(R.string.alternate_login_hint));
        alternateLoginView.setVisibility(View.VISIBLE);
        alternateLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background login starts only for a live BaseLoginActivity, but biometrics are
                // disabled and the saved cipher text cleared on every click, so the next onResume
                // hides the biometric button.
                if ((activity != null && !activity.isFinishing()) && activity instanceof BaseLoginActivity) {
                    LoginFlowController.getInstance().loginInBackground(getScreenName(), activity);
                }
                DataController.setBiometricStatus(false);
                DataController.clearCipherTextWrapper();
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide the password again if it was left visible
        if(passwordField.getTransformationMethod() == null) {
            passwordLayout.passwordVisibilityToggleRequested(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires extraAction's parent to be a RelativeLayout; the width set here is
        // what lets extraAction share its row with the biometric button or take the whole row.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) extraAction.getLayoutParams();
        boolean isBiometricEnable = DataController.getBiometricStatus();
        int canAuthenticateCode = BiometricManager.from(activity).canAuthenticate();
        // Both the stored biometric flag and the device check must pass; for example a flag of
        // true on a device with no enrolled biometric gives a code other than BIOMETRIC_SUCCESS
        // and takes the else branch.
        if(isBiometricEnable && canAuthenticateCode == BiometricManager.BIOMETRIC_SUCCESS) {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            extraAction.setLayoutParams(param);
            // With the biometric button shown only bottom padding of 16dp is applied, while the
            // full-width layout below gets 16dp at both top and bottom.
            extraAction.setPadding(0, 0, 0, UiUtil.getDpToPixel(16));
            bioMetricView.setVisibility(View.VISIBLE);
            bioMetricView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBiometricLogin();
                }
            });
            // Posting to the current looper runs the prompt after onResume returns; since onResume
            // runs on every return to the fragment, the prompt opens each time it resumes with
            // biometrics enabled.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startBiometricLogin();
                }
            });
        } else {
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            extraAction.setLayoutParams(param);
            extraAction.setPadding(0, UiUtil.getDpToPixel(16), 0, UiUtil.getDpToPixel(16));
            bioMetricView.setVisibility(View.GONE);
        }
    }

    /**
     * This name is sent in every analytics properties set here and passed to the forgot-password
     * and background-login calls.
     */
    @Override
    public String getScreenName() {
        return "login_password";
    }
}
