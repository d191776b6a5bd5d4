/*
 * Carries the optional user id and filter string for a leaderboard list request.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.list

data class LeaderboardListApiRequest(
    val userId: String?,
    val filters: String?
)
