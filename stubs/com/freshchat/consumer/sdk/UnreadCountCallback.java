// Stand-in for Freshchat's UnreadCountCallback: receives the number of unread support messages.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int count);
}
