/*
 * Describes one item on the insights screens, where viewType picks the layout. All other fields
 * are optional, so each item fills only the payload its type needs, such as a summary, a row or an
 * entity row.
 */
package `in`.lansavik.android.base.model.performance.insights

data class InsightsCard(
    val viewType: Int,
    val id : String? = null,
    var shimmerCard: Boolean = false,
    var errorMessage: String? = null,
    var insightsSummary : InsightsSummaryViewData? = null,
    val insightRow: InsightRow? = null,
    val teamInsightsScreenViewData: TeamInsightsScreenViewData? = null,
    val entityRow: EntityRow? = null
){
    /**
     * The codes 101 to 109 are all distinct, so a viewType value never matches two holder or
     * screen kinds.
     */
    companion object {
        const val VIEW_HOLDER_TYPE_INSIGHTS_CARROUSEL_CARD  = 101

        const val VIEW_HOLDER_TYPE_INSIGHTS_SUMMARY_SINGLE_ROW = 102

        const val VIEW_SCREEN_TYPE_ENTITIES_LIST = 103

        const val VIEW_HOLDER_TYPE_ENTITIES_LIST_SINGLE_ROW = 104

        const val VIEW_HOLDER_TYPE_LIST_SHIMMER = 105

        const val VIEW_SCREEN_TYPE_ENTITIES_BREAKDOWN = 106

        const val VIEW_HOLDER_TYPE_ENTITIES_BREAKDOWN_SINGLE_ROW = 107

        const val VIEW_SCREEN_TYPE_INSIGHTS_BREAKDOWN = 108

        const val VIEW_HOLDER_TYPE_INSIGHTS_BREAKDOWN_ROW = 109

        const val ID_UN_COMPUTED_INSIGHTS_SUMMARY_CARROUSEL = "ID_UN_COMPUTED_INSIGHTS_SUMMARY_CARROUSEL"
    }
}
