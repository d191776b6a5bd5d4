/*
 * Receives geofence broadcasts, logs the transition, and stamps the receive time as the "time"
 * extra. It then hands the intent to GeofenceTransitionsJobIntentService so the work runs outside
 * the receiver.
 */
package in.lansavik.android.base.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.GeofencingEvent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "GeofenceBroadcastReceiver onreceive");

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        Log.e(TAG, "Geofence triggered in receiver: " + event.getGeofenceTransition());
        intent.putExtra("time", System.currentTimeMillis());
        GeofenceTransitionsJobIntentService.enqueueTransition(context, intent);
    }

}
