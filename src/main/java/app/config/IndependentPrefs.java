package app.config;

import android.content.SharedPreferences;

import in.lansavik.android.base.application.VymoApplication;

import java.util.Map;

import storage.SharedPrefsProvider;

/*
* This class will be used to store preferences that needs to be independent of user session.
*
* If the prefs that needs saving is independent of user , then they can be persisted here
* */
public class IndependentPrefs {

    /**
     * This name is excluded from the clear-all below. Renaming it changes which prefs survive.
     */
    private static String prefsName = "user_independent_pref";
    public static SharedPreferences getPrefs() {

        return DataStore.getPreferences(VymoApplication.getAppContext(), null,prefsName);
    }

    /**
     * Clears the default prefs, then every preference set that DataStore holds, except this
     * class's set. The keys are compared case-insensitively.
     */
    public static void clearAllPrefs() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        sharedPreferences.edit().clear().apply();
        String independentPrefsName=  DataStore.getPreferenceKey(prefsName);
        // clear all user based shared preferences
        if (DataStore.getAllPreferences()!= null) {
            for (Map.Entry<String, SharedPreferences> entry : DataStore.getAllPreferences().entrySet()) {
                if (!entry.getKey().equalsIgnoreCase(independentPrefsName)) {
                    entry.getValue().edit().clear().apply();
                }

            }
        }
    }

}
