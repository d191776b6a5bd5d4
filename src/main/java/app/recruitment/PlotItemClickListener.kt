/*
 * Single-method callback for a tapped plot item and its group title; being a fun interface, it can
 * be given as a lambda.
 */
package app.recruitment

import `in`.lansavik.android.core.models.recruitment.graph.PlotItem

fun interface PlotItemClickListener {
    fun onPlotItemClick(plotItem: PlotItem, title: String?)
}
