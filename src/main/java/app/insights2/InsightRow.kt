/*
 * Holds the data for one insight row: the insight, its perspective, an optional metric card, a
 * divider flag and listeners for row and nudge clicks.
 */
package app.insights2

import android.view.View
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.performance.key.metrics.Card

data class InsightRow(
    val insight: Insight? = null,
    val perspective: Perspective? = null,
    var showDivider: Boolean = true,
    var onClickListener: View.OnClickListener? = null,
    var onNudgeClickListener: View.OnClickListener? = null,
    var metricCard: Card? = null
)
