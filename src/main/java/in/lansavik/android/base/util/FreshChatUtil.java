/*
 * Connects the signed-in user to the Freshchat support SDK. initFreshChatSDK builds the SDK config
 * from AppConfig. initFreshChat then sends the user's name, email and properties, the notification
 * style, the user identity with its restore id, and the FCM push token. A restore id issued by the
 * SDK is posted to the server, and DataController's restore-id-sent flag makes later inits skip
 * the post once one has succeeded. The other helpers reset the user, open the FAQ screens filtered
 * by the configured tags, and fetch the unread message count, which is posted on the EventBus.
 */
package in.lansavik.android.base.util;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.settings.AppConfig;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.getvymo.android.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import de.greenrobot.event.EventBus;

import app.notification.NotificationUtil;
import analytics.logging.AnalyticsLogger;
import app.config.DataController;
import app.ui.model.IntValue;
import callbacks.TaskCallback;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.ftuj.FtujRequest;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshChatUtil {

    public static final String TAG = "FreshChatUtil";
    /**
     * Keys of the user properties map built in updateUserProperties.
     */
    public static final String CLIENT_LOCALE = "client_locale";
    public static final String USER_ROLE = "user_role";
    public static final String USER_TYPE = "user_type";

    /**
     * Fills the SDK's current user with a first name from getStrippedGoalsText and an email from
     * getStrippedCachedText, then writes it back. A MethodNotAllowedException is only logged, so
     * initFreshChat carries on.
     */
    private static void setUser(Context context) {
        FreshchatUser user = Freshchat.getInstance(context).getUser();
        user.setFirstName(DataController.getStrippedGoalsText());
        user.setEmail(DataController.getStrippedCachedText());
        try {
            Freshchat.getInstance(context).setUser(user);
        } catch (MethodNotAllowedException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
    }

    /**
     * Sends the client name, the client locale, the role when present and the analytics user type
     * as Freshchat user properties. The locale falls back to the default I18n config when none is
     * set.
     */
    private static void updateUserProperties(Context context) {
        Map<String, String> userProperties = new HashMap<>();
        userProperties.put("client", DataController.getClientName());
        userProperties.put(CLIENT_LOCALE, I18nUtil.getClientConfig().getLocale());
        // Role is added only when present, and the attribute is expected to hold a String.
        if (DataController.getUser().getAttributes().get("role") != null) {
            userProperties.put(USER_ROLE, DataController.getUser().getAttributes().get("role"));
        }
        userProperties.put(USER_TYPE, AnalyticsLogger.getUserType(DataController.getUser()));
        try {
            Freshchat.getInstance(context).setUserProperties(userProperties);
        } catch (MethodNotAllowedException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
    }

    private static void setNotificationProperties(Context context) {
        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setSmallIcon(NotificationUtil.getNotificationIcon())
                .setPriority(Notification.PRIORITY_MAX);
        Freshchat.getInstance(context).setNotificationConfig(freshchatNotificationConfig);
    }

    public static void initFreshChat(Context context) {
        setUser(context);
        updateUserProperties(context);
        setNotificationProperties(context);
        // Links the SDK session to the external id from getStrippedCachedText and to the restore
        // id currently stored on the DataController user.
        try {
            Freshchat.getInstance(context).identifyUser(DataController.getStrippedCachedText(), DataController.getUser().getRestoreId());
        } catch (MethodNotAllowedException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
        // The token fetch is asynchronous, so the push token may reach Freshchat after this method
        // has returned.
        setFirebaseToken(context);
        // The flag is raised only in sendRestoreId's success callback, so a failed or errored post
        // leaves it false and the next init tries again.
        if (!DataController.isRestoreIdSent()) { //Send restoreId to the server if not sent earlier.
            Log.e(TAG, "Send restore id from init " + DataController.getUser().getRestoreId());
            sendRestoreId(context);
        }
    }

    /**
     * Needs getFreshChatConfig to be non-null, because its app id and key are read directly.
     */
    public static void initFreshChatSDK(Context context) {
        // Points the SDK at the msdk.in.freshchat.com domain and turns on camera capture, gallery
        // selection and response expectation.
        FreshchatConfig freshchatConfig = new FreshchatConfig(AppConfig.getFreshChatConfig().getAppId(), AppConfig.getFreshChatConfig().getAppKey());
        freshchatConfig.setCameraCaptureEnabled(true)
                .setGallerySelectionEnabled(true)
                .setResponseExpectationEnabled(true)
                .setDomain("msdk.in.freshchat.com");
        Freshchat.getInstance(context).init(freshchatConfig);
    }

    public static void resetUser(Context context) {
        // Resets only when a Freshchat config exists and chat support is enabled; otherwise
        // nothing happens.
        if (AppConfig.getFreshChatConfig() != null && AppConfig.getFeatures() != null && AppConfig.getFeatures().getChatSupportConfig() != null && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
            Freshchat.resetUser(context);
        }
    }

    /**
     * Reads the restore id from the SDK's user, not from DataController. An empty id returns
     * before any request is built.
     */
    public static void sendRestoreId(final Context context) {
        FreshchatUser user = Freshchat.getInstance(context).getUser();
        final String restoreId = user.getRestoreId();
        Log.e(TAG, "Send restore id" + restoreId);
        if (TextUtils.isEmpty(restoreId)) {
            return;
        }
        // The request pairs the cached key value, sent as the code, with the restore id.
        FtujRequest ftujRequest = new FtujRequest();
        ftujRequest.setCode(DataController.getCachedKeyValue());
        ftujRequest.setRestoreId(restoreId);
        TaskCallback<BaseResponse> ftujCreateUserTaskCallback = new TaskCallback<BaseResponse>() {
            @Override
            public Context getActivity() {
                return context;
            }

            @Override
            public void onTaskEnd() {
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // A response counts as success only when its error field is empty; only then is
                // the id copied to the DataController user and the sent flag raised.
                if (TextUtils.isEmpty(baseResponse.getError())) {
                    DataController.getUser().setRestoreId(restoreId);
                    DataController.setRestoreIdSent(true);
                }
            }

            // Failure is ignored, so the sent flag stays false and a later initFreshChat resends
            // the id.
            @Override
            public void onFailure(String s) {
            }
        };
        // Posts the request, serialized to JSON, to the FTUJ map URL.
        new CachedJsonHttpTask<>(BaseResponse.class, ftujCreateUserTaskCallback, JsonHttpTask.Method.POST, BaseUrls.getFTUJMapUrl(), Gson.getInstance().toJson(ftujRequest)).start();
    }

    /**
     * Fetches the current FCM registration token asynchronously and hands it to Freshchat as the
     * push token. On failure it logs the exception and leaves the SDK token unchanged.
     */
    public static void setFirebaseToken(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                Freshchat.getInstance(context).setPushRegistrationToken(token);
                Log.d(TAG, "Setting firebase token to FreshChat");
            }
        });
    }

    /**
     * Opens the FAQs as a list, with contact-us shown both on FAQ screens and when an FAQ is
     * marked not helpful. The configured chat-support tags filter both the contact-us channels and
     * the FAQ categories, each under its own localized title. When that config is missing, an
     * empty list is used instead.
     */
    public static void showFAQs(Context context) {
        List<String> filteredByTagList = new ArrayList<>();
        if (AppConfig.getFeatures() != null && AppConfig.getFeatures().getChatSupportConfig() != null)
            filteredByTagList = AppConfig.getFeatures().getChatSupportConfig().getTags();
        FaqOptions faqOptions = new FaqOptions()
                .showFaqCategoriesAsGrid(false)
                .showContactUsOnFaqScreens(true)
                .showContactUsOnFaqNotHelpful(true)
                .filterContactUsByTags(filteredByTagList, context.getString(R.string.freshchat_activity_title_channel_list))
                .filterByTags(filteredByTagList, context.getString(R.string.freshchat_activity_title_category_list), FaqOptions.FilterType.CATEGORY);
        Freshchat.showFAQs(context, faqOptions);
    }

    /**
     * Copies the configured tags into a fresh list and asks the SDK for the unread count among
     * them. The count arrives on the SDK callback and is posted to the default EventBus as an
     * IntValue whatever the callback status, so callers get it there, not as a return value.
     */
    public static void unreadCount(Context context) {
        List<String> tags = new ArrayList<>();
        if (AppConfig.getFeatures() != null && AppConfig.getFeatures().getChatSupportConfig() != null)
            tags.addAll(AppConfig.getFeatures().getChatSupportConfig().getTags());
        Freshchat.getInstance(context).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, final int count) {
                EventBus.getDefault().post(new IntValue(count));
                Log.e(TAG, "Unread count - " + count);
            }
        }, tags);
    }
}
