/*
 * Broadcast receiver for fused location updates. When the intent carries a LocationResult, it logs
 * how many locations arrived and passes the most recent one to BurstBaseLocationReceiverService in
 * a Bundle under key_location_changed. An intent without a result produces only the first log
 * line.
 */
package in.lansavik.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import in.lansavik.android.base.location.BurstBaseLocationReceiverService;

public class BurstBaseLocationReceiver extends BroadcastReceiver {

    private static final String TAG = "BBLS_BBLR";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive called");
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            Location newLocation = result.getLastLocation();
            // The logging is wrapped so that a failure while printing the list cannot stop the
            // location from being forwarded.
            try {
                Log.e(TAG, "locationCount received: " + result.getLocations().size());
                Log.e(TAG, result.getLocations().toString());
            } catch (Exception e) {
                Log.e(TAG,"Error while printing location count");
            }
            Bundle b = new Bundle();
            b.putParcelable("key_location_changed", newLocation);
            BurstBaseLocationReceiverService.startReceiverService(context, b);
        }
    }
}
