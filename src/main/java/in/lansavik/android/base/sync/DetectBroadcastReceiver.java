/*
 * Handles an alarm broadcast: it asks the DetectController singleton to send pending events only
 * when the SEND_DETECT_EVENT_DATA extra is true. Any other intent is only logged.
 */
package in.lansavik.android.base.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import detect.controller.DetectController;

public class DetectBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("DBR", "Retrying sync detect events again from alarm manager receiver");
        // A missing extra reads as false, so an intent without it does nothing beyond the log
        // line.
        boolean syncDetectData = intent.getBooleanExtra("SEND_DETECT_EVENT_DATA",
            false);
        if (syncDetectData) {
            Log.e("DBR", "geofenceing sending detect events");
            DetectController.getInstance().sendPendingEvents();
        }
    }
}
