// Stand-in for the Freshchat support-chat SDK: keeps the user, config and unread count, and broadcasts its events to the app.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Freshchat {
    static final String ACTION_EVENTS = "com.freshchat.consumer.sdk.FreshchatEvents";
    static final String ACTION_MESSAGE_COUNT_CHANGED = "com.freshchat.consumer.sdk.MessageCountChanged";
    /** A push message is a support-chat message when its data names this source. */
    static final String SOURCE_KEY = "source";
    static final String SOURCE_FRESHCHAT = "freshchat";
    private static final String TAG = "Freshchat";

    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private FreshchatNotificationConfig notificationConfig;
    private String externalId;
    private String pushToken;
    private int unreadCount;

    private Freshchat(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    private void checkInitialised() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat.init has not been called");
        }
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInitialised();
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInitialised();
        userProperties.putAll(properties);
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInitialised();
        this.externalId = externalId;
        if (restoreId != null && !restoreId.isEmpty()) {
            user.setRestoreId(restoreId);
        }
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, unreadCount);
    }

    /** Forgets the user, its properties and its unread messages. */
    public static void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.user = new FreshchatUser();
        chat.userProperties.clear();
        chat.externalId = null;
        chat.unreadCount = 0;
    }

    /** Records the FAQ request and reports it as an FAQ list opening. */
    public static void showFAQs(Context context, FaqOptions options) {
        Map<String, Object> properties = new HashMap<>();
        Log.i(TAG, "FAQs requested for tags " + options.getFilterTags());
        getInstance(context).broadcastEvent(new Event(Event.EventName.FCEventFAQListOpen, properties));
    }

    public static boolean isFreshchatNotification(RemoteMessage message) {
        return message != null && SOURCE_FRESHCHAT.equals(message.getData().get(SOURCE_KEY));
    }

    /** Counts a support-chat push as one more unread message and tells the app. */
    public static void handleFcmMessage(Context context, RemoteMessage message) {
        Freshchat chat = getInstance(context);
        chat.unreadCount++;
        Intent intent = new Intent(ACTION_MESSAGE_COUNT_CHANGED);
        intent.setPackage(chat.context.getPackageName());
        chat.context.sendBroadcast(intent);
    }

    public static Event getEventFromBundle(Bundle bundle) {
        return bundle == null ? null : Event.fromBundle(bundle);
    }

    private void broadcastEvent(Event event) {
        Intent intent = new Intent(ACTION_EVENTS);
        intent.setPackage(context.getPackageName());
        intent.putExtras(event.toBundle());
        context.sendBroadcast(intent);
    }
}
