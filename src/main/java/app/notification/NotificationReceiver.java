/*
 * Turns an incoming push payload into a PushNotification, records it in EventsTable, then acts on
 * its type string: it shows a system notification, posts an in-app event, logs out, starts the
 * location worker or runs a daisy-chain click. buildNotification creates channel "1" if it is
 * missing and sets the texts, an optional downloaded image, and the content, action and delete
 * pending intents. It also tracks "Notification Received". postNotification adds sound and lights,
 * pins the notification when it must always show, posts it under its id and raises the stored
 * count. Referral sources are handled after every type.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.segment.analytics.Properties;

import app.database.EventsTable;
import app.network2.NetworkClient;
import app.ui.model.LabelValue;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.pushnotification.PushNotificationHandlerService;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.notification.PushNotification;
import in.lansavik.android.core.models.util.StringUtils;

public class NotificationReceiver {

    /**
     * Each button's pending intent uses request code notificationId + i + 1, so they differ from
     * the content intent's code; for id 100 with three buttons the codes are 101, 102 and 103. The
     * index i tells the handler which button fired.
     */
    private static void addActionButtons(Context context, PushNotification notification, NotificationCompat.Builder builder) {
        ActionButtons[] actionButtons = notification.getButtons();
        if (actionButtons == null || actionButtons.length <= 0) return;
        int notificationId = notification.getId();
        int i = 0;
        for (ActionButtons action : actionButtons) {
            int imageResource = NotificationUtil.getActionIcon(action.getCode(), action.getExtraText());
            int pendingIntentId = notificationId + i + 1;
            PendingIntent deleteIntent = PushNotificationHandlerService.getTrampolinePendingIntent(context, notification, i, true, pendingIntentId);
            builder.addAction(imageResource, action.getText(), deleteIntent);
            i++;
        }
    }

    private static Notification buildNotification(Context context, PushNotification push) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification shares channel "1", which is created once and named after the title
        // of the notification that first needed it; later titles do not rename it.
        String channelId = "1";
        if (manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, push.getTitle(), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Title and text go through HTML conversion, while the expanded big text shows the raw
        // message.
        builder.setSmallIcon(NotificationUtil.getNotificationIcon())
                .setAutoCancel(push.isCancelable())
                .setContentTitle(StringUtils.htmlTextConversion(push.getTitle()))
                .setContentText(StringUtils.htmlTextConversion(push.getMessage()))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(push.getMessage()));
        // Because this runs after setStyle, a downloaded image replaces the big-text style with a
        // big-picture style.
        attachLargeIcon(context, push.getImageUrl(), builder);
        // The content tap uses index -1 (no button) and the notification id as its request code.
        builder.setContentIntent(PushNotificationHandlerService.getTrampolinePendingIntent(context, push, -1, true, push.getId()));
        addActionButtons(context, push, builder);
        // Tracking happens while building, so each built notification is reported as received.
        trackReceived(push);
        builder.setDeleteIntent(PushNotificationHandlerService.getDismissPendingIntent(context, push));
        return builder.build();
    }

    private static void trackReceived(PushNotification push) {
        Properties props = NotificationUtil.buildInstrumentationProps(push);
        props.put("ignore_common_properties", true);
        InstrumentationManager.trackEvent("Notification Received", props);
    }

    /**
     * Downloads the image synchronously on the calling thread. A null URL or a failed download
     * leaves the builder unchanged; otherwise the image is both the large icon and the expanded
     * picture, and the large icon is hidden when expanded.
     */
    private static void attachLargeIcon(Context context, String imageUrl, NotificationCompat.Builder builder) {
        if (imageUrl == null) {
            return;
        }
        Bitmap largeIcon = ImageUtil.downloadBitmap(context, imageUrl);
        if (largeIcon == null) {
            return;
        }
        builder.setLargeIcon(largeIcon)
               .setStyle(new NotificationCompat.BigPictureStyle()
                   .bigPicture(largeIcon)
                   .bigLargeIcon((Bitmap) null));
    }

    public static void handleReceivedNotification(Context context, Bundle data) {
        PushNotification notification = new PushNotification(data);
        EventData eventData = new EventData();
        eventData.setName("Notification");
        eventData.setCode("notification");
        eventData.setType("string");
        // The stored event line records id, title, message and whether the app's notifications are
        // enabled at the moment of receipt.
        EventsTable.getInstance().storeEvent(System.currentTimeMillis(), "notification", "id: " + notification.getId() +
          " Title: " + notification.getTitle() + " Message: " + notification.getMessage() +
          " enabled: " + NotificationManagerCompat.from(context).areNotificationsEnabled(), 1, context, eventData);
        int id = notification.getId();
        String type = notification.getType();
        boolean alwaysShow = notification.shouldAlwaysShow();
        // Type "0" with params opens the lead state update directly while the app is in the
        // foreground; otherwise it falls back to a system notification.
        if ("0".equals(type)) { //Update intent
            //Open update lead-state
            if (notification.getParams() != null && VymoApplication.isAppInForeground()) {
                NotificationUtil.openUpdateLeadState(context, notification.getParams());
            } else {
                postNotification(context, id, alwaysShow, buildNotification(context, notification));
            }
        } else if ("1".equals(type)) {
            ActionButtonParams params = notification.getParams();
            // A work-calendar settings push in the foreground is posted on EventBus as a
            // LabelValue of title and message instead of being shown.
            if (params != null && "workcalendar".equals(params.getCode()) && "settings".equals(params.getActivity()) && VymoApplication.isAppInForeground()) {
                de.greenrobot.event.EventBus.getDefault().post(new LabelValue(notification.getTitle(), notification.getMessage()));
            } else {
                postNotification(context, id, alwaysShow, buildNotification(context, notification));
            }
        } else if ("2".equals(type)) {
            //Display intent
            postNotification(context, id, alwaysShow, buildNotification(context, notification));
        } else if ("3".equals(type)) {
            //Logout the user
            NetworkClient.getInstance().logout(true, true, "push_notification");
        } else if ("4".equals(type)) {
            // Type "4" shows nothing; it only checks config and starts the location worker.
            Util.checkConfigAndStartLocationWorker();
        } else if (("6".equals(type) || "5".equals(type)) && notification.getParams() != null) {
            // For types "5" and "6", only a "daisy_chain" process action, matched without regard
            // to case, is acted on, as a click at index 0; any other action does nothing here.
            if (notification.getParams().getProcess() != null &&
                    !TextUtils.isEmpty(notification.getParams().getProcess().getAction()) &&
                    "daisy_chain".equalsIgnoreCase(notification.getParams().getProcess().getAction())) {
                NotificationUtil.handleNotificationClick(context, notification, 0, true, null);
            }
        }
        // Runs after every type branch, including those that show nothing.
        NotificationUtil.handleReferralSources(notification);
    }

    private static void postNotification(Context context, int id, boolean alwaysShow, Notification notification) {
        int defaults = notification.defaults;
        // Sound and lights are OR-ed into the existing defaults, so defaults already set are kept.
        defaults = defaults | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        notification.defaults = defaults;

        // Always-show notifications become ongoing and no-clear, so the user cannot swipe them
        // away.
        if (alwaysShow) {
            int flags = notification.flags;
            flags = flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification.flags = flags;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the notification's id replaces any shown notification with the same id.
        manager.notify(id, notification);
        NotificationUtil.saveNotificationCount(NotificationUtil.getNotificationCount(context) + 1); //Increment the stored count
    }

}
