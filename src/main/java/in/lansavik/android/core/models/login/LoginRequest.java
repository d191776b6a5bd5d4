/*
 * Login request payload that fills part of itself during construction. Besides the given login id,
 * password, device id and timestamp, it always sets encrypted and randomPassword to true. It also
 * records Build.MANUFACTURER and the local clock.
 */
package in.lansavik.android.core.models.login;

import android.os.Build;

public class LoginRequest {

    private String encLoginId;
    private String password;
    private String deviceId;
    private boolean encrypted;
    private String timestamp;
    private  String manufacturer;
    private boolean randomPassword;
    private String localTimestamp;

    public LoginRequest(String encLoginId, String password, String deviceId, String timestamp) {
        this.encLoginId = encLoginId;
        this.password = password;
        this.deviceId = deviceId;
        this.encrypted = true;
        this.timestamp = timestamp;
        this.manufacturer = Build.MANUFACTURER;
        this.randomPassword = true;
        // Two timestamps coexist. timestamp is whatever the caller passes, and localTimestamp is
        // the device clock at construction in milliseconds, stored as text; for example, a clock
        // value of 42 becomes the string 42.
        localTimestamp = String.valueOf(System.currentTimeMillis());
    }
}
