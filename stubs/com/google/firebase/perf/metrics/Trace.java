// Stand-in for Firebase Performance's Trace: a named span whose start and stop times it keeps.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    /** Ends the span once; a stop before start or a second stop is ignored. */
    public void stop() {
        if (startMillis >= 0 && stopMillis < 0) {
            stopMillis = SystemClock.elapsedRealtime();
            Log.d("Trace", name + " took " + (stopMillis - startMillis) + " ms");
        }
    }
}
