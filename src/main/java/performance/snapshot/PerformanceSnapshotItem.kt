/*
 * Turns a PerfSnapShotCard into display fields for one snapshot card. The init block sets
 * errorMessage when the card result carries an error, copies type and title, and then fills fields
 * by type. "metric" cards get frequency, value, target, progress and a value text;
 * "leaderboard-myranking" cards get the first row's rank and a plain-text description; any other
 * type keeps the defaults. clickListener passes the clicked view and the card to the supplied
 * callback.
 */
package performance.snapshot

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import app.performance.PerformanceCardUtils
import com.getvymo.android.R
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard

class PerformanceSnapshotItem(card: PerfSnapShotCard, context: Context, invokable: (View, PerfSnapShotCard) -> Unit) {
    private val type: String?
    val title: String?
    var value: Int = 0
        private set
    var target: Int = 0
        private set
    var description: String? = null
        private set
    private var progress: Int = 0
    var valueText: String = ""
        private set
    var errorMessage: String? = null
        private set
    var frequency: String? = ""
        private set
    val clickListener = View.OnClickListener {
        dispatchClick(invokable, card, it)
    }

    private fun hasError(card: PerfSnapShotCard): Boolean {
        return !TextUtils.isEmpty(card.result?.error)
    }

    private fun bindMetric(card: PerfSnapShotCard) {
        val metric = card.result?.metric
        if (metric != null) {
            frequency = StringUtils.toCamelCase(card.metadata?.get("frequency"))
            // Missing values become 0 rather than failing.
            value = metric.value?.toInt() ?: 0
            target = metric.target?.value?.toInt() ?: 0
            // Progress is computed only for a positive target; for example, expected 30 against a
            // target value of 60 gives 30 / 60 * 100 = 50.
            if (target > 0) {
                if (metric.target?.expected != null && metric.target?.value != null) {
                    progress = (metric.target?.expected!!.toFloat() / metric.target?.value!!.toFloat() * 100).toInt()
                }
            }
            valueText = PerformanceCardUtils.getMetricValueWithTarget(metric)
        }
    }

    private fun bindLeaderboard(card: PerfSnapShotCard) {
        // A missing self entry or an empty row list passes null to formatHashOrNA.
        valueText = PerformanceCardUtils.formatHashOrNA(card.result?.self?.rows?.firstOrNull()?.rank)
        // Html.fromHtml strips the markup so that only the plain text is kept.
        description = if (card.result?.self?.description != null) Html.fromHtml(card.result?.self?.description).toString() else null
    }

    private fun dispatchClick(invokable: (View, PerfSnapShotCard) -> Unit, card: PerfSnapShotCard, view: View) {
        invokable(view, card)
    }

    init {
        // The error message is set, but the type-specific binding below still runs.
        if (hasError(card))
            errorMessage = context.getString(R.string.perf_error_metrics_data)
        this.type = card.type
        this.title = card.title
        when (this.type) {
            "metric" -> bindMetric(card)
            "leaderboard-myranking" -> bindLeaderboard(card)
        }
    }
}
