/*
 * Shows GroupedRecordSets rows in a RecyclerView, inflating FunnelViewHolderBinding layouts and
 * binding them through FunnelViewHolder. submitList stores the list in the base class's items and
 * hands it to an AsyncListDiffer, which diffs off the main thread and then swaps the displayed
 * list. Item count, binding and clicks all read the differ's current list, so the constructor's
 * items reach only the base items property until submitList is called. Display options come from
 * the config set through setConfig, read at bind time.
 */
package funnel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.FunnelViewHolderBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.recruitment.funnel.GroupedRecordSets

class FunnelAdapter(
    items: List<GroupedRecordSets>,
    private val activity: Activity,
    private val funnelCardViewType: FunnelCardViewType,
    private val funnelItemClickListener: FunnelItemClickListener
) : BaseRecyclerAdapter<GroupedRecordSets>() {
    /**
     * Read on every bind; while null, all three options are null, so no percentage text or
     * progress bar is shown.
     */
    private var config: ISolnConfigPage? = null

    init {
        this.items = items
    }

    private val diffCallback = DiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Items count as the same only when fully equal; contents compare just the code entry of
     * groupByKey and value.
     */
    class DiffCallback : DiffUtil.ItemCallback<GroupedRecordSets>() {
        override fun areItemsTheSame(oldItem: GroupedRecordSets, newItem: GroupedRecordSets): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: GroupedRecordSets, newItem: GroupedRecordSets): Boolean {
            return oldItem.groupByKey?.get("code") == newItem.groupByKey?.get("code") &&
                    oldItem.value == newItem.value
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Passes the record at the clicked position of the differ's list to the funnel listener.
     */
    override fun onItemClick(view: View, position: Int) {
        funnelItemClickListener.onItemClick(differ.currentList[position])
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        viewType: Int
    ): ViewDataBinding {
        return FunnelViewHolderBinding.inflate(
            layoutInflater,
            viewGroup,
            false
        )
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder {
        return FunnelViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder as FunnelViewHolder
        val record = differ.currentList[holder.bindingAdapterPosition]
        holder.bind(
            record,
            this.config?.cardType,
            this.config?.cardViewType,
            this.config?.showPercentage
        )
    }

    /**
     * Does not notify the adapter, so rows already bound keep the old options until rebound.
     */
    fun setConfig(config: ISolnConfigPage?) {
        this.config = config
    }

    fun submitList(items: List<GroupedRecordSets>) {
        this.items = items
        differ.submitList(items)
    }
}
