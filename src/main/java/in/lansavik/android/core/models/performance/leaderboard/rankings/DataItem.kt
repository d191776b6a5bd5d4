/*
 * Describes one ranked row with code, name, description, points and a drill-down string map.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

/**
 * rank is non-null and defaults to 0, while points and drillDownMeta may be null.
 */
data class DataItem(
    val drillDownMeta: Map<String, String>? = mutableMapOf(),
    val code: String? = null,
    val rank: Int = 0,
    val description: String? = null,
    val name: String? = null,
    val points: Double? = 0.0
)
