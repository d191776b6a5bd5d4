package in.lansavik.android.base.location;

import android.Manifest.permission;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import analytics.logging.AnalyticsLogger;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.Util;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * This service is started from silent notifications and
 * requests a single location.
 * */
public class LocationUpdateService extends IntentService {

    private FusedLocationProviderClient locationClient;

    public LocationUpdateService() {
        super("BBLS_LUS");
    }

    /**
     * A new client is created for every intent; nothing is requested when location permission is
     * missing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                .put("debug_event_name", "location_service_started")
                .sendIfLoggable("location_tracking");
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        requestSingleLocation();
    }

    /**
     * Returns at once when both fine and coarse are denied; either one is enough. The callback may
     * run after onHandleIntent has returned and the service has stopped itself.
     */
    private void requestSingleLocation() {
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        Location location = task.getResult();
                        // A null location means none was available; nothing is recorded then.
                        if (location != null) {
                            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                                    .put("debug_event_name", "location_captured")
                                    .put("data", "lat:" + location.getLatitude() +
                                            ", lng:" + location.getLongitude())
                                    .put("source", "silent_notification")
                                    .put("screen_name", "LocationUpdateService")
                                    .sendIfLoggable("location_tracking");

                            Log.e("BBLS_LUS", "processAndVerifyDuplicateLocation called");
                            // The single location is never treated as a burst location.
                            Util.processAndVerifyDuplicateLocation(location, false, "silent_notification");
                        }
                    }

                });
    }

    /**
     * Starts Location Service
     *
     * @param context Context to get service broadcast
     * @param bundle  Bundle to be passed to service
     */
    public static void startLocationUpdateService(Context context, Bundle bundle) {
        // Failures to start are reported, not thrown, so the caller continues.
        try {
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.putExtras(bundle);
            context.startService(intent);
        } catch (Exception e) {
            Log.e("BBLS_LUS", "Exception while starting the serice : " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
