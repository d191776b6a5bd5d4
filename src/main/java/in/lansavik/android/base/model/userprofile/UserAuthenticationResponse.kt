/*
 * Holds an authentication reply with its status, message, remaining resend and verification
 * attempts, OTP digit count, resend timer in seconds and error details. Every field is nullable,
 * so readers must handle each one being absent.
 */
package `in`.lansavik.android.base.model.userprofile

data class UserAuthenticationResponse(
    val status: String?,
    val resendAttemptsRemaining: Int?,
    val verificationAttemptsRemaining: Int?,
    val message: String?,
    val otpDigits: Int?,
    val resendOtpTimerSecs: Int?,
    val title: String?,
    val error: String?,
    val errorCode: Int?,
    val authenticationError: String?
)
