/*
 * Broadcast receiver that, unless location tracking should be skipped, starts both the burst
 * location service and activity recognition. Each receives a Bundle with triggered_from_alarm set
 * to true.
 */
package in.lansavik.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import in.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionService;
import in.lansavik.android.base.location.BurstBaseLocationService;

import helpers.LocationUtils;

public class VymoLocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean skipLocationTracking = LocationUtils.shouldSkipLocationTracking(context);
        if (!skipLocationTracking) {
            Bundle b = new Bundle();
            b.putBoolean("triggered_from_alarm", true);

            // The same Bundle instance is passed to both services.
            BurstBaseLocationService.startBurstService(context, b);
            ActivityRecognitionService.launch(context, b);
        }
    }
}
