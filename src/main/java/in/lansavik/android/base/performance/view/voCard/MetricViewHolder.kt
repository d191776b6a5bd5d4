/*
 * Shows one integer metric as a formatted value with a configured label, sized to an equal share
 * of the parent's width. bind must run before clicks do anything, as it sets the metric and card
 * that the click handler reads. Text sizes shrink for the bottom placement of the dashboard
 * details screen.
 */
package `in`.lansavik.android.base.performance.view.voCard

import android.view.View
import android.widget.TextView
import app.settings.AppConfig
import cards.CardClickListener
import com.getvymo.android.R
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.core.models.manager.metrics.IntegerValue
import `in`.lansavik.android.core.models.manager.metrics.Metric
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class MetricViewHolder(itemView: View) : CoachCardsBaseViewHolder(
    itemView
) {
    private val container: View
    private val metricNameTv: TextView
    private val metricValTv: TextView
    private var metric: Metric? = null

    init {
        container = itemView.findViewById<View>(R.id.metric_main)
        metricNameTv = itemView.findViewById(R.id.tvMetric)
        metricValTv = itemView.findViewById(R.id.tvMetricValue)
    }

    fun bind(metrics: Metric, listSize: Int, card: CardViewModel, parentWidth: Int) {
        this.metric = metrics
        this.card = card
        setWidthFraction(listSize, parentWidth)
        setTextSizes(card.cardPlace)
        setValueAndLabel(metrics)
    }

    fun setClickListener(onClickListener: CardClickListener) {
        container.setOnClickListener { v ->
            val currentMetric = metric
            if (currentMetric != null) {
                // Copies the card title into screenTitle before handing off, so the click target
                // sees it.
                card.cardContext.screenTitle = card.cardContext.title
                onClickListener.onCardClicked(v, currentMetric, card)
            }
        }
    }

    private fun setTextSizes(cardPlace: Int) {
        // Sizes are in sp: 16 and 10 for the bottom details placement, 36 and 11 otherwise.
        metricValTv.textSize =
            if (cardPlace == CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM) 16f else 36.0f
        metricNameTv.textSize =
            if (cardPlace == CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM) 10f else 11.0f
    }

    private fun setWidthFraction(listSize: Int, parentWidth: Int) {
        val layoutParams = container.layoutParams
        // Integer division, e.g. 1000 px over 3 metrics gives 333 px each; a listSize of 0 throws
        // ArithmeticException.
        layoutParams.width = parentWidth / listSize
    }

    private fun setValueAndLabel(metric: Metric) {
        // Any metric other than IntegerValue throws ClassCastException here.
        val integerValue = metric as IntegerValue
        val withoutCurrency = integerValue.dataType != "currency"
        // The currency symbol is shown only when dataType is "currency"; the value is cut to an
        // Int before formatting.
        metricValTv.text = I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
            .priceToString(integerValue.value.toInt().toDouble(), withoutCurrency, 0)
        // A metric with no configured label gets a blank name.
        var customLabel = AppConfig.getMetrics()?.get(integerValue.metric)
        if (customLabel == null) {
            customLabel = ""
        }
        metricNameTv.text = customLabel
    }
}
