package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the app's shared preferences file.
 */
public class SharedPrefsProvider {
    private static final String PREFS_NAME = "app_shared_prefs";

    private SharedPrefsProvider() {
    }

    public static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
