/*
 * Shows manager insight cards, one row per user, diffing list changes off the main thread. The
 * inherited items list accumulates cards, but the rows shown come from the differ's current list.
 * Each row is bound by InsightCardViewHolder with the shared click listener.
 */
package app.manager.cards

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.InsightUserItemBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class InsightCardAdapter(
    metricRecordSetList: List<CardViewModel>,
    private val activity: Activity,
    private val insightClickListener: CardClickListener
) : BaseRecyclerAdapter<CardViewModel>() {

    private val diffCallback = CardDiffCallback()

    /**
     * The differ starts with an empty current list, so the constructor's cards are not shown until
     * a submit call.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        viewType: Int
    ): ViewDataBinding {
        return InsightUserItemBinding.inflate(layoutInflater, group, false)
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder {
        return InsightCardViewHolder(binding, listener, activity, insightClickListener)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder as InsightCardViewHolder).bindCard(
            differ.currentList[holder.bindingAdapterPosition]
        )
    }

    fun submitCards(cardViewModels: List<CardViewModel>) {
        // New cards are appended to what items already holds, including the constructor list. A
        // copy is submitted because the differ ignores a list it already holds by reference.
        items.addAll(cardViewModels)
        differ.submitList(items.toMutableList())
    }

    fun replaceCards(cardViewModels: List<CardViewModel>) {
        items.clear()
        // For example, replaceCards with users B and C after A and B removes A's row and inserts
        // C's. B's row is rebound only if its code or response changed.
        submitCards(cardViewModels)
    }

    class CardDiffCallback : DiffUtil.ItemCallback<CardViewModel>() {
        override fun areItemsTheSame(oldItem: CardViewModel, newItem: CardViewModel): Boolean {
            val user = oldItem.cardContext?.user
            val user1 = newItem.cardContext?.user
            // Rows are matched by user equality, so two cards with equal users count as the same
            // row.
            return user == user1
        }

        override fun areContentsTheSame(oldItem: CardViewModel, newItem: CardViewModel): Boolean {
            // The user code and the metrics response are compared; each load builds a new
            // response, so a reload rebinds the row with its new metrics.
            val code = oldItem.cardContext?.user?.code
            val code1 = newItem.cardContext?.user?.code
            return code == code1 && oldItem.response == newItem.response
        }

    }

    init {
        items = metricRecordSetList
    }
}
