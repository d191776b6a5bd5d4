/*
 * Hands the whole insights card to the summary row layout's binding, with no immediate flush of
 * pending bindings.
 */
package `in`.lansavik.android.base.performance.view.insights.viewholder

import app.databinding.PerfInsightsSummarySingleRowBinding
import app.insights2.InsightsCard

class InsightsSummaryViewHolder(private val binding: PerfInsightsSummarySingleRowBinding) :
  InsightsParentViewHolder(binding.root) {

  fun bind(item: InsightsCard) {
    binding.summary = item
  }
}
