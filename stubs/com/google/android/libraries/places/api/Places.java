// Stand-in for the Places SDK's Places entry point: keeps the API key and makes Geocoder-backed clients.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    private static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** A client for the initialised SDK; calling it before initialize is an error. */
    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(context);
    }
}
