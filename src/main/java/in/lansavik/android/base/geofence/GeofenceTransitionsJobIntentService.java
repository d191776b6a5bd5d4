/*
 * Processes geofence intents queued by the receiver on JobIntentService's worker thread.
 * onHandleWork reads the event and the stamped time, then stops early when
 * LocationUtil.startLocationSyncIfAllowed returns true. Otherwise it logs errors through
 * GeofenceErrors and passes only transition values 1 and 2, with the timestamp, to
 * GeofenceController.
 */
package in.lansavik.android.base.geofence;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import geo.LocationUtil;

/**
 * Listener for geofence events.
 *
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {
    /**
     * JobIntentService needs the same job id on every enqueue for this class.
     */
    private static final int JOB_ID = 573;

    private static final String TAG = "GeoTranIntSer";

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueTransition(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Handles incoming intents.
     *
     * @param intent geofencing intent forwarded by GeofenceBroadcastReceiver.
     */
    @Override
    protected void onHandleWork(Intent intent) {

        Log.e(TAG, "Geofence triggered");

        // Handling errors
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        // Falls back to the current time when the intent carries no "time" extra.
        long ts = intent.getLongExtra("time", System.currentTimeMillis());
        // A true result ends the work here, before the error check and the transition handling.
        if (LocationUtil.startLocationSyncIfAllowed(getApplicationContext())) {
            return;
        }

        if (event.hasError()) {
            String errorMessage = GeofenceErrors.describeError(event.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }

        // Get the transition type.
        int geofenceTransition = event.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geofenceTransition != 1 && geofenceTransition != 2) {
            // Any other transition value is only logged and never reaches GeofenceController.
            Log.e(TAG, "Geofence transition error: invalid transition type" +
                    geofenceTransition + " or time is invalid" + ts);
        } else {
            Log.e(TAG, "Geofence triggered: " + geofenceTransition);
            GeofenceController.getInstance().handleTransitionEvent(ts, event);
        }
    }

    /**
     * Maps geofencing status codes to log text; any code not listed gets the generic message.
     */
    public static class GeofenceErrors {
        public static String describeError(int errorCode) {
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
