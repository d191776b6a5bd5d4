/*
 * Holds the preference store named "common", created through PreferenceFactory, together with the
 * client configuration passed in.
 */
package app.prefs;

import components.ClientConfig;

import storage.PreferenceFactory;
import storage.PreferenceStore;

public final class PrefsHolder {

    private final PreferenceStore commonPrefs;

    private final ClientConfig clientConfig;

    public PrefsHolder(ClientConfig clientConfig) {
        this.commonPrefs = PreferenceFactory.create("common");
        this.clientConfig = clientConfig;
    }
}
