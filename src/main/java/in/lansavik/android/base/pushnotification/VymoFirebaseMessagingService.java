/*
 * Receives Firebase Cloud Messaging messages and refreshed tokens. Messages that belong to the
 * chat SDK go to that SDK. All others are queued for BasePushNotificationIntentService, and silent
 * ones also acknowledge receipt and restart location tracking. A refreshed token is registered
 * only with the chat SDK.
 */
package in.lansavik.android.base.pushnotification;

import android.content.Intent;
import android.util.Log;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.location.LocationUpdateWorker;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.notification.PushNotification;

public class VymoFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("BBLS_VFMS", "onReceive has been called.");
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(VymoApplication.getAppContext(), remoteMessage);
        } else {
            // Queuing happens for every non-chat message, silent ones included, before the
            // silent-message check below.
            BasePushNotificationIntentService.enqueueNotification(this, remoteMessage.toIntent());
            Intent intent = remoteMessage.toIntent();
            if(null != intent) {
                // The notification is rebuilt from the message's extras only to read its type.
                PushNotification pushNotification = new PushNotification(intent.getExtras());
                String notificationType = pushNotification.getType();
                // "5" marks a silent notification
                if("5".equals(notificationType)){
                    // For a silent message, the server acknowledgement is sent first, then the
                    // foreground-service settings are captured, then the location work is queued
                    // and the config-dependent location worker is started.
                    Util.sendNotificationAckToServer(pushNotification);
                    Util.captureForeGroundServiceSettings("silent_notification");
                    LocationUpdateWorker.enqueue();
                    Util.checkConfigAndStartLocationWorker();
                }
            }
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d("BBLS_VFMS", "Refreshed token: ");
        Freshchat.getInstance(VymoApplication.getAppContext()).setPushRegistrationToken(refreshedToken);
    }
}
