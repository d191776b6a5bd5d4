/*
 * Models a leaderboard screen as loading, loaded with an optional result and selected leaderboard
 * code, or failed with an optional message.
 */
package `in`.lansavik.android.base.performance.viewmodel

import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardResult

sealed interface LeaderboardState {
  data object Loading : LeaderboardState

  data class Data(val result: LeaderboardResult?, val selectedLeaderboardCode: String?) :
      LeaderboardState

  data class Failed(val message: String?) : LeaderboardState
}
