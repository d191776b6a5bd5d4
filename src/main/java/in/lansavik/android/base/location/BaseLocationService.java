package in.lansavik.android.base.location;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import app.config.DataController;

import analytics.logging.AnalyticsLogger;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.util.Util;

import helpers.LocationUtils;

/**
 * Receives location results delivered by the PendingIntent of VymoContinuousLocationClient and
 * passes the newest one to duplicate checking.
 */
public class BaseLocationService extends IntentService {

    public BaseLocationService() {
        super("BaseLocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("BaseLocationService", "New location update");
        Context mContext = getApplicationContext();
        if (LocationUtils.shouldSkipLocationTracking(mContext)) {
            return;
        }
        // Without an auth token, tracking is stopped altogether, not just skipped, so no further
        // updates arrive until tracking is started again.
        if (!ApiClient.hasAuthToken(false)) {
            Log.e("BaseLocationService", "No auth token");
            VymoContinuousLocationClient.stopTracking(mContext, getClass());
            return;
        } else if (LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            Location location = locationResult.getLastLocation();
            Log.e("BaseLocationService",  location.toString());

            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .put("debug_event_name", "location_captured")
                    .put("data", "lat:" + location.getLatitude() +
                            ", lng:" + location.getLongitude())
                    .put("source", "alarm_trigger")
                    .put("screen_name", "BaseLocationService")
                    .sendIfLoggable("location_tracking");

            Log.e("BaseLocationService", "processAndVerifyDuplicateLocation called");
            Util.processAndVerifyDuplicateLocation(location, false, "alarm_trigger");
        }

        // Reached on every path except the skip and missing-token returns, which leave the pending
        // flag unchanged.
        DataController.setLocationUpdatePending(false);
    }
}
