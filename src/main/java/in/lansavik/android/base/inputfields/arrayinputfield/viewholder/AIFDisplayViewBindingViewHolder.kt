/*
 * Binds one array input field group item into a read-only row. The item and this holder go to the
 * data binding, the left container is shown, and the item's own view container is added to the
 * row's root. Toggling only flips the item's isExpanded flag and sets the item on the binding
 * again.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.viewholder

import app.ui.adapter.ItemViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.AifDisplayViewSingleGroupItemBinding
import `in`.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem

class AIFDisplayViewBindingViewHolder(
        viewDataBinding: ViewDataBinding,
        clickListener: ItemViewHolder.ViewHolderClickListener?
) : ItemViewHolder(viewDataBinding, clickListener) {

        private val binding = viewDataBinding as AifDisplayViewSingleGroupItemBinding

        fun bindGroupItem(currentGroupItem: ArrayInputFieldGroupItem) {
                binding.setViewHolder(this)
                binding.setItem(currentGroupItem)
                // This applies the bound values now rather than on the next frame, so the row is
                // filled in before the view container is added.
                binding.executePendingBindings()
                binding.leftContainer.visibility = View.VISIBLE
                (binding.root as ViewGroup).addView(currentGroupItem.viewContainer)
        }

        fun expandCollapseGroupItem(currentGroupItem: ArrayInputFieldGroupItem) {
                currentGroupItem.isExpanded = !currentGroupItem.isExpanded
                binding.setItem(currentGroupItem)
        }
}
