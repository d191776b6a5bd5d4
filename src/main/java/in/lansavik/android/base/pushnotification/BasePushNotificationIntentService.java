/*
 * Hands incoming push payloads to a background job that runs them through the app's notification
 * handling, but only while the user is logged in and the payload carries a "type" extra.
 */
package in.lansavik.android.base.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import app.config.DataController;
import app.notification.NotificationReceiver;

public class BasePushNotificationIntentService extends JobIntentService {

    private final String tag = getClass().getSimpleName();

    /**
     * Job id 1000 must stay the same for every enqueue of this class, because the job system
     * treats work for one class under one id as a single queue.
     */
    static void enqueueNotification(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, BasePushNotificationIntentService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (!DataController.isLoggedOut()) {
            Bundle bundle = intent.getExtras();
            // Payloads without extras or without a "type" key are dropped silently.
            if(bundle != null && bundle.containsKey("type")) {
                NotificationReceiver.handleReceivedNotification(this,bundle);
            }
        }
    }

}
