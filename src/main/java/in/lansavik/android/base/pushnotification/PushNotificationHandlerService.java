/*
 * Builds the intents that notification taps and dismissals fire, and handles the tap work in a
 * background IntentService. Dismissal goes to NotificationDismissedReceiver, and taps on the body
 * or a button go to NotificationTrampolineActivity. A notification is passed between these parts
 * as JSON in the "data" extra. When an intent reaches onHandleIntent, it handles the click first,
 * then the referral sources, and cancels the notification last.
 */
package in.lansavik.android.base.pushnotification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationUtil;

import in.lansavik.android.base.main.NotificationTrampolineActivity;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.notification.PushNotification;

public class PushNotificationHandlerService extends IntentService {

    private final String tag = getClass().getSimpleName();

    public PushNotificationHandlerService() {
        super("PushNotificationHandlerService");
    }

    /**
     * The notification id is the request code, so each notification gets its own one-shot
     * dismissal broadcast instead of replacing another's.
     */
    public static PendingIntent getDismissPendingIntent(Context context, PushNotification notification) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("notification", Gson.getInstance().toJson(notification));
        return PendingIntent.getBroadcast(context.getApplicationContext(), notification.getId(), intent, Util.getPendingIntentFlag(PendingIntent.FLAG_ONE_SHOT));
    }

    /**
     * The extra keys here ("which-button", "track-me", "source") are the ones onHandleIntent
     * reads, and they differ from the trampoline's keys.
     */
    public static Intent createHandlerIntent(Context context, PushNotification notification, int whichActionButton, boolean isTrackMe, String source) {
        Intent intent = new Intent(context, PushNotificationHandlerService.class);
        intent.putExtra("data", Gson.getInstance().toJson(notification));
        intent.putExtra("which-button", whichActionButton);
        intent.putExtra("track-me", isTrackMe);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * The caller picks the request code. With FLAG_CANCEL_CURRENT, an older pending intent under
     * the same code is cancelled and replaced, so its stale extras are not reused.
     */
    public static PendingIntent getTrampolinePendingIntent(Context context, PushNotification notification, int whichButton,
                                                    boolean isTrackMe, int requestCode) {
        Intent pushNotificationIntent = new Intent(context, NotificationTrampolineActivity.class);
        pushNotificationIntent.putExtra("track_me_enable", isTrackMe);
        pushNotificationIntent.putExtra("which_button_index", whichButton);
        pushNotificationIntent.putExtra("data", Gson.getInstance().toJson(notification));
        return PendingIntent.getActivity(context, requestCode, pushNotificationIntent, Util.getPendingIntentFlag(PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Intents without the "data" JSON cannot be turned back into a notification, so they are
        // ignored.
        if (!intent.hasExtra("data")) {
            return;
        }

        String notificationJsonBytes = intent.getStringExtra("data");
        // If the extras are missing, the defaults are button -1 and tracking on.
        int whichActionButton = intent.getIntExtra("which-button", -1);
        boolean isTrackMe = intent.getBooleanExtra("track-me", true);
        String source = intent.getStringExtra("source");

        PushNotification notification = Gson.getInstance().fromJson(notificationJsonBytes, PushNotification.class);

        NotificationUtil.handleNotificationClick(this, notification, whichActionButton, isTrackMe, source);
        NotificationUtil.handleReferralSources(notification);
        // Cancelling comes after the click and referral handling, and it uses the same id that was
        // shown.
        NotificationUtil.cancelNotification(this, notification.getId());
    }
}
