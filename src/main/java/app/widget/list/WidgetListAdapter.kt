/*
 * Renders WidgetItem rows in a RecyclerView by inflating SpgItemBinding for every view type and
 * binding each row through WidgetItemViewHolder with the activity and click listener. Data is kept
 * twice: in the base class items list, refilled by submitItems, and in the AsyncListDiffer list,
 * which drives the item count and binding. Items match by code, and a row is redrawn when equals
 * reports a change.
 */
package app.widget.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.SpgItemBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import app.widgets.WidgetItemListener
import `in`.lansavik.android.core.models.vo360.config.WidgetItem
import vo360.cards.WidgetItemViewHolder

/**
 * Adapter class for rendering a list of [WidgetItemViewHolder].
 *
 * @property activity [Activity] context for the widget
 * @property clickListener [WidgetItemListener] to handle click interactions on widget
 */
class WidgetListAdapter private constructor() : BaseRecyclerAdapter<WidgetItem>() {
    // Difference callback...
    private val diffCallback = WidgetDiffCallback()
    // Instance of difference utility...
    private val differ: AsyncListDiffer<WidgetItem> = AsyncListDiffer(this, diffCallback)

    /**
     * Counts the differ's list, not items, so initItems from the constructor alone give a count of
     * zero until submitItems runs.
     */
    override fun getItemCount(): Int = this.differ.currentList.size


    private lateinit var activity: Activity
    private lateinit var clickListener: WidgetItemListener
    /**
     * activity and clickListener are lateinit and assigned only here; createViewHolder reads both.
     */
    constructor(
        initItems: MutableList<WidgetItem?>,
        activity: Activity,
        spgItemClickListener: WidgetItemListener
    ) : this() {
        this.items = initItems
        this.activity = activity
        this.clickListener = spgItemClickListener
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int,
    ): ViewDataBinding {
        // parent!! throws if the base adapter passes a null parent.
        return SpgItemBinding.inflate(layoutInflater, parent!!, false)
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder? = WidgetItemViewHolder(binding, listener, activity,clickListener)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val viewHolder = holder as WidgetItemViewHolder
        // Uses the holder's bindingAdapterPosition instead of the parameter to index the differ's
        // list.
        val position = viewHolder.bindingAdapterPosition
        val widget = differ.currentList[position]
        viewHolder.bindWidgetItem(widget)
    }

    fun submitItems(newItems: List<WidgetItem?>) {
        items.clear()
        items.addAll(newItems)
        // toList hands the differ a copy, so later changes to the caller's list do not alter its
        // snapshot.
        differ.submitList(newItems.toList())
    }

    /**
     * Class for evaluating difference between [WidgetItem]'s while updating data-set.
     */
    class WidgetDiffCallback : DiffUtil.ItemCallback<WidgetItem>() {
        override fun areContentsTheSame(oldItem: WidgetItem, newItem: WidgetItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: WidgetItem, newItem: WidgetItem): Boolean {
            return oldItem.code == newItem.code
        }
    }
}
