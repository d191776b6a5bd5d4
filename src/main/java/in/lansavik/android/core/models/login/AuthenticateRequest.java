/*
 * Request body for the authentication calls. Each constructor fills a different subset of fields
 * and leaves the rest null or false. The five constructors cover an access-pin call, a bare
 * login-id call, a token call with refresh token and domain, a second-factor call that carries
 * either an otp or a url, and a password call. The two constructors that take device data wrap the
 * device info, network list and token into a new DeviceDetails, so they travel as one nested
 * object. Only the access token and the client can be read back.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.analytics.DeviceInformation;
import in.lansavik.android.core.models.analytics.NetworkInformation;

import java.util.List;

public class AuthenticateRequest {

    private String url;
    private String otp;
    private String type;
    private String twoFaId;
    private String timestamp;
    private String client;
    private String source;
    private String encLoginId;
    private String password;
    private String deviceId;
    private String deviceType;
    private DeviceDetails deviceDetails;
    private String accessToken;
    private String refreshToken;
    private boolean encrypted;
    private String accessPin;
    private String domain;

    public String getAccessToken() {
        return accessToken;
    }

    public String getClient() {
        return client;
    }

    /**
     * Access-pin variant. The caller decides the encrypted flag, and the password, device and
     * token fields stay null.
     */
    public AuthenticateRequest(String type, String client, String encLoginId, String accessPin, boolean encrypted, String timestamp, String source) {
        this.type = type;
        this.client = client;
        this.encLoginId = encLoginId;
        this.accessPin = accessPin;
        this.encrypted = encrypted;
        this.timestamp = timestamp;
        this.source = source;
    }

    /**
     * Minimal variant: every field except the login id and the encrypted flag stays null or false.
     */
    public AuthenticateRequest(String encLoginId, boolean encrypted) {
        this.encLoginId = encLoginId;
        this.encrypted = encrypted;
    }

    /**
     * Token variant. Encrypted is never assigned here, so it stays false.
     */
    public AuthenticateRequest(String client, String accessToken, String refreshToken, String type, String domain) {
        this.client = client;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.type = type;
        this.domain = domain;
    }

    public AuthenticateRequest(String client, String twoFaId, String source, String type, String timestamp,
                               DeviceInformation deviceInformation, List<NetworkInformation> netInfo,
                               String deviceToken, String otp, String url) {
        this.client = client;
        this.twoFaId = twoFaId;
        this.source = source;
        this.type = type;
        this.timestamp = timestamp;
        this.deviceDetails = new DeviceDetails(deviceInformation, netInfo, deviceToken);
        // An otp takes precedence, so when both otp and url are given the url is dropped. An otp
        // also forces encrypted to true. With only a url, encrypted stays false. With neither,
        // both otp and url stay null.
        if (otp != null) {
            this.otp = otp;
            this.encrypted = true;
        } else if (url != null)
            this.url = url;
    }

    public AuthenticateRequest(String type, String client, String encLoginId,
                               String password, String deviceType, String timestamp, String access_token, DeviceInformation deviceInfo, List<NetworkInformation> netInfo, String deviceToken, String deviceId) {
        this.type = type;
        this.client = client;
        this.encLoginId = encLoginId;
        this.password = password;
        this.deviceType = deviceType;
        this.timestamp = timestamp;
        this.accessToken = access_token;
        // Set to true every time, unlike the access-pin constructor, where the caller chooses.
        this.encrypted = true;
        this.deviceDetails = new DeviceDetails(deviceInfo, netInfo, deviceToken);
        this.deviceId = deviceId;
    }
}
