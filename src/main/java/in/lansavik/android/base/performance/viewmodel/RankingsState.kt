/*
 * Models a rankings list as loading, loaded or failed. Loading tracks separate flags for the list
 * and the next page. Data carries the result, its leaderboard and a noMoreData flag that defaults
 * to false.
 */
package `in`.lansavik.android.base.performance.viewmodel

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.RankingsResult

sealed interface RankingsState {
  /**
   * Both flags are vars, so code holding this instance can change them without creating a new
   * state.
   */
  data class Loading(var isLoadingList: Boolean = false, var isLoadingNext: Boolean = false) :
      RankingsState

  data class Data(
      var result: RankingsResult?,
      val leaderboard: CodeName,
      var noMoreData: Boolean = false
  ) : RankingsState

  data class Failed(val error: ErrorData?) : RankingsState
}
