/*
 * Wraps nullable update settings: a missing priority reads as empty and a missing enabled flag as
 * false.
 */
package `in`.lansavik.android.base.model.config

data class AppUpdate(
  private val enabled: Boolean?,
  private val priority: String?
) {
  fun getPriority(): String = priority ?: ""

  val isEnabled: Boolean
    get() {
      return if (enabled == null) {
        false
      } else {
        enabled
      }
    }
}
