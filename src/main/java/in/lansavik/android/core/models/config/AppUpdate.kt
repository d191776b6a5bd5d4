/*
 * Exposes nullable update settings with defaults: a null enabled flag reads as false and a null
 * priority as an empty string.
 */
package `in`.lansavik.android.core.models.config

data class AppUpdate(private val enabled: Boolean?, private val priority: String?) {

    val isEnabled: Boolean
        get() = enabled ?: false

    fun getPriority(): String = priority ?: ""

}
