/*
 * Reacts to a time-change broadcast by logging out a restored session: a manual clock setting
 * causes an immediate logout with a notification, while automatic time logs out only when
 * Util.isItTimeToDie reports it.
 */
package in.lansavik.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.getvymo.android.R;

import app.network2.NetworkClient;

public class TimeChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeChangedReceiver";
    private final int TIME_SETTINGS_MANUAL = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "Time has changed.");
        if (!NetworkClient.restoreSession(false))
            return;

        // Starts as manual and the lookup also defaults to manual, so a missing setting or any
        // exception leads to the manual-change logout.
        int timeSettings = TIME_SETTINGS_MANUAL;
        try {
            timeSettings = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, TIME_SETTINGS_MANUAL);
        } catch (Exception ex) {
            Log.e(TAG, "Date settings exception " + ex.getMessage());
        }

        if (timeSettings == TIME_SETTINGS_MANUAL) {
            Log.e(TAG, "Manual time change logging out user ");
            // Time was manually changed
            NetworkClient.getInstance().logout(false, true,context.getString(R.string.time_changed));
            Util.showLogoutNotification(context, context.getString(R.string.logout_notification_title), context.getString(R.string.logout_time_change));
        } else {
            // time was changed but check if session has expired
            if (Util.isItTimeToDie(context)) {
                Log.e(TAG, "Logging out because time has been changed");
                // Unlike the manual branch, this logout shows no notification and uses the
                // time_expired message.
                NetworkClient.getInstance().logout(false, true,context.getString(R.string.time_expired));
            }
        }
    }
}
