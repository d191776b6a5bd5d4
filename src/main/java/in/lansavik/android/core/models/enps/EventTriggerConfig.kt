/*
 * Trigger settings with frequency entries keyed by string, an enabled flag that defaults to false,
 * and a nullable event list.
 */
package `in`.lansavik.android.core.models.enps

data class EventTriggerConfig(
    val frequencyConfig: HashMap<String, EnpsFrequencyConfig>,
    val enabled: Boolean = false,
    val events: List<EnpsEvent>?
)
