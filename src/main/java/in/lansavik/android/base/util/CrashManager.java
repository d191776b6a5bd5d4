/*
 * Attaches user and environment details to Crashlytics reports as a user id and custom keys.
 * setUserInfo derives all three values from DataController and swaps empty ones for placeholder
 * strings, so each key is always set. The single setters overwrite the same "client_code" and
 * "user_email" keys one at a time.
 */
package in.lansavik.android.base.util;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.DataController;

public class CrashManager {
    private static final String OLD_DB_VERSION = "old_db_version";
    private static final String CURRENT_DB_VERSION = "current_db_version";
    private static final String NOT_LOGGED_IN = "not_logged_in";
    private static final String EMAIL_NOT_EXIST = "email_not_exist";
    private static final String CLIENT_CODE_NOT_EXIST = "client_code_not_exist";

    public static void setClientCode(String code) {
        FirebaseCrashlytics.getInstance().setCustomKey("client_code", code);

    }

    /**
     * Both versions are stored as int custom keys.
     */
    public static void setDBVersions(int oldVersion, int currentVersion) {
        FirebaseCrashlytics.getInstance().setCustomKey(OLD_DB_VERSION, oldVersion);
        FirebaseCrashlytics.getInstance().setCustomKey(CURRENT_DB_VERSION, currentVersion);
    }

    public static void setUserEmail(String email) {
        FirebaseCrashlytics.getInstance().setCustomKey("user_email", email);
    }

    public static void setUserIdentification(String identification) {
        FirebaseCrashlytics.getInstance().setUserId(identification);
    }

    public static void setUserInfo() {
        String strippedEmail = DataController.getStrippedCachedText();
        String username = strippedEmail.split("@")[0];
        String client = DataController.getClientName();
        if (TextUtils.isEmpty(username)) {
            username = NOT_LOGGED_IN;
        }
        if (TextUtils.isEmpty(strippedEmail)) {
            strippedEmail = EMAIL_NOT_EXIST;
        }
        if (TextUtils.isEmpty(client)) {
            client = CLIENT_CODE_NOT_EXIST;
        }
        // This replaces any id set by setUserIdentification; whichever call runs last wins.
        FirebaseCrashlytics.getInstance().setUserId(username);
        FirebaseCrashlytics.getInstance().setCustomKey("user_email", strippedEmail);
        FirebaseCrashlytics.getInstance().setCustomKey("client_code", client);

    }
}
