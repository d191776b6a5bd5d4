package storage;

import android.content.SharedPreferences;

/**
 * One named set of the app's preferences.
 */
public final class PreferenceStore {
    private final SharedPreferences preferences;

    PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
