/*
 * Shows one lead row with a selection checkbox inside a reusable RecyclerView holder. bind draws
 * the lead through LeadListItemView and disables the inner item and the checkbox, so taps reach
 * only the main layout. A tap runs onItemClick, which flips the checkbox, copies its state into
 * the view model's isSelected and then reports it to the listener.
 */
package app.leads.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import app.databinding.VoListItemBinding

import app.leadlist.LeadListItemView

import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.disableClick
import `in`.lansavik.android.base.util.ui.enableClick
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class ListItemViewHolder(private val voListItemBinding: VoListItemBinding) : RecyclerView.ViewHolder(voListItemBinding.root) {

    private fun onItemClick(listItemViewModel: ListItemViewModel, listener: CompoundButton.OnCheckedChangeListener?, view: View?) {
        // The model is set from the checkbox after the flip, so both agree before the listener
        // sees the new state.
        voListItemBinding.checkboxItem.isChecked = !voListItemBinding.checkboxItem.isChecked
        listItemViewModel.isSelected = voListItemBinding.checkboxItem.isChecked
        listener?.onCheckedChanged(voListItemBinding.checkboxItem, voListItemBinding.checkboxItem.isChecked)
    }

    init {
        // The tint is set once when the holder is created, not on each bind.
        voListItemBinding.checkboxItem.buttonTintList = ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault())
    }

    fun bind(activity : Activity, listItemViewModel: ListItemViewModel, listener: CompoundButton.OnCheckedChangeListener?) {

        val leadListItemView = LeadListItemView(activity.getLayoutInflater(), voListItemBinding.root, activity)
        leadListItemView.showItem(false, true, activity, listItemViewModel, false, false, false, false, false, null)
        // Holders are reused across positions, so the checkbox is reset from this item's model on
        // every bind.
        voListItemBinding.checkboxItem.isChecked = listItemViewModel.isSelected
        UiUtil.enableDisableView(voListItemBinding.listItemV2, false)
        voListItemBinding.listItemV2.disableClick()
        voListItemBinding.checkboxItem.disableClick()
        // Only the whole row reacts to clicks; it toggles the checkbox itself.
        voListItemBinding.mainItemLayout.enableClick()
        // Each bind replaces the click listener, so a reused holder toggles the model and listener
        // of the item it now shows.
        voListItemBinding.mainItemLayout.setOnClickListener(View.OnClickListener { view: View? -> onItemClick(listItemViewModel, listener, view) })

    }
}
