/*
 * Processes queued geofence intents in the background. It first gives a location sync the chance
 * to take over, then drops errored events, and forwards only exit transitions with their receipt
 * time to GeofenceManagerV2. A nested helper maps geofencing status codes to log text.
 */
package in.lansavik.android.base.geofencev2.dynamicgeofence;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import geo.LocationUtil;

public class GeofenceTransitionsJobIntentServiceV2 extends JobIntentService {
    /**
     * Work for this service is enqueued under the fixed job id 5731.
     */
    public static void enqueueGeofenceTransition(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsJobIntentServiceV2.class, 5731, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.e("GeoTranIntSerV2", "Geofence triggered");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Uses the receipt time stamped by the receiver, and falls back to the current time when
        // the extra is missing.
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        // When this call reports that a sync started, the transition is not processed at all.
        boolean syncDone = LocationUtil.startLocationSyncIfAllowed(getApplicationContext());
        if(syncDone) {
            return;
        }
        if (geofencingEvent.hasError()) {
            Log.e("GeoTranIntSerV2", "geofencingEvent hasError");
            String errorMessage = GeofenceErrorMessages.getErrorMessage(geofencingEvent.getErrorCode());
            Log.e("GeoTranIntSerV2", errorMessage);
            return;
        }
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        // Enter and dwell transitions are only logged, because the manager tracks exits only.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Log.e("GeoTranIntSerV2", "Geofence triggered: " + geofenceTransition);
            GeofenceManagerV2.getInstance().addTransitionEvent(time, geofencingEvent);
        } else {
            Log.e("GeoTranIntSerV2", "Geofence transition error: invalid transition type" + geofenceTransition + " or time is invalid" + time);
        }
    }

    public static class GeofenceErrorMessages {

        /**
         * Maps the three known status codes to messages, and any other code gets the generic
         * unavailable message.
         */
        public static String getErrorMessage(int errorCode) {
            switch (errorCode) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    return "Geofence service is not available now";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    return "Your app has registered too many geofences";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    return " You have provided too many PendingIntents to the addGeofences() call";
                default:
                    return "Unknown error: the Geofence service is not available now";
            }
        }

    }
}
