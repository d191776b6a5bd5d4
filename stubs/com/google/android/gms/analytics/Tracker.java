// Stand-in for Google Analytics' Tracker: records each hit sent to its property.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String propertyId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void send(Map<String, String> hit) {
        sentHits.add(new HashMap<>(hit));
        Log.d("Tracker", propertyId + " hit " + hit);
    }

    public List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(sentHits);
    }
}
