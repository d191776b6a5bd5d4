// Stand-in for Firebase Performance's RemoteConfigManager: the shared remote settings holder, here only its instance.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    private RemoteConfigManager() {
    }

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }
}
