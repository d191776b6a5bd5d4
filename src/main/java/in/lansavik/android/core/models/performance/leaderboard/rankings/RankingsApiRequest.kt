/*
 * Rankings request parameters; every field is nullable, and only disabledLeaderboard has a
 * default, false.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

data class RankingsApiRequest(
    val userId: String?,
    val leaderboardCode: String?,
    val rankingListViewType: String?,
    val next: Map<String, Any>?,
    val filters: String?,
    val sortOptions: Map<String, Any?>?,
    val disabledLeaderboard: Boolean? = false
)
