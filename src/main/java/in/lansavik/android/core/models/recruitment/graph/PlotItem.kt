package `in`.lansavik.android.core.models.recruitment.graph

import `in`.lansavik.android.core.models.recruitment.funnel.GroupedRecordSets

/**
 * Count, subPlots and meta can be reassigned after construction; color is a resource id,
 * transparent by default.
 */
data class PlotItem(
    // the numerical value to be plotted
    var count: Int? = null,
    // color of the plot
    val color: Int = android.R.color.transparent,
    // name of the plot
    val title: String? = null,
    // nested sub plots
    var subPlots: MutableList<PlotItem>? = null,
    // sub list meta
    var meta : GroupedRecordSets? = null
)
