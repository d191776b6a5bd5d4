package in.lansavik.android.base.location;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.DataController;

import analytics.logging.AnalyticsLogger;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.util.Util;

import helpers.LocationUtils;

/**
 * Handles one location passed under "key_location_changed" and sends it to duplicate checking with
 * the current burst setting.
 */
public class BurstBaseLocationReceiverService extends IntentService {

    public BurstBaseLocationReceiverService() {
        super("BBLRS");
    }

    /**
     * Starts Location Service
     *
     * @param context Context to get service broadcast
     * @param bundle  Bundle to be passed to service
     */
    public static void startReceiverService(Context context, Bundle bundle) {
        // Any failure to start is logged and reported instead of thrown. A null ComponentName
        // means no service was started.
        try {
            Log.e("BBLRS", "start called");
            Intent intent = new Intent(context, BurstBaseLocationReceiverService.class);
            intent.putExtras(bundle);
            ComponentName name = context.startService(intent);
            if (name != null) {
                Log.e("BBLRS", "Service started: " + name.toString());
            } else Log.e("BBLRS", "Service NOT started");
        } catch (Exception e) {
            Log.e("BBLRS", "Exception while starting the serice : " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("BBLRS", "onDestroy called");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("BBLRS", "onHandleIntent called");
        // Every exception is caught and only logged, so a bad intent cannot crash the worker
        // thread.
        try {
            if (LocationUtils.shouldSkipLocationTracking(getApplicationContext())) {
                return;
            }
            // Unlike BaseLocationService, a missing token only skips this location; tracking is
            // not stopped.
            if (!ApiClient.hasAuthToken(false)) {
                Log.e("BBLRS", "No auth token, returning");
                return;
            }
            // Locations are only read from this extra; intents without it do nothing.
            if (intent.hasExtra("key_location_changed")) {
                Location location = intent.getParcelableExtra("key_location_changed");
                if (location != null) {
                    Log.i("BBLRS", "lat:" + location.getLatitude() +
                            ", lng:" + location.getLongitude() + ", acc:" + location.getAccuracy());
                    boolean burstLocationRequired;
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                            .put("debug_event_name", "location_captured")
                            .put("data", "lat:" + location.getLatitude() +
                                    ", lng:" + location.getLongitude())
                            .put("source", "alarm_trigger")
                            .put("screen_name", "BurstBaseLocationService")
                            .sendIfLoggable("location_tracking");
                    // Read when the location is handled, so a change to burst mode applies to the
                    // next location received.
                    burstLocationRequired = DataController.isCachedFlagGamma();
                    Log.e("BBLRS", "processAndVerifyDuplicateLocation called");
                    Util.processAndVerifyDuplicateLocation(location, burstLocationRequired, "alarm_trigger");
                }
            }
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("BBLRS", "onStartCommand called");
        return super.onStartCommand(intent, startId, startId);
    }
}
