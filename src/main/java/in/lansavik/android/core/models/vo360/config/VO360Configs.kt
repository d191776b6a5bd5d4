/*
 * Holds a disable flag that defaults to true, plus optional CTA and tab lists.
 */
package `in`.lansavik.android.core.models.vo360.config

data class VO360Configs(
    val disable: Boolean = true,
    val globalCtas: List<String>?,
    val tabs: List<TabConfig>?,
)
