// Stand-in for Freshchat's MethodNotAllowedException: a user call made before the SDK was initialised.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
