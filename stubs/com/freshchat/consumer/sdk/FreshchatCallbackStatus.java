// Stand-in for Freshchat's FreshchatCallbackStatus: the outcome handed to an async callback.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus { STATUS_SUCCESS }
