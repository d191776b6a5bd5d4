/*
 * Shows NextApprovers in ApprovalConditionRowBinding rows through NextApproverViewHolder. Each
 * holder gets the hosting activity, the calendar item code and the adapter's own items list.
 * inflateBinding supplies the binding, createViewHolder wraps it, and onBindViewHolder hands the
 * item at the holder's position to bindApprover.
 */
package app.approvals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.databinding.ApprovalConditionRowBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import approvals.review.ui.NextApproverViewHolder
import `in`.lansavik.android.core.models.approvals.NextApprovers

class CalendarApproversAdapter(
    private val fragmentActivity: FragmentActivity,
    private val calendarItemCode: String,
    mItems: MutableList<NextApprovers>
) : BaseRecyclerAdapter<NextApprovers>(mItems) {

    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewDataBinding
        = ApprovalConditionRowBinding.inflate(layoutInflater, parent, false)

    override fun createViewHolder(binding: ViewDataBinding?, listener: ItemViewHolder.ViewHolderClickListener?): ItemViewHolder {
        // Any other binding type falls back to the base adapter's default holder.
        return if(binding is ApprovalConditionRowBinding) {
            NextApproverViewHolder(binding, listener, fragmentActivity, calendarItemCode, items)
        } else super.createViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val viewHolder = holder as NextApproverViewHolder
        val data = items[viewHolder.bindingAdapterPosition]
        // A null entry at this position skips binding, leaving the row's earlier contents in
        // place.
        data?.also { viewHolder.bindApprover(it) }
    }
}
