/*
 * Holds the filter input fields, title and config choices returned for a leaderboard list.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.list

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * Both lists default to empty but may still be null, and only leaderboardConfigs is a var that can
 * be replaced later.
 */
data class LeaderboardResult(
  val filters: List<InputFieldType>? = emptyList(),
  val title: String? = null,
  var leaderboardConfigs: List<CodeName>? = emptyList()
)
