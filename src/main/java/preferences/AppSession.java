package preferences;

import android.content.SharedPreferences;

import in.lansavik.android.base.application.VymoApplication;

import storage.SharedPrefsProvider;

/**
 * Session values kept in the app's shared preferences.
 */
public final class AppSession {
    private static final String PREF_INSTABUG_ENABLED_TIME = "pref_instabug_enabled_time";

    private AppSession() {
    }

    /**
     * The time Instabug was turned on, in milliseconds; zero when it is off.
     */
    public static void setInstabugEnabledTime(long time) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putLong(PREF_INSTABUG_ENABLED_TIME, time);
        editor.apply();
    }
}
