/*
 * Holds rankings data or an error, plus the view type, a next map and keyed SortOptions.
 */
package `in`.lansavik.android.core.models.performance.leaderboard.rankings

import `in`.lansavik.android.core.models.inputfields.InputFieldType

data class RankingsResult(
    val next: Map<String, Any>? = null,
    val error: ErrorData? = null,
    val rankingListViewType: InputFieldType? = null,
    val data: Data? = null,
    val sortOptions: Map<String, SortOptions>? = null
)
