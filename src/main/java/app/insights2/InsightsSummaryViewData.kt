/*
 * Holds a titled insights summary for one perspective, with chip filter state, skip and limit
 * values, and listeners for perspective info and nudge clicks.
 */
package app.insights2

import android.view.View
import `in`.lansavik.android.base.list.ChipFiltersView.ChipFiltersViewModel
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective

/**
 * The default insights list is created anew per instance, so adding to one summary never changes
 * another's.
 */
data class InsightsSummaryViewData(
    val title: String? = null,
    var insights: MutableList<Insight> = mutableListOf(),
    var perspective: Perspective? = null,
    var chipFilterInvoker: ChipFiltersViewModel? = null,
    var skip: Int = 0,
    var limit: Int = 5,
    var onPerspectiveInfoClickListener: View.OnClickListener? = null,

    var onNudgeClickListener: View.OnClickListener? = null
)
