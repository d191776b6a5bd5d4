package in.lansavik.android.base.location;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.getvymo.android.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import app.config.DataController;

import activity.ActivityTransitionManager;


import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import app.notification.NotificationUtil;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionService;
import in.lansavik.android.base.util.Util;

import java.util.Date;

import helpers.LocationUtils;
import com.google.android.gms.location.Priority;

/**
 * Sticky foreground service that keeps a location request open and polls every 2 seconds, starting
 * a burst request when locations stop arriving.
 */
public class LocationForegroundService extends Service {

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private Handler handler;
    private Runnable periodicRunnable;

    /**
     * The second value is half the first, for example 60000 ms gives 30000.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(DataController.getCachedLongValueBeta());
        locationRequest.setFastestInterval(DataController.getCachedLongValueBeta() / 2);
        locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    private void logLocation(Location location) {
        Log.i("BBLS_LFS2", "New location: "+location);
    }

    // Every 2 seconds, starts a burst location request when no location has arrived for too long
    private void startPeriodicCheck() {
        // Bound to the looper of the thread that calls onCreate, which is the main thread for a
        // service.
        handler = new Handler(Looper.myLooper());
        periodicRunnable = new Runnable() {
            @Override
            public void run() {
                // Once tracking should be skipped the loop ends for good; only a new onCreate
                // starts it again.
                if(LocationUtils.shouldSkipLocationTracking(getApplicationContext())) {
                    handler.removeCallbacks(periodicRunnable);
                    return;
                }

                long currentInterval = DataController.getCachedLongValueBeta();
                long maxTransitionTime = 5 * 60 * 1000;
                // Allowed silence is the tracking interval plus 5 minutes, for example a 600000 ms
                // interval allows 900000 ms without a location.
                long timeDiff = currentInterval + maxTransitionTime;

                long lastGpsSyncTime = DataController.getCachedLongValueXi();
                long lastLocationTimeMs = DataController.getCachedLongValueNu();
                boolean burstLocationRequired = DataController.isCachedFlagGamma();
                long nowMs = System.currentTimeMillis();

                // Both must hold: no location within that window and no GPS sync in the last 5
                // minutes. A recent sync suppresses the burst even when the last location is old.
                if (nowMs - lastLocationTimeMs > timeDiff &&
                        nowMs - lastGpsSyncTime > 5 * 60 * 1000) {
                    Log.i("BBLS_LFS2", "lastLoc: " + (new Date(lastLocationTimeMs).toString()) +
                            " lastSync: " + (new Date(lastGpsSyncTime).toString()) +
                            "\nnow:" + (new Date(nowMs).toString()) +
                            " burstLocationRequired:" + burstLocationRequired + "\n");
                    DataController.logAndSetBlsTime(System.currentTimeMillis());

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("triggered_from_alarm", true);
                    BurstBaseLocationService.startBurstService(LocationForegroundService.this, bundle);
                    // Activity recognition is launched only when neither its service nor the
                    // tracker is already active, so a second instance is not started.
                    if(LocationUtils.isActivityRecognitionEnabled() && !Util.isServiceRunning(ActivityRecognitionService.class, VymoApplication.getAppContext())
                            && !ActivityTransitionManager.getInstance().isTransitionsRegistered()) {
                        ActivityRecognitionService.launch(LocationForegroundService.this, bundle);
                    }
                }

                // Re-posts itself, so the check repeats every 2000 ms until the callbacks are
                // removed.
                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(periodicRunnable, 2000);
    }

    public void requestLocationUpdates() {
        Log.i("BBLS_LFS2", "Requesting location updates");

        // Without permission no updates are requested, and only the periodic check keeps running.
        try {
            fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            Log.e("BBLS_LFS2", "Lost location permission. Could not request updates. " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed; onCreate then
        // registers again and restarts polling.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Declares the location type, which this overload accepts from Android 10; earlier
        // versions take no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1111,
                    NotificationUtil.buildSyncNotification(this, getString(R.string.sync_service_title),
                            getString(R.string.sync_service_description), 20151124, 0), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(1111,
                    NotificationUtil.buildSyncNotification(this, getString(R.string.sync_service_title),
                            getString(R.string.sync_service_description), 20151124, 0));
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Updates are only logged here; locations are recorded through the burst path.
                logLocation(locationResult.getLastLocation());
            }
        };

        requestLocationUpdates();
        startPeriodicCheck();
    }

    @Override
    public void onDestroy() {
        Log.e("BBLS_LFS2", "onDestroy called");
        // Stops the poll loop so it does not run on after the service is destroyed.
        handler.removeCallbacks(periodicRunnable);
        fusedLocationClient.removeLocationUpdates(locationCallback);
        Util.captureForeGroundServiceSettings(true,
                false ,
                "LocationForegroundService");
        super.onDestroy();
    }
}
