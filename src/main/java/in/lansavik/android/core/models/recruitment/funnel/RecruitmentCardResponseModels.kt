/*
 * Defines a shared string constant naming the pipeline view graph type.
 */
package `in`.lansavik.android.core.models.recruitment.funnel

const val GRAPH_TYPE_PIPELINE_VIEW = "pipeline_view"
