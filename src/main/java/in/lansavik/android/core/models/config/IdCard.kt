/*
 * Wraps a nullable enabled flag, which isEnabled reports as false when it is null.
 */
package `in`.lansavik.android.core.models.config

data class IdCard(private val enabled: Boolean?) {

    val isEnabled: Boolean
        get() = enabled ?: false
}
