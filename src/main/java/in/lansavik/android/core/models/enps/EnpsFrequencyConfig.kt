/*
 * Delay text and retry count; both have defaults, so the class can be built with no arguments.
 */
package `in`.lansavik.android.core.models.enps

data class EnpsFrequencyConfig(
    val delay: String = "",
    val maxRetries: Int = 0
)
