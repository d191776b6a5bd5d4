package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import app.cardholder.ManagerCardViewHolder
import app.performance.PerformanceCardUtils
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.core.models.manager.cards.GridVisualisation
import `in`.lansavik.android.core.models.manager.metrics.Metric
import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

/**
 * ViewModel responsible for fetching, filtering, and preparing metrics card data
 * for Performance screen.
 */
class CardMetricsViewModel(
    private val repository: PerformanceTabRepository
) : ViewModel() {

    // ---------------- NETWORK ---------------- //

    private fun handleMetricsResponse(
        listener: PerformanceCardUtils.ResponseCallback,
        result: Any?
    ) {
        // Results that are neither MetricsResponse nor String are dropped, and the listener is
        // never called.
        when (result) {
            is MetricsResponse -> {
                // A missing record set is reported as an empty String, the same type the listener
                // gets for errors.
                val records = result.metricRecordSet
                    ?: return listener.onResponse("")
                listener.onResponse(records)
            }
            is String -> {
                listener.onResponse(result)
            }
        }
    }

    private fun buildMetricsParams(
        card: CardViewModel,
        filter: String
    ): Map<String, String> {
        // All values are sent as strings, including the request version.
        return mapOf(
            "filters" to filter,
            "user_code" to card.cardContext.userCode,
            "card" to card.cardContext.code,
            "request_version" to "2"
        )
    }

    fun fetchMetrics(
        card: CardViewModel,
        filterString: String,
        listener: PerformanceCardUtils.ResponseCallback
    ) {
        repository.fetchKeyMetricsCards(
            buildMetricsParams(card, filterString)
        ) { result ->
            handleMetricsResponse(listener, result)
        }
    }

    /**
     * Selects only the metrics configured for the card from
     * all available metrics based on the visualisation grid.
     *
     * @param mCard Card model containing visualisation config
     * @param metrics Full list of available metrics
     * @return Filtered list of metrics to be displayed
     */
    fun selectVisibleMetrics(
        mCard: CardViewModel,
        metrics: List<Metric>
    ): ArrayList<Metric> {

        // The safe cast gives null for a non-grid visualisation, which yields an empty result.
        val gridVisualisation =
            ManagerCardViewHolder.getFirstVisualisation(mCard)
                    as? GridVisualisation

        // Convert metric list to map for quick lookup
        val metricMap = metrics.associateBy { it.metric }

        val filteredMetrics = ArrayList<Metric>()

        // The output follows the grid's order. Names with no matching metric are dropped, and a
        // name repeated in the grid repeats its metric.
        gridVisualisation?.metrics
            ?.mapNotNull { metricName -> metricMap[metricName] }
            ?.let { filteredMetrics.addAll(it) }

        return filteredMetrics
    }
}
