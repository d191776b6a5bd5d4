/*
 * Supplies the rows of an array input field's recycler list, one per group item, choosing editable
 * form rows or read-only display rows from the edit mode fixed at construction. inflateBinding
 * picks the layout by mode, createViewHolder picks the holder by the binding's class, and
 * onBindViewHolder casts the holder by the same mode. The three stay consistent because the mode
 * never changes. Form holders also receive the items list, the field type and the listener, so
 * they can act on the array as a whole.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.AifDisplayViewSingleGroupItemBinding
import app.databinding.AifFormViewSingleGroupItemBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.base.inputfields.arrayinputfield.listeners.ArrayInputFieldListener
import `in`.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem
import `in`.lansavik.android.base.inputfields.arrayinputfield.viewholder.AIFDisplayViewBindingViewHolder
import `in`.lansavik.android.base.inputfields.arrayinputfield.viewholder.AIFFormViewBindingViewHolder
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType

/**
 * Adapter for the group items of an array input field, shown as form or display views.
 */
class ArrayInputFieldAdapter(
    mItems: List<ArrayInputFieldGroupItem>,
    private val mMode: EditMode,
    private val mInputFieldType: InputFieldType,
    private val mArrayInputFieldListener: ArrayInputFieldListener
) : BaseRecyclerAdapter<ArrayInputFieldGroupItem>(mItems) {

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewDataBinding? {
        // Any mode other than WRITE or READ yields no binding.
        return when (mMode) {
            EditMode.WRITE ->
                AifFormViewSingleGroupItemBinding.inflate(layoutInflater, parent, false)
            EditMode.READ ->
                AifDisplayViewSingleGroupItemBinding.inflate(layoutInflater, parent, false)
            else -> null
        }
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder {
        return when (binding) {
            is AifFormViewSingleGroupItemBinding -> {
                // The form holder is handed the whole items list along with the field type and
                // listener, while the display holder needs only the binding and the click
                // listener.
                AIFFormViewBindingViewHolder(
                    binding,
                    listener,
                    items,
                    mInputFieldType,
                    mArrayInputFieldListener
                )
            }
            is AifDisplayViewSingleGroupItemBinding -> {
                AIFDisplayViewBindingViewHolder(binding, listener)
            }
            else -> super.createViewHolder(binding, listener)
        }
    }

    /**
     * Looks the item up by the holder's adapterPosition rather than the position argument, and
     * binds only when that item is non-null. Each cast matches the holder type that inflateBinding
     * and createViewHolder produce for the same mode.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (mMode == EditMode.WRITE) {
            val arrayInputFieldFormViewBindingViewHolder =
                holder as AIFFormViewBindingViewHolder
            val arrayInputFieldGroupItem =
                items[arrayInputFieldFormViewBindingViewHolder.adapterPosition]
            arrayInputFieldGroupItem?.let {
                arrayInputFieldFormViewBindingViewHolder.bindGroupItem(arrayInputFieldGroupItem)
            }
        } else if (mMode == EditMode.READ) {
            val arrayInputFieldDisplayViewBindingViewHolder =
                holder as AIFDisplayViewBindingViewHolder
            val arrayInputFieldGroupItem =
                items[arrayInputFieldDisplayViewBindingViewHolder.adapterPosition]
            arrayInputFieldGroupItem?.let {
                arrayInputFieldDisplayViewBindingViewHolder.bindGroupItem(arrayInputFieldGroupItem)
            }
        }

    }
}
