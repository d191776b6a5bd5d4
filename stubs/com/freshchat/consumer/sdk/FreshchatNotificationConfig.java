// Stand-in for Freshchat's FreshchatNotificationConfig: icon and priority of support-chat notifications.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {
    private int smallIcon;
    private int priority;

    public FreshchatNotificationConfig setSmallIcon(int icon) {
        smallIcon = icon;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
