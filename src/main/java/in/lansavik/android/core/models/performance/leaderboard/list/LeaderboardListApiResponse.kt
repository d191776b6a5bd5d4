/*
 * Wraps a leaderboard list reply; both result and status default to null.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.list

data class LeaderboardListApiResponse(
  val result: LeaderboardResult? = null,
  val status: String? = null
)
