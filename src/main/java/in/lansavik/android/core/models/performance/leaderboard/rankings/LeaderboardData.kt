/*
 * One entry: name, icon, and a value defaulting to 0.0.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class LeaderboardData(
    val name: String? = null,
    val icon: String? = null,
    val value: Double? = 0.0
)
