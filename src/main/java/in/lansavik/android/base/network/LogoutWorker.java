/*
 * Background worker that ends the session when run: it logs the time, posts a logout notification
 * with a title and a whitelabel message, then asks the NetworkClient singleton to log out with
 * reason "session_expired".
 */
package in.lansavik.android.base.network;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.getvymo.android.R;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.workmanager.VymoWorker;
import in.lansavik.android.core.utils.StringExtensionKt;

import app.network2.NetworkClient;

public class LogoutWorker extends VymoWorker {

    /**
     * Kept from the constructor so the notification can be built.
     */
    private Context context;

    public LogoutWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    protected void performWorkerOperations() {
        Log.e("LogoutService", "Logout service has been called at " + System.currentTimeMillis());
        Util.showLogoutNotification(context, StringUtils.getString(R.string.logout_notification_title), StringExtensionKt.getStringWhitelabel(context, R.string.logout_notification_msg));
        NetworkClient.getInstance().logout(false, true, "session_expired");
    }
}
