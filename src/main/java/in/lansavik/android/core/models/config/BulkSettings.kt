/*
 * Holds nullable selection, grouping and summary task detail settings, all of them mutable.
 */
package `in`.lansavik.android.core.models.config

data class BulkSettings(
    var canSelect: Boolean?,
    var groupBy: String?,
    var summaryTaskDetails: SummaryTaskDetails?
)
