/*
 * Binds one Lead from a list into an item-mapping card. The card's layout gets the lead and the
 * LeadClickListener through data binding, so the layout handles the clicks. isChildClickEnabled
 * reports false.
 */
package vo360.cards

import androidx.databinding.ViewDataBinding
import app.databinding.ItemMappingCardBinding
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.ItemViewHolder.ViewHolderClickListener
import app.ui.cards.LeadClickListener
import `in`.lansavik.android.core.models.leads.Lead

class ItemMappingCardViewHolder(
    viewDataBinding: ViewDataBinding,
    private val itemActionListener: ViewHolderClickListener? = null,
    private val spgItemClickListener: LeadClickListener? = null
) : ItemViewHolder(viewDataBinding, itemActionListener) {
    private val binding: ViewDataBinding = viewDataBinding
    private var itemBinding: ItemMappingCardBinding? = viewDataBinding as ItemMappingCardBinding

    override fun isChildClickEnabled(): Boolean = false

    /**
     * Takes the lead at itemPosition from the list, so a position outside the list throws.
     */
    fun bindLead(items: List<Lead>, itemPosition: Int) {
        val lead = items[itemPosition]
        itemBinding?.lead = lead
        itemBinding?.listener = spgItemClickListener
    }
}
