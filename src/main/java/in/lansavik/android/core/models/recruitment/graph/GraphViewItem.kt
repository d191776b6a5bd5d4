package `in`.lansavik.android.core.models.recruitment.graph

/**
 * Domain model for Graph type card.
 * Plots may contain a sub plot as well
 */
data class GraphViewItem(
    val order: Int? = null,
    val name: String? = null,
    val code: String? = null,
    val cardType: String? = null,
    val graphType: String? = null,
    var plots: List<PlotItem>? = null,
    var refresh: Boolean = true
)
