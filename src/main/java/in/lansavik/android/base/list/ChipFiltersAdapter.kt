/*
 * Shows a list of CodeName options as chips and tracks which of them are selected, either one at a
 * time or several at once. Each view holder sends taps through one shared consumer into
 * onPositionClicked, which updates the selection state, reports the change to the view model and
 * rebinds the affected chips. Binding draws a chip as selected when its position is in
 * selectedPositions. The multiSelect and required flags decide how taps are handled, so the owner
 * sets them before applying a selection with selectPosition or setSelectedPositions.
 */
package `in`.lansavik.android.base.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.base.list.ChipFiltersView.ChipFiltersViewModel
import `in`.lansavik.android.base.util.ui.BindingAdapterUtils
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class ChipFiltersAdapter(private val viewModel: ChipFiltersViewModel) :
    ListAdapter<CodeName, ChipFiltersAdapter.ChipViewHolder>(
        object : DiffUtil.ItemCallback<CodeName>() {
            /**
             * Two entries count as the same item only when the whole CodeName objects are equal.
             */
            override fun areItemsTheSame(oldItem: CodeName, newItem: CodeName) =
                oldItem == newItem

            /**
             * Contents count as unchanged when the codes match, even if the names differ.
             */
            override fun areContentsTheSame(oldItem: CodeName, newItem: CodeName) =
                oldItem.code == newItem.code
        }
    ) {

    private var multiSelect = false
    private var required = false
    // Positions drawn as selected; both modes use it, and in single mode it holds at most the one
    // current position.
    private var selectedPositions = mutableListOf<Int>()
    // Current position in single mode only; NO_POSITION until the first selection.
    private var selectedPosition = RecyclerView.NO_POSITION
    // One consumer is shared by every view holder, so all taps reach onPositionClicked.
    private val positionConsumer: Consumer<Int> = Consumer { onPositionClicked(it) }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        holder.bind(currentList[position], selectedPositions.contains(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.chip_filter_single,
            parent,
            false
        )
        return ChipViewHolder(view, positionConsumer)
    }

    private fun onPositionClicked(position: Int?) {
        if (multiSelect) {
            // An unselected chip is added and reported as selected; a selected one is removed only
            // if another stays selected or the field is optional.
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position!!)
                viewModel.onChipFilterClick(currentList[position], true)
            } else if (selectedPositions.size > 1 || required.not()) {
                // remove if there is at least 1 item remaining
                // or if the input field is not required
                selectedPositions.remove(position)
                viewModel.onChipFilterClick(currentList[position!!], false)
            }
            // Rebinds even when a removal was refused, so the chip redraws in its unchanged state.
            notifyItemChanged(position!!)
        } else {
            // Tapping the chip that is already selected does nothing, so single mode never clears
            // the selection.
            if (selectedPosition != position) {
                // The view model is skipped when the position is already the last selected entry;
                // selectPosition(2) adds 2 first, so restoring a selection isn't reported back.
                if (selectedPositions.lastOrNull() != position)
                    viewModel.onChipFilterClick(currentList[position!!])
                notifyItemChanged(position!!)
                // Rebinds the old chip so it returns to unselected colors.
                notifyItemChanged(selectedPosition)
                selectedPositions.clear()
                selectedPosition = position
                selectedPositions.add(position)
            }
        }
    }

    // Adds the index before running the click logic, which makes the single-mode path skip the
    // view model callback.
    fun selectPosition(index: Int) {
        selectedPositions.add(index)
        positionConsumer.accept(index)
    }

    /**
     * This method is called only for multiselect chips, since it doesn't call the callback
     */
    fun setSelectedPositions(indices: List<Int>) {
        // Does nothing in single mode.
        if (multiSelect) {
            // deselect previous selections not part of the new selected list
            val itemsToClear = selectedPositions - indices
            // select items not previously selected
            val itemsToSelect = indices - selectedPositions

            // For old [0, 2] and new [2, 3], this clears 0 and selects 3, so only positions 0 and
            // 3 are rebound.
            val anyItemsToUpdate = (itemsToClear + itemsToSelect)
            selectedPositions = indices.toMutableList()
            anyItemsToUpdate.forEach { notifyItemChanged(it) }
        }
    }

    fun setMultiSelect(isMultiSelect: Boolean) {
        this.multiSelect = isMultiSelect
    }

    fun setRequired(isRequired: Boolean) {
        this.required = isRequired
    }

    // Holds one chip's text view and sends the adapter position of each tap to the shared
    // consumer.
    class ChipViewHolder(itemView: View, private val positionConsumer: Consumer<Int>) :
        RecyclerView.ViewHolder(itemView) {

        private val nameView: CustomTextView = itemView.findViewById(R.id.tvName)

        init {
            itemView.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(view: View) {
            // The position is NO_POSITION while the item is being removed or its update isn't laid
            // out yet, and such taps are ignored.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) positionConsumer.accept(position)
        }

        fun bind(codeName: CodeName, selected: Boolean) {
            nameView.text = codeName.name
            // A selected chip has white text on a background tinted with the secondary color, and
            // an unselected chip uses the reverse.
            if (selected) {
                nameView.setTextColor(Color.WHITE)
                BindingAdapterUtils.setDrawableColorFilter(
                    itemView,
                    ContextCompat.getColor(itemView.context, R.color.perf_metrics_card_secondary_text)
                )
            } else {
                nameView.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.perf_metrics_card_secondary_text)
                )
                BindingAdapterUtils.setDrawableColorFilter(itemView, Color.WHITE)
            }
        }

    }
}
