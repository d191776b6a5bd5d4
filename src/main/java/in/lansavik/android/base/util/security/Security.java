/*
 * Wraps AesCbcWithIntegrity to encrypt and decrypt strings, and derives keys from a password
 * salted with a device identifier. encrypt and decrypt return null or empty input unchanged. They
 * turn crypto failures into a log entry and a null result, so callers must check for null.
 * generateSecureKey salts with getDeviceSerialNumber, keeps the last key in mKey, and throws
 * IllegalStateException when derivation fails.
 */
package in.lansavik.android.base.util.security;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class Security {

    private static final String TAG = "in.lansavik.android.base.util.security.Security";
    /**
     * Holds the most recent key returned by generateSecureKey.
     */
    private static AesCbcWithIntegrity.SecretKeys mKey;

    public static String encrypt(String unencrypted, AesCbcWithIntegrity.SecretKeys secretKeys) {
        if (TextUtils.isEmpty(unencrypted)) {
            return unencrypted;
        }
        try {
            // The toString form is the text that decrypt passes to the CipherTextIvMac(String)
            // constructor.
            AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = AesCbcWithIntegrity.encrypt(unencrypted, secretKeys);
            return cipherTextIvMac.toString();
        } catch (GeneralSecurityException e) {
            Log.w(TAG, "encrypt", e);
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "encrypt", e);
        }
        return null;
    }

    public static String decrypt(String cipherString, AesCbcWithIntegrity.SecretKeys secretKeys) {
        if (TextUtils.isEmpty(cipherString)) {
            return cipherString;
        }
        try {
            // Malformed input can surface as IllegalArgumentException, which is caught too, so any
            // of the three failures yields null.
            AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(cipherString);
            return AesCbcWithIntegrity.decryptString(cipherTextIvMac, secretKeys);
        } catch (GeneralSecurityException e) {
            Log.w(TAG, "decrypt", e);
            Log.e(TAG, "exception " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "decrypt", e);
            Log.e(TAG, "exception " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "decrypt", e);
            Log.e(TAG, "exception " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the hardware serial when READ_PHONE_STATE is granted and the serial is non-empty,
     * and otherwise ANDROID_ID; any exception in the try block also ends in the ANDROID_ID
     * fallback.
     */
    public static String getDeviceSerialNumber(Context context) {
        try {
            String sSerial = (String) Build.class.getField("SERIAL").get(null);

            if ((VymoApplication.getAppContext().checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
                // Throwing here jumps straight to the catch, so a missing permission falls back to
                // ANDROID_ID.
                throw new Exception();
            }

            sSerial = Build.getSerial();

            if (TextUtils.isEmpty(sSerial)) {
                sSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return sSerial;
        } catch (Exception ignored) {
            // fall back to the Android ID
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null or empty password returns null and leaves mKey unchanged. Because the salt is the
     * device identifier's bytes, the same password gives the same key only while that identifier
     * stays the same; a key derived on another device will not decrypt earlier ciphertext.
     */
    public static AesCbcWithIntegrity.SecretKeys generateSecureKey(Context context, String password) {
        if (!TextUtils.isEmpty(password)) {
            try {
                AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(password,
                        getDeviceSerialNumber(context).getBytes());
                if (key != null) {
                    mKey = key;
                    return mKey;
                } else {
                    throw new GeneralSecurityException("Problem generating Key From Password");
                }
            } catch (GeneralSecurityException e) {
                String errorMsg = "Error init using user password:" + e.getMessage();
                Log.e(TAG, errorMsg);
                // Derivation failures surface as an unchecked exception rather than a null key.
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
