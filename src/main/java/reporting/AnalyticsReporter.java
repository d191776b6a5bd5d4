package reporting;

import android.os.Bundle;
import android.util.Log;

import analytics.logging.AnalyticsProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports app state: report keeps a value on the crash reports, logEvent sends an analytics event
 * carrying the value.
 */
public class AnalyticsReporter {
    private static final String TAG = "AnalyticsReporter";
    private static AnalyticsReporter instance;

    private AnalyticsReporter() {
    }

    public static synchronized AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    public void report(String key, String value) {
        Log.d(TAG, key + " = " + value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public void logEvent(String eventName, String value) {
        Log.d(TAG, eventName + " : " + value);
        Bundle params = new Bundle();
        params.putString("value", value);
        AnalyticsProvider.getAnalytics().logEvent(eventName, params);
    }
}
