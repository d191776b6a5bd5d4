/*
 * Request body for verifying an otp. The constructor takes encLoginId, encOtp and client, and
 * always sets deviceType to android and encrypted to true. The class has no getters or setters.
 */
package in.lansavik.android.core.models.login;

public class VerifyOtpRequest {
    private String client;
    private String encLoginId;
    private String deviceType;
    private String encOtp;
    private boolean encrypted;

    public VerifyOtpRequest(String encLoginId, String encOtp, String client) {
        this.encLoginId = encLoginId;
        this.encOtp = encOtp;
        this.client = client;
        this.deviceType = "android";
        this.encrypted = true;
    }
}
