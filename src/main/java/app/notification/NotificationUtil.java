/*
 * Static helpers for push notifications: checking and cancelling system notifications, building
 * the sync notification, mapping action types to icons, storing an unread count and routing taps.
 * handleNotificationClick is the main path. A tap on the notification body goes either to the lead
 * state update screen or to NotificationCtaHandler's deeplink handling. A button tap goes through
 * the same handler, after the chosen button is stored via setNotificationData. Each path logs an
 * analytics event and, when clickedAsNotification is set, requests the notification's or button's
 * track URL against the configured base URL.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.notification.PushNotification;
import in.lansavik.android.core.models.notification.PushNotificationData;
import in.lansavik.android.core.models.outcome.OutcomeRequest;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.StringExtensionKt;

import analytics.logging.AnalyticsLogger;
import app.config.DataController;
import app.network2.NetworkClient;
import app.tracking.journey.JourneyManager;

public class NotificationUtil {

    /**
     * Returns true only if the app's notifications are on and none of its channels has importance
     * IMPORTANCE_NONE; a single blocked channel makes the whole answer false.
     */
    public static boolean areNotificationsEnabled() {
        NotificationManager notificationManager = (NotificationManager) VymoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.areNotificationsEnabled()) {
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Builds the base property map that NotificationCtaHandler extends; a null notification gives
     * an empty map. The instrumentation attributes are added last, so a key they share with the
     * fixed keys overwrites that value.
     */
    public static Properties buildInstrumentationProps(PushNotification notification) {
        Properties properties = new Properties();
        if (notification != null) {
            properties.put(InstrumentationManager.NotificationProperties.notification_type.toString(), notification.getSmartAlertType());
            properties.put(InstrumentationManager.NotificationProperties.notification_id.toString(), notification.getType());
            if(notification.getParams() != null){
                properties.put(InstrumentationManager.NotificationProperties.notification_activity.toString(), notification.getParams().getActivity());
            }
            if (!Util.isMapEmpty(notification.getInstrumentationAttribute())) {
                properties.putAll(notification.getInstrumentationAttribute());
            }
        }
        return properties;
    }

    /**
     * Maps a button action type to a drawable, and unknown types fall back to ic_error. For
     * "outcome" the params string is parsed as an OutcomeRequest and its code is looked up; a
     * lookup result of 0 also falls back to ic_error.
     */
    public static int getActionIcon(String actionType, String actionParamsAsString) {
        if (actionType.equals("directions")) {
            return R.drawable.ic_navigation;
        } else if (actionType.equals("call")) {
            return R.drawable.call_24px;
        } else if (actionType.equals("update-state")) {
            return R.drawable.ic_refresh;
        } else if (actionType.equals("view-details")) {
            return R.drawable.ic_error;
        } else if (actionType.equals("reschedule")) {
            return R.drawable.ic_calendar;
        } else if (actionType.equals("remind")) {
            return R.drawable.ic_reminder;
        } else if (actionType.equals("browser")) {
            return R.drawable.ic_open_in_browser;
        } else if (actionType.equals("outcome")) {
            OutcomeRequest request = Gson.getInstance().fromJson(actionParamsAsString, OutcomeRequest.class);
            int code = Util.getImageByCode(request.getCode());
            if (code != 0)
                return code;
            return R.drawable.ic_error;
        } else if (actionType.equals("ack")) {
            return R.drawable.ic_done;
        }
        return R.drawable.ic_error;
    }

    /**
     * A null title or message falls back to string resources. Channel "1" is created with high
     * importance only when absent, so later calls reuse the existing channel as it is. A tap opens
     * the app's launch intent, using notificationCode as the PendingIntent request code and
     * intentFlags passed through Util.getPendingIntentFlag.
     */
    public static Notification buildSyncNotification(Context context, String title,
                                                     String message, int notificationCode, int intentFlags) {
        title = title != null ? title : StringExtensionKt.getStringWhitelabel(context, R.string.sync_service_title);
        message = message != null ? message : context.getString(R.string.sync_service_description);
        NotificationCompat.Builder builder = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_NAME = StringExtensionKt.getStringWhitelabel(context, R.string.vymo_notification);
        if (manager.getNotificationChannel("1") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("1", NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        builder = new NotificationCompat.Builder(context, "1");
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, notificationCode,
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                        Util.getPendingIntentFlag(intentFlags));
        builder.setContentTitle(title)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        return builder.build();
    }

    /**
     * Returns the stored unread count, or 0 when none has been saved; it reads the same preference
     * file and key that saveNotificationCount writes.
     */
    public static Integer getNotificationCount(Context context) {
        if (Util.getObjectFromPersonalSharedPrefs("notification", "notification_count", Integer.class) != null) {
            Integer count = Util.getObjectFromPersonalSharedPrefs("notification", "notification_count", Integer.class);
            return count != null ? count : 0;
        } else {
            return 0;
        }
    }

    public static int getNotificationIcon() {
        return R.drawable.icon_silhouette;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
     * activity.
     */
    public static Intent buildViewIntent(final String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The whole params object goes as JSON under "input", with the next state, code and title as
     * separate extras. "read_input_value" is set only when the params carry a last update type.
     */
    private static Intent buildUpdateLeadIntent(final Context context, final ActionButtonParams param,
                                                final String leadName) {
        final Intent intent = new Intent(context, UpdateLeadStateActivity.class);
        intent.putExtra("input",
                Gson.getInstance().toJson(param));
        intent.putExtra("next_state", param.getNextUpdateState());
        intent.putExtra("fetch_lead", true);
        intent.putExtra("title", leadName);
        intent.putExtra("code", param.getCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (param.getLastUpdateType() != null) {
            intent.putExtra("read_input_value",
                        Util.isReadingInputValueAllowed(param.getLastUpdateType()));
        }
        return intent;
    }

    /**
     * A null context returns before any journey starts. Otherwise a "vo_update" journey is started
     * first, and the destroy flags let the update screen end it when the screen closes.
     */
    public static void openUpdateLeadState(final Context context, final ActionButtonParams params) {
        if (context == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("journey_type", "vo_update");
        b.putString("journey_start", "notification_cta");
        JourneyManager.getInstance().startPlainJourney(b);
        Intent intent = buildUpdateLeadIntent(context, params, null);
        intent.putExtra("end_journey_on_destory", true);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        context.startActivity(intent);
    }

    public static void handleNotificationClick(final Context context, final PushNotification notification,
                                               final int clickedButtonIndex ,final boolean clickedAsNotification, final String pushType) {
        // A notification id of 0 is replaced by -1 in both the crash messages and the data passed
        // to the handler.
        final int currentNotificationId = notification.getId() != 0 ? notification.getId() : -1;
        final NotificationCtaHandler notificationDeeplinkHandler = new NotificationCtaHandler(context);
        // -1 means the notification itself was clicked rather than one of its buttons
        if (clickedButtonIndex == -1) {
            // Without params there is nothing to route, so the case is recorded as a non-fatal
            // crash and no track URL is sent.
            if (notification.getParams() == null) {
                Util.recordNonFatalCrash("notification param is not available for notification id: " + currentNotificationId + " : " + DataController.getClientName() + " : " + DataController.getStrippedGoalsText());
                return;
            }

            // Type "0" opens the lead state update screen directly. Every other type is resolved
            // by the deeplink handler.
            if ("0".equals(notification.getType())) {
                openUpdateLeadState(context, notification.getParams());
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item).addProperty("screen_name","update_lead_state").log();
            } else {
                // A User is built only when the notification carries a user code; otherwise the
                // handler receives null.
                User user = null;
                if (notification.getUserCode() != null) {
                    user = new User();
                    user.setCode(notification.getUserCode());
                    user.setRegion(notification.getUserRegion());
                }
                // setNotificationData is not called on this path, so if the handler reaches
                // launch, its analytics carry no notification or button properties.
                notificationDeeplinkHandler.handleNotification(context,
                        new PushNotificationData(notification.getParams(), currentNotificationId), user);
            }
            if (clickedAsNotification) {
                sendTrackUrl(context, notification.getTrackUrl());
            }
        } else {
            ActionButtons[] buttons = notification.getButtons();
            // A missing buttons array, or an index at or past its end, ends the click with no
            // event and no track call.
            if (buttons != null && clickedButtonIndex < buttons.length) {
                final ActionButtons button = buttons[clickedButtonIndex];
                String buttonText = button.getCode();
                if (button.getParams() == null) {
                    Util.recordNonFatalCrash("button param is not available for button for notification id: "
                            + currentNotificationId + clickedButtonIndex + " client: " + DataController.getClientName() + " : " + DataController.getStrippedGoalsText());
                    return;
                }

                String ctaScreenName = button.getText();

                User user = null;
                if (notification.getUserCode() != null) {
                    user = new User();
                    user.setCode(notification.getUserCode());
                    user.setRegion(notification.getUserRegion());
                }
                // The chosen button is stored before routing, so launch can add the button's text,
                // code and params id to the click event.
                notificationDeeplinkHandler.setNotificationData(notification, button);
                String screenName;
                // A process action of "daisy_chain", compared ignoring case, routes through
                // handleNotificationButton; every other case goes through handleButton with the id
                // and user. Either way, the returned screen name is logged below.
                if (notification.getParams() != null && notification.getParams().getProcess() != null
                        && !android.text.TextUtils.isEmpty(notification.getParams().getProcess().getAction())
                        && "daisy_chain".equalsIgnoreCase(notification.getParams().getProcess().getAction())) {
                    screenName = notificationDeeplinkHandler.handleNotificationButton(button, notification);
                }else {
                    screenName = notificationDeeplinkHandler.handleButton(button, currentNotificationId, user);

                }
                // Buttons with code "view-details" skip the list item event, but their track URL
                // is still sent when clickedAsNotification is set.
                if (!buttonText.equals("view-details")) {
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item)
                            .addProperty("screen_name", screenName)
                            .addProperty("cta_name", ctaScreenName).log();
                }
                if (clickedAsNotification) {
                    sendTrackUrl(context, button.getTrackUrl());
                }
            }
        }
    }

    public static void saveNotificationCount(int count) {
        Util.putObjectToPersonalSharedPrefs("notification", "notification_count", count, null);
    }

    /**
     * Only type "1" notifications are checked. A periodic lead refresh is scheduled once for each
     * "referrals" entry in the process sources.
     */
    public static void handleReferralSources(PushNotification body) {
        if ("1".equals(body.getType())) {
            ActionButtonParams params = body.getParams();
            if (params != null && params.getProcess() != null
                    && params.getProcess().getParam() != null
                    && params.getProcess().getParam().getSources() != null) {
                String[] sources = params.getProcess().getParam().getSources();
                if (sources != null && sources.length > 0) {
                    for (String source : sources) {
                        if ("referrals".equals(source)) {
                            LeadUtil.schedulePeriodicRefresh(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Send tracking url
     */
    private static void sendTrackUrl(Context context, String trackUrl) {
        // A null track URL sends nothing. Otherwise the path is appended to the base URL and
        // fetched with a GET.
        if (trackUrl != null) {
            Log.e("NotificatioUtil","track Url: " +  DataController.getBaseUrl() + trackUrl);
            NetworkClient.get(DataController.getBaseUrl() + trackUrl);
        }
    }
}
