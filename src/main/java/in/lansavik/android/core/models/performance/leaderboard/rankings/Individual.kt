/*
 * Describes one participant by code and name, with rank and points held as LeaderboardData.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class Individual(
    val code: String? = null,
    val name: String? = null,
    val rank: LeaderboardData? = null,
    val points: LeaderboardData? = null
)
