package in.lansavik.android.base.instabug;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.getvymo.android.R;
import com.instabug.library.Instabug;

import preferences.AppSession;

import app.notification.NotificationUtil;

/**
 * This class is responsible for disabling instabug
 */
public class InstabugIntentService extends IntentService {
    public InstabugIntentService() {
        super("InstabugIntentService");
    }

    /**
     * Pairs with startForegroundService in InstabugBroadcastReceiver: startForeground must be
     * called soon after the start or the system stops the app.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The overload taking a service type exists only from Android 10; type 0 declares no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1111,
                    NotificationUtil.buildSyncNotification(this, getString(R.string.sync_service_title),
                            getString(R.string.sync_service_description), 20151124, 0), 0);
        } else {
            startForeground(1111,
                    NotificationUtil.buildSyncNotification(this, getString(R.string.sync_service_title),
                            getString(R.string.sync_service_description), 20151124, 0));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("IIS", "Instabug : InstabugIntentService's onHandleIntent method called and disabling instabug!");
        Instabug.disable();
        // Zero clears the stored enable time once Instabug has been turned off.
        AppSession.setInstabugEnabledTime(0L);
    }
}
