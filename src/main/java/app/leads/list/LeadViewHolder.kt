/*
 * Binds one lead row by building a LeadListItemView over the GroupMemberBinding root and having it
 * render the list item. Tapping the row's tag layout opens the lead's detail screen. The tap
 * handler treats listItemObject as a Lead and passes its code, start state and first update type
 * to LeadDetailsActivityV2.
 */
package app.leads.list

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import app.databinding.GroupMemberBinding
import app.leadlist.LeadListItemView
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.ItemViewHolder.ViewHolderClickListener
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class LeadViewHolder(viewDataBinding: ViewDataBinding, listener: ViewHolderClickListener?) :
    ItemViewHolder(viewDataBinding, listener) {

    private val binding: GroupMemberBinding = viewDataBinding as GroupMemberBinding

    fun bind(activity: Activity, listItemViewModel: ListItemViewModel) {
            val leadListItemView =
                LeadListItemView(
                    activity.layoutInflater, binding.root, activity
                )
            leadListItemView.showItem(
                false,
                true,
                activity,
                listItemViewModel,
                false,
                true,
                false,
                false,
                false,
                null
            )
            // The click listener is replaced on each bind, so a recycled holder opens the lead it
            // was last bound to.
            binding.tagLayout.setOnClickListener { onLeadClicked(listItemViewModel, activity, it) }
    }

    private fun onLeadClicked(listItemViewModel: ListItemViewModel, activity: Activity, view: View?) {
        val lead = listItemViewModel.listItemObject as Lead
        val bundle = Bundle()
        // These keys go to LeadDetailsActivityV2 as extra data and must match, character for
        // character, the keys it reads.
        bundle.putString("start_state", lead.startState)
        bundle.putBoolean("screen_rendered_event_on_destroy", true)
        bundle.putBoolean("end_journey_on_destory", true)
        LeadDetailsActivityV2.startDetailActivity(
            activity,
            lead.code,
            null,
            bundle,
            null,
            lead.firstUpdateType
        )
    }
}
