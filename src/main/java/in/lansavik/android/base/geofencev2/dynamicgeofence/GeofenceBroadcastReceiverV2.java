/*
 * Receives geofence broadcasts from Play services, stamps them with the time they arrived, and
 * passes the intent to the job service for processing.
 */
package in.lansavik.android.base.geofencev2.dynamicgeofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.GeofencingEvent;

public class GeofenceBroadcastReceiverV2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("GBRV2", "GeofenceBroadcastReceiverV2 onreceive");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        Log.e("GBRV2", "Geofence triggered in receiver: "+geofenceTransition);
        // The receipt time travels in the intent so the later job records when the transition
        // arrived, not when the work ran.
        intent.putExtra("time", System.currentTimeMillis());
        GeofenceTransitionsJobIntentServiceV2.enqueueGeofenceTransition(context, intent);
    }

}
