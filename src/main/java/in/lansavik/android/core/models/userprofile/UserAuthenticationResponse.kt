/*
 * Holds an authentication reply with status, message, error details, remaining resend and
 * verification attempts, and OTP length and resend timer; every field is nullable and has no
 * default.
 */
package `in`.lansavik.android.core.models.userprofile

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
