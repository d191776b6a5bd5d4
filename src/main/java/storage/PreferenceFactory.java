package storage;

import app.config.DataStore;

import in.lansavik.android.base.application.VymoApplication;

/**
 * Opens named preference sets; each is one of DataStore's sets, so a logout clears it.
 */
public final class PreferenceFactory {
    private PreferenceFactory() {
    }

    public static PreferenceStore create(String name) {
        return new PreferenceStore(DataStore.getPreferences(VymoApplication.getAppContext(), null, name));
    }
}
