package `in`.lansavik.android.core.models.performance.leaderboard.rankings

import `in`.lansavik.android.core.models.common.CodeName

/**
 * Stores the options to select from for updating the leaderboard
 */
data class SortOptions(
    val options: List<CodeName>? = listOf(),
    var value: String? = null
)
