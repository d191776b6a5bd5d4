package in.lansavik.android.base.instabug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import in.lansavik.android.base.util.Util;

/**
 * Relays the broadcast to InstabugIntentService, which disables Instabug on its worker thread
 * rather than in this receiver.
 */
public class InstabugBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("IBR", "Instabug : InstabugBroadcastReceiver's onReceive method called and InstabugIntentService will be called now!");
        try {
            Intent instabugServiceIntent = new Intent(context, InstabugIntentService.class);
            // From Android 8.0 a background app may not call startService, so the service is
            // started as foreground and has to call startForeground in its onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("IBR", "Instabug : InstabugIntentService called for v8 and above devices!");
                context.startForegroundService(instabugServiceIntent);
            } else {
                Log.e("IBR", "Instabug : InstabugIntentService called for v7 and below devices!");
                context.startService(instabugServiceIntent);
            }
        } catch (IllegalStateException e) {
            Log.e("IBR", "Exception while starting instabug intent service with the exception => " + e.getMessage() + " - Is foreground service running => " + Util.isServiceRunning(InstabugIntentService.class, context));
        }
    }
}
