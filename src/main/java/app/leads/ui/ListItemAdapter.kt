/*
 * Backs a RecyclerView with a LiveData list of ListItemViewModel, reading its current value on
 * each count and bind instead of observing it. setItems swaps the source and redraws every row,
 * and the check listener is handed to each holder at bind time.
 */
package app.leads.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import app.databinding.VoListItemBinding

import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class ListItemAdapter(private val appCompatActivity: AppCompatActivity, private var items: LiveData<List<ListItemViewModel>>): RecyclerView.Adapter<ListItemViewHolder>() {
    private var checkedListener: CompoundButton.OnCheckedChangeListener? = null


    override fun getItemCount(): Int {
        // A LiveData with no value yet counts as an empty list.
        return items.value?.size ?: 0
    }

    fun getItems(): LiveData<List<ListItemViewModel>> {
        return items
    }

    override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
        // A blank ListItemViewModel is bound if the value is null at bind time.
        val dataToBind = items.value?.get(position) ?: ListItemViewModel()
        holder.bind(appCompatActivity, dataToBind, checkedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
        val voListItemBinding = VoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ListItemViewHolder(voListItemBinding)
    }

    fun setItems(items: LiveData<List<ListItemViewModel>>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setCheckListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Rows already bound keep the previous listener until they are bound again.
        this.checkedListener = listener
    }

}
