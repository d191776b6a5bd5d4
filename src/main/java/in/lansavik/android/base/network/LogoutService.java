/*
 * Background intent handler that, for each delivered intent, logs the call time and posts a logout
 * notification built from string resources. It then forces a logout through the session manager
 * with the reason session_expired.
 */
package in.lansavik.android.base.network;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.util.Util;

public class LogoutService extends IntentService {

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public LogoutService() {
        super("LogoutService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.e("LogoutService", "Logout service has been called at " + System.currentTimeMillis());
        // Show logout notification to the user.
        Util.showLogoutNotification(this, getString(R.string.logout_notification_title), getString(R.string.logout_notification_msg));
        // Force logout.
        ApiClient.getSessionManager().logout(this, false, true, "session_expired");
    }
}
