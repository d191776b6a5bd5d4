/*
 * Holds UI state for an insights summary: insights, the chosen perspective, chip filters, two
 * click listeners and skip/limit paging values.
 */
package `in`.lansavik.android.base.model.performance.insights

import android.view.View
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective

/**
 * skip defaults to 0 and limit to 5; all fields but title are mutable.
 */
data class InsightsSummaryViewData(
    val title: String? = null,
    var insights: List<Insight> = mutableListOf(),
    var perspective: Perspective? = null,
    var chipFilterInvoker: ChipFiltersView.ChipFiltersViewModel? = null,
    var skip: Int = 0,
    var limit: Int = 5,
    var onPerspectiveInfoClickListener: View.OnClickListener? = null,
    var onNudgeClickListener: View.OnClickListener? = null
)
