package metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how long a component took to prepare an image, with the image's size and layout.
 */
public final class MetricsLogger {

    private static final String TAG = "MetricsLogger";

    private MetricsLogger() {
    }

    /**
     * @param startTime the elapsedRealtime at which the work started
     */
    public static void logEvent(ComponentIdentifier component, int format, int numOfBytes, long startTime,
                                int height, int width, int allocationBytes, int rotation) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        Log.d(TAG, component + ": " + width + "x" + height + " format " + format + ", " + numOfBytes
                + " bytes (" + allocationBytes + " allocated), rotation " + rotation + ", " + elapsed + " ms");
    }
}
