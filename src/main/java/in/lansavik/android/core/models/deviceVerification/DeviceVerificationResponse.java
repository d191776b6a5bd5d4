/*
 * Result of a device verification step on top of the base response. It carries a message, a
 * success flag, the OTP length, a resend countdown in seconds and the remaining resend and
 * verification attempts.
 */
package in.lansavik.android.core.models.deviceVerification;

import in.lansavik.android.core.models.network.BaseResponse;

public class DeviceVerificationResponse extends BaseResponse {
    private String message;
    /**
     * Number of digits expected in the OTP; it is 0 if never set.
     */
    private int otpDigits;
    private int resendAttemptsRemaining;
    private int resendOtpTimerSecs;
    /**
     * Primitive, so it reads false unless set.
     */
    private boolean success;
    private int verificationAttemptsRemaining;

    public String getMessage() {
        return message;
    }

    public int getOtpDigits() {
        return otpDigits;
    }

    public int getResendAttemptsRemaining() {
        return resendAttemptsRemaining;
    }

    public int getResendOtpTimerSecs() {
        return resendOtpTimerSecs;
    }

    public int getVerificationAttemptsRemaining() {
        return verificationAttemptsRemaining;
    }

    public boolean isSuccess() {
        return success;
    }
}
