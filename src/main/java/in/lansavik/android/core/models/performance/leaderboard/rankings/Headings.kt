/*
 * Holds optional heading labels for the rank, name and points columns.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class Headings(
    val rank: String? = null,
    val name: String? = null,
    val points: String? = null
)
