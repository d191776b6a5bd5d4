/*
 * Holds OTP settings: an on/off flag, retry limit, reset minutes.
 */
package `in`.lansavik.android.core.models.config

data class OtpAppAuth(private val enabled: Boolean, val maxRetries: Int, val otpCountResetTimeMins: Int) {

    fun isEnabled(): Boolean {
        return enabled
    }
}
