package in.lansavik.android.base.location;

import android.Manifest.permission;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.ConfigAccessor;
import app.config.DataController;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.util.BurstBaseLocationReceiver;
import in.lansavik.android.base.util.Util;

import app.database.EventsTable;

import helpers.LocationUtils;
import com.google.android.gms.location.Priority;

/**
 * On an alarm-triggered intent, registers a new location request whose results are broadcast to
 * BurstBaseLocationReceiver. Burst mode uses short intervals; otherwise the configured update
 * interval is used.
 */
public class BurstBaseLocationService extends IntentService {

    private FusedLocationProviderClient locationClient;
    private boolean burstLocationRequired;
    private Intent intent;
    private LocationConfig locationConfig;

    public BurstBaseLocationService() {
        super("BBLS");
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent on every call, so
     * later calls refer to the same registration.
     */
    private PendingIntent getLocationPendingIntent() {
        Intent service = new Intent(this, BurstBaseLocationReceiver.class);
        return PendingIntent.getBroadcast(this, 0, service,
                Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Used to request for location to FNLP
     * From here, Intent is sent to {@link BurstBaseLocationReceiver#onReceive(Context, Intent)}
     */
    private void requestLocationUpdates() {
        Log.d("BBLS", "request Location called, mBurstLocationRequired: " + burstLocationRequired);
        LocationRequest locationRequest = new LocationRequest();
        /*this is to get burst location in defined interval if burst is required */
        /* other wise get block level location */

        if(locationConfig != null) {
            // Burst mode: for example a burst interval of 30000 ms gives 30000, a fixed 120000,
            // and 60000 (twice the interval).
            if (burstLocationRequired) {
                locationRequest.setInterval(locationConfig.getLocationBurstInterval());
                locationRequest.setFastestInterval(120000);
                locationRequest.setMaxWaitTime(locationConfig.getLocationBurstInterval() * 2L);
            } else {
                // Normal mode: the third value is twice the update interval, for example 300000 ms
                // gives 600000.
                long updateInterval = locationConfig.getLocationUpdateInterval();
                long mwt = 2 * updateInterval;
                // With activity recognition on, intervals above 540000 ms are capped: both values
                // become 360000 ms. For example 900000 gives 360000 and 360000 instead of 900000
                // and 1800000.
                if (LocationUtils.isActivityRecognitionEnabled() && updateInterval > 9*60000) {
                    updateInterval = 6*60000;
                    mwt = 6*60000;
                }

                locationRequest.setFastestInterval(locationConfig.getDuplicatePingInterval());
                locationRequest.setInterval(updateInterval);
                locationRequest.setMaxWaitTime(mwt);
            }

            Log.e("BBLS", "locationRequest=> FTI: " + locationRequest.getFastestInterval() + ", I: " + locationRequest.getInterval() + ", MWT: " + locationRequest.getMaxWaitTime());
        } else {
            // With no config the request keeps its default values; the report carries client and
            // user for tracing.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Location config is null in onConnected Client "+DataController.getClientName()+"User "+DataController.getUser()));
        }
        // Applied in every branch, including the null-config case.
        locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        // Returns only when both fine and coarse are denied; either one is enough to register.
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("BBLS", "Lack of required permission");
            return;
        }
        locationClient.requestLocationUpdates(locationRequest, getLocationPendingIntent());
    }

    /**
     * Starts Location Service
     *
     * @param context Context to get service broadcast
     * @param bundle  Bundle to be passed to service
     */
    public static void startBurstService(Context context, Bundle bundle) {
        try {
            Log.d("BBLS", "start called");
            Intent intent = new Intent(context, BurstBaseLocationService.class);
            intent.putExtras(bundle);
            ComponentName name = context.startService(intent);
            if (name != null) {
                Log.d("BBLS", "Service started: " + name.toString());
            } else Log.e("BBLS", "Service NOT started");
        } catch (Exception e) {
            Log.e("BBLS", "Exception while starting the serice : " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("BBLS", "onHandleIntent called");
        this.intent = intent;

        try {
            Log.d("BBLS", "New location update");
            Context mContext = getApplicationContext();
            if (LocationUtils.shouldSkipLocationTracking(getApplicationContext())) {
                return;
            }
            if (!ApiClient.hasAuthToken(false)) {
                Log.e("BBLS", "No auth token, returning");
                return;
            }
            // Both fields are read by requestLocationUpdates, so they must be set before it is
            // called below.
            burstLocationRequired = DataController.isCachedFlagGamma();
            locationConfig = ConfigAccessor.getLocationBurstValues();
            if (intent.hasExtra(ApiClient.BURST_OFF_EXTRA)) {
                burstLocationRequired = false;
            }
            // Only alarm-triggered intents request locations; an extra present but set to false
            // does nothing.
            if (intent.hasExtra("triggered_from_alarm") && intent.getBooleanExtra("triggered_from_alarm", false)) {
                Log.d("BBLS", "Get location event triggered from Alarm");
                // With high accuracy off, no request is made and a GPS-off event is logged
                // instead.
                if (LocationUtils.isHighAccuracyLocationEnabled()) {
                    // Any client from an earlier intent is handed the same PendingIntent before it
                    // is replaced.
                    if (locationClient != null) locationClient.removeLocationUpdates(getLocationPendingIntent());
                    locationClient = LocationServices.getFusedLocationProviderClient(this);
                    requestLocationUpdates();
                } else {
                    Log.e("BBLS", "Device High Accuracy Location Off - Not requesting Location");
                    EventData eventData = new EventData();
                    eventData.setName("gps".toUpperCase());
                    eventData.setCode("gps");
                    eventData.setType("string");
                    eventData.setValue("Off");
                    EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "alarm_triggered_location", getString(R.string.unable_to_find_loation_gps_off), 0, this, eventData);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BBLS", "onStartCommand called");
        return super.onStartCommand(intent, startId, startId);
    }
}
