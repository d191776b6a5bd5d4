/*
 * Request holding one encrypted OTP string, which is null until setEncOtp is called.
 */
package in.lansavik.android.core.models.userprofile;

public class UserPinValidateOtpRequest {

    private String encOtp;

    public String getEncOtp() {
        return encOtp;
    }

    public void setEncOtp(final String encOtp) {
        this.encOtp = encOtp;
    }
}
