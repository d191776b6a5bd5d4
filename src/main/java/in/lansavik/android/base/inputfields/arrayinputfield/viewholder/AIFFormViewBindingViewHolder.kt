/*
 * Binds one editable group item of an array input field into a row. The item's form view, taken
 * from its inputFieldsGroup, is moved into the header. The remove icon reports this holder's
 * adapter position to the ArrayInputFieldListener. The expand icon flips the item's isExpanded
 * flag and works out again which controls show. The shared item list and the field type's minGroup
 * decide whether removal is offered.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.viewholder

import app.ui.adapter.ItemViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.AifFormViewSingleGroupItemBinding
import `in`.lansavik.android.base.inputfields.arrayinputfield.listeners.ArrayInputFieldListener
import `in`.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem
import `in`.lansavik.android.core.models.inputfields.InputFieldType

class AIFFormViewBindingViewHolder(
        viewDataBinding: ViewDataBinding,
        clickListener: ItemViewHolder.ViewHolderClickListener?,
        private val mItems: List<ArrayInputFieldGroupItem?>,
        private val mInputFieldType: InputFieldType,
        private val mArrayInputFieldListener: ArrayInputFieldListener
) : ItemViewHolder(viewDataBinding, clickListener) {

        private val binding = viewDataBinding as AifFormViewSingleGroupItemBinding

        private fun expandCollapseGroupItem(item: ArrayInputFieldGroupItem) {
                item.apply {
                        isExpanded = !isExpanded
                        binding.setItem(item)
                        setUIComponentsVisibility(item)
                }
        }

        private fun removeGroupItem() {
                // The position is read at click time, not at bind time, so it follows any moves of
                // the row since it was bound.
                mArrayInputFieldListener.onItemRemoved(adapterPosition)
        }

        private fun setUIComponentsVisibility(item: ArrayInputFieldGroupItem) {
                // Removal shows only while the item is expanded and more items exist than
                // minGroup; with minGroup 2, three items show the icon and two hide it.
                binding.iconView.visibility = if (item.isExpanded && mItems.size > mInputFieldType.minGroup) View.VISIBLE else View.GONE
                binding.footerLayout.visibility = if (!item.isExpanded) View.GONE else View.VISIBLE
        }

        fun bindGroupItem(currentGroupItem: ArrayInputFieldGroupItem) {
                binding.setItem(currentGroupItem)
                binding.executePendingBindings()
                binding.bodyLayout.visibility = View.VISIBLE
                setUIComponentsVisibility(currentGroupItem)
                val view = currentGroupItem.inputFieldsGroup.getGroupView()
                // Detach the form view from a previous parent before adding it here
                (view.getParent() as? ViewGroup)?.removeView(view)
                // Clearing the header first keeps a reused holder from stacking an earlier item's
                // form view next to the new one.
                binding.headerLayout.removeAllViews()
                binding.headerLayout.addView(view)

                // Listeners are set again on every bind, so each click acts on the item bound
                // last.
                binding.iconView.setOnClickListener {
                        removeGroupItem()
                }
                binding.expandIcon.setOnClickListener {
                        expandCollapseGroupItem(currentGroupItem)
                }
        }

}
