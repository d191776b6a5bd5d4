/*
 * Displays a mixed list of ReviewDataType entries. ReviewFieldType entries get view type 2 and a
 * ReviewFieldViewHolder; every other entry gets type 1 and a ReviewGroupViewHolder. ListAdapter
 * diffs each submitted list with the callback below. onBindViewHolder dispatches on the holder's
 * class and casts the entry to the matching subtype.
 */
package app.approvals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import approvals.review.ui.ReviewFieldViewHolder
import approvals.review.ui.ReviewGroupViewHolder
import app.databinding.ReviewFieldViewHolderBinding
import app.databinding.ReviewGroupViewHolderBinding
import `in`.lansavik.android.core.models.approvals.ReviewDataType

class ReviewAdapter : ListAdapter<ReviewDataType, RecyclerView.ViewHolder>(object :
    DiffUtil.ItemCallback<ReviewDataType>() {
    /**
     * Identity is plain equality, so an entry that differs in any compared field is treated as one
     * removal plus one insertion.
     */
    override fun areItemsTheSame(oldItem: ReviewDataType, newItem: ReviewDataType): Boolean {
        return oldItem == newItem
    }

    /**
     * Because this always returns true, entries matched by equals are never rebound when a new
     * list is submitted.
     */
    override fun areContentsTheSame(oldItem: ReviewDataType, newItem: ReviewDataType): Boolean {
        return true
    }
}) {

    // Must agree with onCreateViewHolder: 2 creates a field holder and any other value creates a
    // group holder.
    override fun getItemViewType(position: Int): Int {
        if (currentList[position] is ReviewDataType.ReviewFieldType) {
            return 2
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReviewGroupViewHolder) {
            // An entry that is neither field nor group type reaches the group holder, and the safe
            // cast then passes null to bind.
            holder.bind(currentList[position] as? ReviewDataType.ReviewGroupType)
        } else if (holder is ReviewFieldViewHolder) {
            holder.bind(currentList[position] as? ReviewDataType.ReviewFieldType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            ReviewFieldViewHolder(
                ReviewFieldViewHolderBinding.inflate(LayoutInflater.from(
                    parent.context), parent, false)
            )
        } else {
            ReviewGroupViewHolder(ReviewGroupViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    companion object {

    }
}
