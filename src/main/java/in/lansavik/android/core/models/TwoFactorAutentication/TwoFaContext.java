/*
 * Read-only holder for two-factor settings: app id and key, auth type, the 2FA id, and OTP rules
 * such as digit count, resend permission, request limit and resend timer. Nothing in the class
 * assigns its fields, and it exposes getters only.
 */
package in.lansavik.android.core.models.TwoFactorAutentication;

public class TwoFaContext {

    private String appId;

    private String appKey;

    private String authType;

    private String twoFaId;

    private boolean resendOtp;

    private int otpDigits;

    private int maxOtpRequestThreshold;

    private int resendOtpTimerSecs;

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
     * Returns maxOtpRequestThreshold, the configured request limit, not a count of resends already
     * made; the getter name differs from the field.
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
