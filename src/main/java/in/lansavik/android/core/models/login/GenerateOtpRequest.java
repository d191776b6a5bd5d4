/*
 * Request body for generating an otp. The login-id constructor fixes encrypted to true and
 * deviceType to android. The no-argument constructor leaves the login id and device type null and
 * encrypted false, and no setter can change them. Device id, otp and user email come only through
 * setters.
 */
package in.lansavik.android.core.models.login;

public class GenerateOtpRequest {
    private String encLoginId;
    private boolean encrypted;
    private String deviceType;
    private String deviceId;
    private String otp;
    private String userEmail;

    public GenerateOtpRequest() { }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public GenerateOtpRequest(String encLoginId) {
        this.encLoginId = encLoginId;
        encrypted = true;
        deviceType = "android";
    }
}
