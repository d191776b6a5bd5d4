/*
 * Describes one list card: a view type plus optional payloads (summary, insight row, team screen
 * data or entity row), a shimmer flag or an error message.
 */
package app.insights2

data class InsightsCard(
    val viewType: Int,
    val cardId: String? = null,
    var shimmerCard: Boolean = false,
    var errorMessage: String? = null,
    var insightsSummary: InsightsSummaryViewData? = null,
    val insightRow: InsightRow? = null,
    val teamInsightsScreenViewData: TeamInsightsScreenViewData? = null,
    val entityRow: EntityRow? = null
) {
    companion object
}
