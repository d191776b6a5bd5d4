/*
 * Shows a review group header and lists its inputs in a nested vertical RecyclerView. Each holder
 * creates its own ReviewAdapter once. bind then sets the group on the binding and submits that
 * group's inputs.
 */
package approvals.review.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approvals.ReviewAdapter
import app.databinding.ReviewGroupViewHolderBinding
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.core.models.approvals.ReviewDataType

class ReviewGroupViewHolder(
        private val binding: ReviewGroupViewHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                    binding.root.context,
                    LinearLayoutManager.VERTICAL,
                    false
            )
            adapter = ReviewAdapter()
            addItemDecoration(MarginItemDecoration(0, 12))
        }
    }

    fun bind(data: ReviewDataType.ReviewGroupType?) {
        binding.reviewGroup = data
        // A fresh list is built on each bind. Null data or null inputs submit an empty list,
        // clearing the nested rows.
        val items = arrayListOf<ReviewDataType>()
        items.addAll(data?.inputs ?: emptyList())
        (binding.recyclerView.adapter as? ReviewAdapter)?.submitList(items)
    }
}
