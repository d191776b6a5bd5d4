/*
 * Request wrapping the single encOtp string sent to validate an OTP.
 */
package in.lansavik.android.base.model.userprofile;

public class UserPinValidateOtpRequest {
    private String encOtp;

    public String getEncOtp() {
        return encOtp;
    }

    public void setEncOtp(String encOtp) {
        this.encOtp = encOtp;
    }
}
