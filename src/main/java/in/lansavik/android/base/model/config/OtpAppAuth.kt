/*
 * Holds an enabled flag, exposed through isEnabled, plus retry and reset-time limits.
 */
package `in`.lansavik.android.base.model.config

data class OtpAppAuth(
  private val enabled: Boolean,
  val maxRetries: Int,
  val otpCountResetTimeMins: Int
) {
  fun isEnabled(): Boolean {
    return enabled
  }
}
