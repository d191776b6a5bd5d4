/*
 * Holds read-only two-factor settings: identifiers, auth type, OTP length and resend rules. The
 * class has no setters or constructor, so its fields are filled by whatever writes them directly.
 */
package in.lansavik.android.base.model.TwoFactorAutentication;

public class TwoFaContext {

    private String twoFaId;

    private String appKey;

    private String appId;

    private int otpDigits;

    private int maxOtpRequestThreshold;

    private boolean resendOtp;

    private int resendOtpTimerSecs;

    private String authType;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthType() {
        return authType;
    }

    public int getOtpDigits() {
        return otpDigits;
    }

    /**
     * Returns maxOtpRequestThreshold under the resend-count name.
     */
    public int getResendOtpCount() {
        return maxOtpRequestThreshold;
    }

    public int getResendOtpTimerSecs() {
        return resendOtpTimerSecs;
    }

    public String getTwoFaId() {
        return twoFaId;
    }

    public boolean isResendOtp() {
        return resendOtp;
    }
}
