/*
 * Turns a list of key-metrics Card objects into a mixed RecyclerView list. getItemViewType picks
 * one of several integer view types from each card's context source and from whether the card
 * already holds metrics data. onCreateViewHolder builds the holder for that type, and
 * onBindViewHolder casts the holder back and hands it the card. All three methods must agree on
 * which type maps to which holder, because each bind casts without checking. cardWidth is shared
 * state: holder creation writes it and binding reads it, and holders that report a changed
 * position call back into notifyItemChanged so that row is rebound.
 */
package app.keymetrics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PerformanceSummaryBinding
import app.databinding.PerformanceSummaryCardBinding
import app.performance.PerformanceCardUtils
import com.getvymo.android.R
import `in`.lansavik.android.base.hello.CarrouselHelloCard
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.KeyMetricsGraphCarrousel
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.KeyMetricsGraphHolder
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.ShimmerCardViewHolder
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.SummaryViewHolder
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.TeamBreakdownHolder
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.key.metrics.Card

/**
 * Rows count as the same item when PerformanceCardUtils.isSameCardDefinition says so. Content
 * changes are then found with equals, so a card with the same definition but new data is rebound
 * in place instead of being removed and inserted again.
 */
class KeyMetricsCardAdapter : ListAdapter<Card, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Card>() {
    override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean {
        return PerformanceCardUtils.isSameCardDefinition(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean {
        return oldItem == newItem
    }
}) {

    // Width handed to horizontal cards and sized shimmer cards. It stays 0.0 until the first
    // holder is created, and RecyclerView always creates a holder before binding one.
    private var cardWidth: Double = 0.toDouble()

    // Starts from SHIMMER_CARD, so an unrecognised source with no metrics data still gets a
    // placeholder. Example: source "summary_card" with no metricsData gives SINGLE_CARD_TYPE. The
    // same card once metricsData is set gives KEY_METRICS_VIEW_ALL, which bind and create both
    // handle in their default branches.
    override fun getItemViewType(position: Int): Int {
        val card = currentList[position]

        var viewType = SHIMMER_CARD
        when (card.context.source) {
            "key_metrics_shimmer" -> if (card.goalDefinitionCode.contains("summary_card")) {
                viewType = SINGLE_CARD_TYPE
            }
            "summary_card" -> viewType = SINGLE_CARD_TYPE
            "key_metrics_graph breakdown" -> viewType = KEY_METRICS_GRAPH
            "key_metrics_graph trend" -> viewType = KEY_METRICS_GRAPH
            "key_metrics_graph 37" -> viewType = KEY_METRICS_GRAPH_37
            "show_all_metrics" -> viewType = KEY_METRICS_VIEW_ALL
            "key_metrics_breakdown_holder" -> viewType = KEY_METRICS_BREAKDOWNS
        }
        // Cards that already carry metrics data override the type chosen from their source
        if (card.context.metricsData != null) {
            // Any source not listed here becomes SINGLE_CARD once data is present, including
            // "key_metrics_shimmer" and "key_metrics_graph 37".
            when (card.context.source) {
                "summary_card" -> viewType = KEY_METRICS_VIEW_ALL
                "key_metrics_graph breakdown" -> viewType = KEY_METRICS_GRAPH
                "key_metrics_graph trend" -> viewType = KEY_METRICS_GRAPH
                "key_metrics_breakdown_holder" -> viewType = KEY_METRICS_BREAKDOWN
                else -> viewType = SINGLE_CARD
            }
        }

        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the current list instead of being read from the holder. Each
        // cast below relies on it matching the type onCreateViewHolder was given for this row.
        when (getItemViewType(position)) {
            SINGLE_CARD -> (holder as SummaryViewHolder).bindCard(currentList[position])
            SINGLE_CARD_TYPE -> {
                val cardHolder = holder as ShimmerCardViewHolder
                cardHolder.bind(cardWidth, currentList[position]) { changedPosition -> notifyItemChanged(changedPosition) }
            }
            SHIMMER_CARD -> {
                val shimmerHolder = holder as ShimmerCardViewHolder
                // Plain shimmers are bound without a width, unlike SINGLE_CARD_TYPE above.
                shimmerHolder.bind(card = currentList[position]) { changedPosition -> notifyItemChanged(changedPosition) }
            }
            KEY_METRICS_GRAPH -> {
                val graphHolder = holder as KeyMetricsGraphHolder
                graphHolder.renderCard(currentList[position])
            }
            KEY_METRICS_GRAPH_37 -> {
                val graphCarrousel = holder as KeyMetricsGraphCarrousel
                graphCarrousel.bind(currentList[position])
            }
            // The plural breakdowns type only resets the holder's state and never passes it the
            // card. KEY_METRICS_BREAKDOWN below binds the card into the same holder class.
            KEY_METRICS_BREAKDOWNS -> {
                (holder as TeamBreakdownHolder).resetState(true)
            }
            KEY_METRICS_BREAKDOWN -> {
                val teamBreakdownHolder = holder as TeamBreakdownHolder
                teamBreakdownHolder.bind(currentList[position])
            }
            else -> (holder as SummaryViewHolder).bindHorizontalCard(cardWidth, currentList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Recomputed on every holder creation as screen width minus 16 dp, divided so two and a
        // half cards fit across. Example: a 1080 px screen where 16 dp is 48 px gives (1080 - 48)
        // / 2.5 = 412.8 px.
        cardWidth = (UiUtil.getScreenWidth(CommonUtils.getActivity(parent.context)) - UiUtil.getDpToPixel(16)) / 2.5
        when (viewType) {
            SINGLE_CARD_TYPE, SHIMMER_CARD -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.shimmer_performance_summary_cards, null, false)
                return ShimmerCardViewHolder(layout)
            }
            KEY_METRICS_GRAPH -> {
                val graphLayout = LayoutInflater.from(parent.context).inflate(R.layout.goal_chart_card, parent, false)
                return KeyMetricsGraphHolder(graphLayout)
            }
            KEY_METRICS_GRAPH_37 -> {
                val graphView = LayoutInflater.from(parent.context).inflate(R.layout.carrousel_hello_card, parent, false) as CarrouselHelloCard
                return KeyMetricsGraphCarrousel(graphView)
            }
            KEY_METRICS_BREAKDOWNS, KEY_METRICS_BREAKDOWN -> {
                val breakDownView = LayoutInflater.from(parent.context).inflate(R.layout.performance_team_breakdown, parent, false)
                return TeamBreakdownHolder(breakDownView)
            }
            SINGLE_CARD ->
                return SummaryViewHolder(PerformanceSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false), Consumer<Int> { this@KeyMetricsCardAdapter.notifyItemChanged(it) })
        }

        // Default for KEY_METRICS_VIEW_ALL and any other type not matched above; onBindViewHolder
        // pairs it with bindHorizontalCard.
        return SummaryViewHolder(PerformanceSummaryCardBinding.inflateBinding(LayoutInflater.from(parent.context), parent, false), Consumer<Int> { this@KeyMetricsCardAdapter.notifyItemChanged(it) })
    }

    companion object {
        private const val KEY_METRICS_GRAPH = 36
        private const val KEY_METRICS_GRAPH_37 = 37
        private const val KEY_METRICS_BREAKDOWN = 35
        private const val KEY_METRICS_BREAKDOWNS = 34
        private const val SINGLE_CARD_TYPE = 29
        private const val SHIMMER_CARD = 31
        private const val SINGLE_CARD = 30
        private const val KEY_METRICS_VIEW_ALL = 28
    }
}
