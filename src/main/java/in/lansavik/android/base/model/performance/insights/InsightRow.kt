/*
 * Pairs an insight and its perspective with the display state a list row needs: whether to draw a
 * divider, click handlers for the row and its nudge, and an optional metric card. The divider
 * flag, listeners and card are var, so they can be set after the row is built.
 */
package `in`.lansavik.android.base.model.performance.insights

import android.view.View
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective

data class InsightRow (
    val insight: Insight? = null,
    val perspective: Perspective? = null,
    var showDivider: Boolean = true,
    var onClickListener: View.OnClickListener? = null,
    var onNudgeClickListener : View.OnClickListener? = null,
    var metricCard: Card? = null,
)
