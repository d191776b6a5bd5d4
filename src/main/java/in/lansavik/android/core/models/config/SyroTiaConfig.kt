/*
 * Wraps a nullable pending external day count, which the getter returns as zero when it is null.
 */
package `in`.lansavik.android.core.models.config

class SyroTiaConfig(private val pendingExternalDays: Int?) {
    fun getPendingExternalDays(): Int = pendingExternalDays ?: 0
}
