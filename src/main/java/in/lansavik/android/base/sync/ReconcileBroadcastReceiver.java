/*
 * Handles an alarm broadcast: when the RECONCILE_GEOFENCE_STATES extra is true, it calls the
 * GeofenceController singleton's disambiguation-timeout handler. Any other intent is only logged.
 */
package in.lansavik.android.base.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.lansavik.android.base.geofence.GeofenceController;

public class ReconcileBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("RBR", "Retrying reconciliation again from alarm manager receiver");
        // A missing extra defaults to false, so such an intent produces only the first log line.
        boolean syncReconcileGeofenceStates = intent.getBooleanExtra(
            "RECONCILE_GEOFENCE_STATES", false);
        if (syncReconcileGeofenceStates) {
            Log.e("RBR", "reconcile geofence states");
            GeofenceController.getInstance().onDisambiguationTimeout();
        }
    }
}
