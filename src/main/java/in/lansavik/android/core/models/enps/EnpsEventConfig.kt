/*
 * Per-event settings with a name, trigger value, enabled flag, and nullable module and
 * state-update settings.
 */
package `in`.lansavik.android.core.models.enps

data class EnpsEventConfig(
    val name: String,
    val module: String?,
    val onEvent: String,
    val enabled: Boolean,
    val updateStateConfig: UpdateStateConfig?
)
