/*
 * Decides which verification screen, if any, to launch for the current user and starts it for a
 * result. Every check reads the user and stored contact text from DataController at call time.
 * startContactValidationScreen gives phone precedence, so the email screen starts only when the
 * phone branch does not apply. startEmailValidationScreen runs just the email check, and
 * startMandatoryLocationTagging launches location tagging with no check.
 */
package in.lansavik.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.location.LocationTagActivity;
import in.lansavik.android.base.login.EmailVerificationActivity;
import in.lansavik.android.base.login.PhoneVerificationActivity;
import in.lansavik.android.core.models.util.VymoConstants;

import app.config.ConfigAccessor;
import app.config.DataController;

/**
 * Starts verification or tagging screens for results. Results come back to the activity under
 * request codes REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY (phone), REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY (email) and REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY (location tagging).
 */
public class ContactValidationUtil {

    private static final String TAG = "CVU";

    /**
     * True only when the rating feature is on and a user with a non-null validated record exists.
     * Because && short-circuits, callers can then call getValidated() methods without a null
     * check.
     */
    private static boolean isDauDriveEnabled() {
        return ConfigAccessor.isRatingFeatureOn() && DataController.getUser() != null && DataController.getUser().getValidated() != null;
    }

    /**
     * Starts Contact Validation Activity if required
     *
     * @param activity Activity to start on
     */
    public static void startContactValidationScreen(Activity activity) {
        // A present, unverified phone wins. For example, a user with both an unverified phone and
        // an unverified email gets only the phone screen from this call; the email screen needs a
        // later call.
        if (isDauDriveEnabled() && !TextUtils.isEmpty(DataController.getStrippedNameText()) && !DataController.getUser().getValidated().isPhoneVerified()) {
            Log.e(TAG, "Phone Verification is required in main activity");
            Intent intent = new Intent(activity, PhoneVerificationActivity.class);
            intent.putExtra("phone", DataController.getStrippedNameText());
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY);
        } else if (isDauDriveEnabled() && !TextUtils.isEmpty(DataController.getStrippedCachedText()) && !DataController.getUser().getValidated().isEmailVerified()) {
            Log.e(TAG, "starting email verification");
            Intent intent = new Intent(activity, EmailVerificationActivity.class);
            intent.putExtra("email", DataController.getStrippedCachedText());
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY);
            Log.e(TAG, "started email verification");
        }
    }

    /**
     * Uses the same condition as the email branch above but skips the phone check, so it can start
     * email verification while the phone is still unverified.
     */
    public static void startEmailValidationScreen(Activity activity) {
        if (isDauDriveEnabled() && !TextUtils.isEmpty(DataController.getStrippedCachedText()) && !DataController.getUser().getValidated().isEmailVerified()) {
            Log.e(TAG, "starting email verification");
            Intent intent = new Intent(activity, EmailVerificationActivity.class);
            intent.putExtra("email", DataController.getStrippedCachedText());
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY);
            Log.e(TAG, "started email verification");
        }
    }

    /**
     * Starts with no config or user check; the caller decides when tagging is required.
     */
    public static void startMandatoryLocationTagging(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LocationTagActivity.class), VymoConstants.REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY);
    }
}
