package `in`.lansavik.android.core.models.performance.leaderboard.rankings

/**
 * Relevant information for rendering a list in UI for leaderboard/rankings
 */
data class Table(
    var data: List<DataItem>? = listOf(),
    val headings: Headings? = null,
    val title: String? = null
)
