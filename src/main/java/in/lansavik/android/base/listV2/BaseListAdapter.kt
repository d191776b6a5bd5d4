/*
 * Turns the BaseList row list into view holders. The diff treats rows with equal ids as the same
 * row and uses equals to detect content changes. Each row class maps to a ViewType id, and only
 * lead rows are bound.
 */
package `in`.lansavik.android.base.listV2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.leadlist.LeadListItemViewHolder
import com.getvymo.android.R
import `in`.lansavik.android.core.models.list.BaseListViewType
import `in`.lansavik.android.core.models.list.ViewType
import viewholder.SimpleViewHolder

open class BaseListAdapter(private val contract: BaseList.Contract) :
    ListAdapter<BaseListViewType, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<BaseListViewType>() {
            override fun areItemsTheSame(
                oldItem: BaseListViewType,
                newItem: BaseListViewType
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: BaseListViewType,
                newItem: BaseListViewType
            ): Boolean {
                return oldItem == newItem
            }
        }
    ) {


    // Rows of any other class get type 0, which onCreateViewHolder sends to its else branch.
    override fun getItemViewType(position: Int): Int {
        // FIXME support other types of items here
        return when (val item = currentList[position]) {
            is BaseListViewType.LeadListViewType -> ViewType.LEADS_LIST_ITEM_V2.id
            is BaseListViewType.FooterViewType -> ViewType.FOOTER.id
            is BaseListViewType.HeaderViewType -> ViewType.HEADER.id
            else -> 0

        }
    }

    // Holders other than LeadListItemViewHolder are left as created, with nothing bound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        // TODO: Implement checks for bind on other view types.
        when (holder) {
            is LeadListItemViewHolder -> holder.bind(item)
        }
    }

    // Lead rows are inflated from list_item_v2 without a parent view and are given the shared
    // contract.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            ViewType.LEADS_LIST_ITEM_V2.id -> {
                return LeadListItemViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.list_item_v2, null, false), contract
                )
            }

            ViewType.FOOTER.id -> {
                // Header and footer rows wrap the view from the contract's supplier; if none is
                // set, an empty View is built from the contract's activity.
                return SimpleViewHolder(
                    contract.footerView?.get() ?: View(contract.activity)
                )
            }

            ViewType.HEADER.id -> {
                return SimpleViewHolder(
                    contract.headerView?.get() ?: View(contract.activity)
                )
            }

            else -> return SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_v2, null, false)
            )
        }
    }
}
