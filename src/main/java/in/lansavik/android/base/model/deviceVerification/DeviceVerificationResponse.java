/*
 * Extends the base response with the result of a one-time-code verification step: a message, a
 * success flag, the expected code length, the remaining resend and verification attempts, and a
 * resend timer.
 */
package in.lansavik.android.base.model.deviceVerification;

import in.lansavik.android.base.model.network.BaseResponse;

public class DeviceVerificationResponse extends BaseResponse {

    private String message;
    /**
     * Primitive fields default to false and 0, so an absent value reads as failure with no
     * attempts left and no timer.
     */
    private boolean success;
    private int otpDigits;
    private int resendAttemptsRemaining;
    private int resendOtpTimerSecs;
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
