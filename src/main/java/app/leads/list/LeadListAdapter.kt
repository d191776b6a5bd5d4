/*
 * A recycler adapter that shows ListItemViewModel rows with the GroupMemberBinding layout and
 * creates a LeadViewHolder for each row. It passes its Activity into every bind so the row can
 * inflate views and start screens. The items themselves are held by BaseRecyclerAdapter.
 */
package app.leads.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.GroupMemberBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.ItemViewHolder.ViewHolderClickListener
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class LeadListAdapter(private val activity: Activity) :
    BaseRecyclerAdapter<ListItemViewModel>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup, viewType: Int
    ): ViewDataBinding {
        return GroupMemberBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        clickListener: ViewHolderClickListener
    ): ItemViewHolder {
        return LeadViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val listItemViewModel = items[position]
        // Null entries are left unbound. The cast relies on createViewHolder returning only
        // LeadViewHolder.
        listItemViewModel?.let { (holder as LeadViewHolder).bind(activity, it) }

    }
}
