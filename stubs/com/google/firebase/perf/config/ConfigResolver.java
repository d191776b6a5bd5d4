// Stand-in for Firebase Performance's ConfigResolver: the shared settings resolver, here only its instance.
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static ConfigResolver instance;

    private ConfigResolver() {
    }

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }
}
