// Stand-in for Freshchat's FreshchatUser: the support-chat user's name, email and restore id.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String firstName;
    private String email;
    private String restoreId;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getRestoreId() {
        return restoreId;
    }

    void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }
}
