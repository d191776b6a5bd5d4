/*
 * Binding attaches the contract's click and long-click listeners to the row view and hands each
 * the bound row; the long click returns true to consume the event. Listeners set later reach a row
 * only when it is bound again.
 */
package `in`.lansavik.android.base.listV2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import `in`.lansavik.android.core.models.list.BaseListViewType

open class BaseListViewHolder(
    itemView: View,
    protected val contract: BaseList.Contract
) : RecyclerView.ViewHolder(itemView) {

    open fun bind(data: BaseListViewType) {
        contract.onItemClickListener?.let {
            itemView.setOnClickListener { _ -> it.onItemClick(data) }
        }
        contract.onItemLongClickListener?.let {
            itemView.setOnLongClickListener { _ ->
                it.onItemLongClick(data)
                true
            }
        }
    }
}
