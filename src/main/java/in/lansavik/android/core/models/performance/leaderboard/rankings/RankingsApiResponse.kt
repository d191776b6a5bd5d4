/*
 * Wraps a RankingsResult with a status string; both default null.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class RankingsApiResponse(
    val result: RankingsResult? = null,
    val status: String? = null
)
