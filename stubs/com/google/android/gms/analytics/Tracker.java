// Stand-in for Google Analytics' Tracker: logs each hit sent to its property.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String propertyId;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", propertyId + " hit " + hit);
    }
}
