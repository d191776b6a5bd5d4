/*
 * Binds an insights card's entity row, and that row's user action data, to a row layout and
 * flushes the pending bindings at once.
 */
package `in`.lansavik.android.base.performance.view.insights.viewholder

import app.databinding.PerfEntityRowBinding
import app.insights2.InsightsCard

class InsightsDetailViewHolder(private val binding: PerfEntityRowBinding) :
  InsightsParentViewHolder(binding.root) {

  fun bind(item: InsightsCard) {
    binding.entity = item.entityRow
    binding.stats = item.entityRow?.userActionData
    binding.executePendingBindings()
  }
}
