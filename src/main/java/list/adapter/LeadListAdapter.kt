/*
 * Shows leads as mapping cards. The full list stays in the base adapter's items, while an
 * AsyncListDiffer holds what is on screen. setLeads replaces items and setCardViewType changes the
 * mode, and both then call updateVisibleItems to submit either the whole list or only the first
 * leads. Item count and binding read the differ's current list, not items, so the display follows
 * the last submitted list once its diff has been applied.
 */
package list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.ItemMappingCardBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import app.ui.cards.LeadClickListener
import app.ui.cards.MappingCardState
import `in`.lansavik.android.core.models.leads.Lead
import vo360.cards.ItemMappingCardViewHolder

class LeadListAdapter(
    private var cardViewType: MappingCardState,
    private var mappingCardClickListener: LeadClickListener
) : BaseRecyclerAdapter<Lead>() {

    /**
     * Cap on the number of leads submitted while the card is not in the expanded state.
     */
    private val maxVisibleItems = 2

    private val diffCallback = LeadDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Counts the displayed list, not items: with 5 leads in the collapsed state this returns 2.
     */
    override fun getItemCount() = this.differ.currentList.size

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        viewType: Int
    ): ViewDataBinding {
        return ItemMappingCardBinding.inflate(layoutInflater, group, false)
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder {
        return ItemMappingCardViewHolder(binding, listener, mappingCardClickListener)
    }

    /**
     * The holder gets the whole displayed list plus the position and picks its own lead from them.
     */
    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
        (itemViewHolder as ItemMappingCardViewHolder).bindLead(
            differ.currentList,
            position
        )
    }

    fun setCardViewType(toggleType: MappingCardState) {
        this.cardViewType = toggleType
        updateVisibleItems()
    }

    private fun updateVisibleItems() {
        if (cardViewType == MappingCardState.ExpandedMappingCard) {
            // toList submits a copy, so later edits to items leave the list held by the differ
            // unchanged.
            differ.submitList(items.toList())
        } else {
            // Clamps to the cap: 1 lead gives 1, 5 leads give 2, and an empty list gives
            // subList(0, 0), which is empty.
            val visibleItems =
                if (getItems().size <= maxVisibleItems) getItems().size else maxVisibleItems
            // A copy of the first leads, so it keeps items as they stand at submission.
            differ.submitList(items.subList(0, visibleItems).toList())
        }
    }

    fun setLeads(leads: List<Lead>) {
        // Items are replaced before the submit, because updateVisibleItems reads items to build
        // the new display list.
        this.items.clear()
        this.items.addAll(leads)
        updateVisibleItems()
    }

    /**
     * Identity is decided by equals on the whole lead, while content sameness compares only the
     * code field.
     */
    class LeadDiffCallback : DiffUtil.ItemCallback<Lead>() {
        override fun areItemsTheSame(oldItem: Lead, newItem: Lead): Boolean {
            return oldItem.equals(newItem)
        }

        override fun areContentsTheSame(oldItem: Lead, newItem: Lead): Boolean {
            return oldItem.code == newItem.code
        }
    }
}
