/*
 * On device boot, resets the Play Integrity last check time to 0, then tries to restore the
 * network session and stops if none comes back. If Util.isItTimeToDie reports the session has
 * expired, it logs the user out. Otherwise it reschedules the inactive alarm for the next expiry
 * time, starts the location worker if the config allows, and tells GeofenceManagerV2 about the
 * boot. Each step after the restore relies on the session that the restore brought back.
 */
package in.lansavik.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.network2.NetworkClient;

import app.config.DataController;

import in.lansavik.android.base.geofencev2.dynamicgeofence.GeofenceManagerV2;

/**
 * Handles boot completed event so as to restart the service & pending alarms.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private final static String TAG = "VBCR";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "Boot has completed.");
        // Done before the session check, so the reset happens even when no session is restored.
        DataController.setPlayIntegrityLastCheckTime(0L);
        if (!NetworkClient.restoreSession(false)) {
            return;
        }
        Log.e(TAG, "Boot has completed and starting location service.");

        // Expiry is checked before any rescheduling, so an expired session never restarts alarms,
        // location or geofences.
        boolean isItTimeToDie = Util.isItTimeToDie(context);
        if (isItTimeToDie) {
            Log.e(TAG, "Logout has been called");
            NetworkClient.getInstance().logout(false, true, "session_expired_after_boot");
            return;
        }

        Util.startInactiveAlarm(context, Util.getNextExpiryTime(context));
        Util.checkConfigAndStartLocationWorker();
        GeofenceManagerV2.getInstance().onBootCompleted();
    }

}
