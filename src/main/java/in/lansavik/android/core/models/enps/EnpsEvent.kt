/*
 * Immutable value holding one event's code, type, intervention, nested settings, and frequency
 * setting kept as text.
 */
package `in`.lansavik.android.core.models.enps

data class EnpsEvent(
    val code : String,
    val type : String,
    val intervention : String,
    val config : EnpsEventConfig,
    val frequencyConfig : String
)
