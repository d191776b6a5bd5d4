/*
 * Binds NextApprovers items into ApprovalGroupRowBinding rows; BaseRecyclerAdapter holds the items
 * and wraps the binding that inflateBinding returns in a view holder.
 */
package app.approvals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.ApprovalGroupRowBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.core.models.approvals.NextApprovers

class ApproversAdapter() : BaseRecyclerAdapter<NextApprovers>() {

    override fun inflateBinding(li: LayoutInflater, parent: ViewGroup, viewType: Int): ViewDataBinding {
        return ApprovalGroupRowBinding.inflate(li, parent, false)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The binding attached to the row view and the item at the holder's current adapter
        // position are both looked up; if either is null the row is left as it was.
        val itemBinding = DataBindingUtil.getBinding<ApprovalGroupRowBinding>(holder.itemView)
        val item = items[holder.bindingAdapterPosition]

        if (item == null || itemBinding == null)
            return

        itemBinding.setNextApprovers(item)
        // Applies the new value now rather than on the next frame, so a recycled row does not
        // briefly show its previous approver.
        itemBinding.executePendingBindings()
    }
}
