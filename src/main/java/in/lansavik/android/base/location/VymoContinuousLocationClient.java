package in.lansavik.android.base.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import app.config.DataController;

import app.settings.AppConfig;

import com.google.android.gms.location.LocationServices;

import in.lansavik.android.base.util.Util;

import helpers.LocationUtils;

/**
 * Each instance carries one pending action, START or STOP, which onConnected carries out against a
 * PendingIntent aimed at the given service.
 */
public class VymoContinuousLocationClient implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static enum Action {NONE, START, STOP}
    ;

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private PendingIntent pendingIntent;
    private Action action;
    private Context context;
    private GoogleApiClient settingsCallback;

    /**
     * 
     * @param context Context
     * @param locationUpdateInterval Interval in milliseconds
     * @param serviceClass Service that receives the location updates
     */
    public VymoContinuousLocationClient(Context context, long locationUpdateInterval,
                                        Class serviceClass, GoogleApiClient callback) {
        
        this.context = context;
        this.action = Action.NONE;
        settingsCallback = callback; 
        // Both values equal the interval, since it is divided by 1.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(locationUpdateInterval)
                .setFastestInterval(locationUpdateInterval / 1);
        apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi((Api) LocationServices.API).build();
        // Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent for a given
        // service class, so a stop instance built with interval 0 refers to the same updates that
        // were started.
        Intent intent = new Intent(this.context, serviceClass);
        int flag = Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent = PendingIntent.getService(this.context, 0, intent, flag);
    }

    public static void startTracking(Context context, Class serviceClass) {
        startTrackingWithCallback(context, serviceClass, null);
    }

    private static void startTrackingByMode(Context context, Class serviceClass, long interval, GoogleApiClient loggerCallback) {
        if(AppConfig.isLocationAlarmServiceEnabled()) {
            Log.e("BBLS_VCLC", "Starting continuous location alarm service::"+interval);
            Util.startLocationTriggerService(context, LocationTriggerService.class, interval, loggerCallback);
        } else {
            Log.e("BBLS_VCLC", "Starting continuous location old implementation::"+interval);
            new VymoContinuousLocationClient(context, interval, serviceClass, loggerCallback).startUpdates();
        }
    }

    public static void startTrackingWithCallback(Context context, Class serviceClass, GoogleApiClient loggerCallback) {
        // Disabled or restricted tracking makes a start do nothing; stopTracking has no such
        // check.
        if (geo.LocationUtil.isLocationAccessDisabled() || LocationUtils.isLocationTrackingRestricted()) {
            return;
        }
        // When the trigger alarm is on, tracking is started later by the alarm instead of now.
        if(!AppConfig.isNewLocationServiceRequired()) {
            startTrackingByMode(context, serviceClass, DataController.getCachedLongValueBeta(), loggerCallback);
        } else {
            Util.setLocationServiceTriggerAlarm(context, loggerCallback);
        }
    }

    private void stopUpdates() {
        if (!Util.isPlayServicesAvailable(context)) return;
        Log.e("BBLS_VCLC", "Stopping continuous location service.");
        // Set before the client call, because onConnected reads it to decide between removing and
        // registering.
        action = Action.STOP;
        apiClient.connect();
    }

    /**
     *
     * @param context context
     * @param serviceClass service whose location updates are stopped
     */
    public static void stopTracking(Context context, Class serviceClass) {
        Log.e("BBLS_VCLC", "Stopping continuous location updates");
        // Without the trigger alarm, both direct updates and LocationTriggerService are stopped,
        // since startTrackingByMode may have used either one.
        if(!AppConfig.isNewLocationServiceRequired()) {
            new VymoContinuousLocationClient(context, 0, serviceClass, null).stopUpdates();
            Util.stopLocationTriggerService(context, LocationTriggerService.class);
            return;
        } else {
            Util.stopLocationServiceTriggerAlarm(context);
        }
    }

    public void startUpdates() {
        if (!Util.isPlayServicesAvailable(context)) return;
        // Nothing starts unless the location settings check passes; the action then stays NONE.
        if(Util.isLocationSettingsEnabled(context, settingsCallback)) {
            action = Action.START;
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // With NONE nothing is registered or removed.
        if (action == Action.START) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, pendingIntent);
        } else if (action == Action.STOP) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, pendingIntent);
        }

        apiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Util.handlePlayServicesConnectionFailed(context, connectionResult);
    }
}
