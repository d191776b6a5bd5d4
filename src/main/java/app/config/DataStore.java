package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Named preference sets. Every set handed out is recorded, so getAllPreferences also returns sets
 * opened before the process started.
 */
public class DataStore {
    private static final String PREFIX = "data_store_";
    private static final String DEFAULT_NAME = "default";
    private static final String REGISTRY = "data_store_registry";
    private static final String REGISTRY_KEY = "names";

    private DataStore() {
    }

    /**
     * The file name of a set. A scope, such as a user, gets a set of its own for the same name.
     */
    public static String getPreferenceKey(String name) {
        return PREFIX + (name == null ? DEFAULT_NAME : name);
    }

    private static String getPreferenceKey(String scope, String name) {
        return scope == null ? getPreferenceKey(name) : getPreferenceKey(name) + "_" + scope;
    }

    public static synchronized SharedPreferences getPreferences(Context context, String scope, String name) {
        String key = getPreferenceKey(scope, name);
        SharedPreferences registry = context.getApplicationContext().getSharedPreferences(REGISTRY, Context.MODE_PRIVATE);
        Set<String> names = registry.getStringSet(REGISTRY_KEY, new HashSet<>());
        if (!names.contains(key)) {
            Set<String> updated = new HashSet<>(names);
            updated.add(key);
            registry.edit().putStringSet(REGISTRY_KEY, updated).apply();
        }
        return context.getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Every set handed out so far, by file name.
     */
    public static synchronized Map<String, SharedPreferences> getAllPreferences() {
        Context context = VymoApplication.getAppContext().getApplicationContext();
        Set<String> names = context.getSharedPreferences(REGISTRY, Context.MODE_PRIVATE)
                .getStringSet(REGISTRY_KEY, new HashSet<>());
        Map<String, SharedPreferences> preferences = new HashMap<>();
        for (String key : names) {
            preferences.put(key, context.getSharedPreferences(key, Context.MODE_PRIVATE));
        }
        return preferences;
    }

    /**
     * Decodes the JSON stored under key in the named set; null when nothing is stored.
     */
    public static <T> T get(String name, String key, Class<T> type) {
        String json = getPreferences(VymoApplication.getAppContext(), null, name).getString(key, null);
        return json == null ? null : Gson.getInstance().fromJson(json, type);
    }
}
