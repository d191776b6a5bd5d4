/*
 * Shows a list of InsightsCard items in a RecyclerView and picks a layout and view holder from
 * each card's viewType. ListAdapter diffs each submitted list with the callback below.
 * getItemViewType reads a card's viewType from currentList, and onCreateViewHolder maps that
 * number to an inflated layout and holder. onBindViewHolder then hands the card at that position
 * to the holder, chosen by the holder's class. The preview holder made for unlisted types is
 * created but never bound.
 */
package app.performance.insights

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PerfEntityRowBinding
import app.databinding.PerfInsightsCarouselCardBinding
import app.databinding.PerfInsightsSummarySingleRowBinding
import app.databinding.PerformanceSummaryBinding
import app.insights2.InsightsCard
import app.insights2.ShimmerViewHolder
import com.getvymo.android.R
import `in`.PerformanceCardAdapter.PerformancePreviewViewHolder
import `in`.lansavik.android.base.performance.view.insights.viewholder.InsightsDetailViewHolder
import `in`.lansavik.android.base.performance.view.insights.viewholder.InsightsSummaryViewHolder
import `in`.lansavik.android.base.performance.view.insights.viewholder.TeamInsightsSingleCarrouselCard
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.SummaryViewHolder

class PerformanceCardAdapter : ListAdapter<InsightsCard, RecyclerView.ViewHolder>(object :
    DiffUtil.ItemCallback<InsightsCard>() {
    // Same item when both cards have the same view type.
    override fun areItemsTheSame(oldItem: InsightsCard, newItem: InsightsCard): Boolean {
        // Identity rests on viewType alone, so DiffUtil matches a card against any old card of the
        // same type, and only areContentsTheSame then decides whether to rebind.
        return oldItem.viewType == newItem.viewType
    }

    // Same content when the cards are equal.
    override fun areContentsTheSame(oldItem: InsightsCard, newItem: InsightsCard): Boolean {
        // Uses InsightsCard's equals; when it returns false for a matched pair, the row is bound
        // again through onBindViewHolder.
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so each value here is the viewType of some card in
        // currentList; 107 and 109 share one layout and holder.
        return when (viewType) {
            107, 109 -> {
                // attachToParent is false because RecyclerView attaches the view itself; the
                // parent is passed only so the root's layout params resolve.
                val binding = PerformanceSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SummaryViewHolder(binding)
            }
            102 -> {
                val binding = PerfInsightsSummarySingleRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                InsightsSummaryViewHolder(binding)
            }
            101 -> {
                val binding = PerfInsightsCarouselCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TeamInsightsSingleCarrouselCard(binding)
            }
            104 -> {
                val binding = PerfEntityRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                InsightsDetailViewHolder(binding)
            }
            // The loading placeholder is inflated from a plain layout without a binding class, and
            // its holder is bound without a card.
            105 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shimmer_performance_summary_cards, parent, false)
                ShimmerViewHolder(view)
            }
            else -> {
                // Any viewType not listed above, for example 103 or 0, ends here and gets the
                // preview layout.
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.performance_preview,
                        parent,
                        false
                    )
                return PerformancePreviewViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each card supplies its own type, and this is the value onCreateViewHolder switches on.
        return currentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = currentList[position]
        // Dispatch goes by holder class, not by viewType, so both 107 and 109 reach the
        // SummaryViewHolder branch.
        when (holder) {
            is TeamInsightsSingleCarrouselCard -> {
                holder.bind(card)
            }
            is InsightsSummaryViewHolder -> {
                holder.bind(card)
            }
            is InsightsDetailViewHolder -> {
                holder.bind(card)
            }
            is ShimmerViewHolder -> {
                holder.bind()
            }
            is SummaryViewHolder -> {
                // When insightRow or metricCard is null, bindCard is not called, so a recycled
                // holder keeps whatever it last showed.
                card.insightRow?.metricCard?.let {
                    holder.bindCard(it)
                }
            }
        }
    }


}
