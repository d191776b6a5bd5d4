/*
 * Shows the androidx biometric prompt for a Cipher the caller supplies, but only after checking
 * that a key is present, that the SDK check in Util passes and that the device can authenticate.
 * The caller's AuthenticationCallback receives the result on the main thread. One lazily created
 * instance keeps the most recent prompt and prompt info, and each authenticate call replaces them.
 * isBiometricAvailable runs the same device check without showing anything.
 */
package app.biometric;

import android.content.Context;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.util.Util;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class BiometricPromptUtil {

    private final String TAG = "BioMetricPromptUtil";

    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    public static BiometricPromptUtil instance;

    private BiometricPromptUtil() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static BiometricPromptUtil getInstance() {
        if (instance == null) {
            instance = new BiometricPromptUtil();
        }
        return instance;
    }

    /**
     * secretKey is only tested for null and is not used after that; the cipher is what gets
     * wrapped in the CryptoObject that the prompt unlocks.
     */
    public void authenticate(final FragmentActivity activity, final ConfirmationDialogConfig config, final Cipher cipher, final SecretKey secretKey, BiometricPrompt.AuthenticationCallback listener ) {
        if (secretKey == null) {
            Log.i(TAG, "`secretKey` is null, not promoting BiometricPrompt");
            return;
        }
        if (!Util.isSdkVersionSupported()) {
            return;
        }
        BiometricManager biometricManager = BiometricManager.from(activity);
        // The canAuthenticate() status picks the path: the three listed error codes log and return
        // without a prompt, success builds and shows it, and any other code falls out of the
        // switch with nothing shown or logged.
        int status = biometricManager.canAuthenticate();
        switch (status) {
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e(TAG, "No biometric features available on this device."+status);
                return;
            case BiometricManager.BIOMETRIC_SUCCESS:
                Executor executor = ContextCompat.getMainExecutor(activity);
                // A new BiometricPrompt is built on each call, so this attempt's result goes to
                // the listener passed in now, delivered through the main executor.
                biometricPrompt = new BiometricPrompt(activity, executor, listener);

                // Title, description and negative button text all come from the config;
                // PromptInfo.Builder.build() rejects an empty negative button text when device
                // credentials are not allowed.
                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(config.getTitle())
                        .setDescription(config.getMessage())
                        .setNegativeButtonText(config.getNegativeText())
                        .build();

                BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
                // An exception from authenticate is reported to Crashlytics with the
                // DataController client and name instead of being thrown, and the caller's
                // callback is never called in that case.
                try {
                    biometricPrompt.authenticate(promptInfo, cryptoObject);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Exception in authenticate method class BiometricPromptUtil Client : " + DataController.getClient() + " Name : " + DataController.getName() +  "message : " + e.getMessage()));
                }
                break;
        }
    }

    /**
     * True only when canAuthenticate() returns BIOMETRIC_SUCCESS; it skips the key and SDK checks
     * that authenticate makes.
     */
    public boolean isBiometricAvailable(Context context) {
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
