package in.lansavik.android.base.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.notification.NotificationUtil;

import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.notification.PushNotification;

/**
 * This receiver tracks the dismissal of notifications.
 */

public class NotificationDismissedReceiver extends BroadcastReceiver {

    /**
     * Sends a dismissal event built from the notification's own instrumentation properties, with
     * the ignore flag added.
     */
    private void trackDismissed(PushNotification notification) {
        Properties map = NotificationUtil.buildInstrumentationProps(notification);
        map.put("ignore_common_properties", Boolean.TRUE);
        InstrumentationManager.trackEvent("Notification Dismissed", map);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Notification Dismissed", "onReceive: Notification Dismissed");
        // The "notification" extra holds the JSON written by
        // PushNotificationHandlerService.getDismissPendingIntent.
        PushNotification notification = Gson.getInstance().k(intent.getStringExtra("notification"),
                PushNotification.class);
        trackDismissed(notification);
    }
}
