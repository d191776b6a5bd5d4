/*
 * Sends analytics event hits through Google Analytics trackers that are created lazily and cached
 * per TrackerName in a static map. On the first request for a tracker, the property id is read
 * from the manifest meta-data, and a missing id is reported to Crashlytics before the tracker is
 * created anyway. Both public senders attach the same two custom dimensions from DataController
 * and send through the APP_TRACKER tracker.
 */
package in.lansavik.android.base.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;

import java.util.HashMap;

import app.config.DataController;

public class TrackingManager {

    private static enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Process-wide cache, so each tracker is built once per name and reused by every later call.
     */
    private static HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    private static Tracker getAppTracker(Context context) {
        return getTracker(context, TrackerName.APP_TRACKER);
    }
    /**
     * Returns the meta-data string, or null when the package lookup fails, there is no meta-data,
     * the key is absent, or a runtime exception occurs; exceptions are logged.
     */
    private static String readAnalyticsToken(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app != null && app.metaData != null) {
                return app.metaData.getString("in.lansavik.google.analytics.token");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TrackingManager", "exception " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e("TrackingManager", "exception " + e.getMessage());
        }
        return null;
    }
    private static Tracker getTracker(Context context, TrackerName trackerName) {
        // A tracker created with a null id is cached like any other, so the manifest is not read
        // again for that name.
        if (!trackers.containsKey(trackerName)) {
            String googleAnalyticsPropId = readAnalyticsToken(context);
            if (googleAnalyticsPropId == null) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Google Analytics property id is missing"));
            }

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            Tracker tracker = analytics.newTracker(googleAnalyticsPropId);
            trackers.put(trackerName, tracker);
        }

        return trackers.get(trackerName);
    }

    /**
     * The same value becomes both the event value and the custom metric at metricIndex: value 5
     * with metricIndex 3 sends event value 5 and metric 3 = 5.
     */
    public static void sendEvent(Context context, String category, String action, String label,  long value, int metricIndex) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value);

        builder.setCustomMetric(metricIndex, value);

        builder.setCustomDimension(1,DataController.getClientName())
               .setCustomDimension(2,DataController.getCachedKeyValue());
        getAppTracker(context).send(builder.build());
    }

    /**
     * No action or event value is set, the metric is a float, and the tracker is looked up with
     * the application-wide context from getAppContext().
     */
    public static void sendCustomEvent(String category, String label, int metricIndex, float metric){
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setLabel(label)
                .setCustomMetric(metricIndex, metric);

        builder.setCustomDimension(1,DataController.getClientName())
                .setCustomDimension(2,DataController.getCachedKeyValue());
        getAppTracker(VymoApplication.getAppContext()).send(builder.build());
    }
}
