/*
 * Binds one pending-disposition row by handing the binding the list entry at a position, plus the
 * adapter and fragment that handle its clicks, along with the position itself.
 */
package app.disposition

import androidx.databinding.ViewDataBinding
import app.databinding.DispositionCallItemBinding
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.core.models.disposition.PendingDispositionListItems

class DispositionCallViewHolder(
    viewDataBinding: ViewDataBinding,
    onItemClickListener: ItemViewHolder.ViewHolderClickListener
  ) : ItemViewHolder(viewDataBinding,onItemClickListener) {

  private var binding: DispositionCallItemBinding? = null
  private var items: List<PendingDispositionListItems?>? =
    null
  private var fragment: PendingDispositionFragment? = null

  init {
    binding = viewDataBinding as DispositionCallItemBinding?
  }

  fun bind(
    position: Int,
    fragment: PendingDispositionFragment?,
    dispositionList: List<PendingDispositionListItems?>,
    dispositionCallAdapter: PendingDispositionAdapter
  ) {
    this.fragment = fragment
    this.items = dispositionList
    // The position must be a valid index into dispositionList, otherwise the list access throws; a
    // null entry skips setItem, so the binding keeps whatever item it last held.
    val item: PendingDispositionListItems? = dispositionList[position]
    binding?.apply {
      if (item != null) setItem(item)
      setCallAction(dispositionCallAdapter)
      setCallbacks(fragment)
      setPosition(position)
    }
  }
}
