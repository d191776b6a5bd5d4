/*
 * Binds lead list rows through a LeadListItemView that is built once per holder from the
 * contract's activity. The view is built in failed-lead mode when the list meta has FAILED_LEAD
 * set to true. bind always runs the base binding first. It then stops for rows that are not
 * LeadListViewType, or when the activity is gone. Calendar items are drawn verified, with
 * verification buttons and the cached verified drawable; other items use the default flags.
 */
package app.leadlist

import android.app.Activity
import android.view.View
import calendar.CalendarUtil
import `in`.lansavik.android.base.listV2.BaseList
import `in`.lansavik.android.base.listV2.BaseListViewHolder
import `in`.lansavik.android.core.models.list.BaseListViewType
import `in`.lansavik.android.core.models.viewmodel.calendar.CalendarListItemViewModel
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

class LeadListItemViewHolder(itemView: View, contract: BaseList.Contract) : BaseListViewHolder(itemView, contract) {
    /**
     * This stays null when the contract had no activity at construction, and then binding draws
     * nothing.
     */
    private var actionsView: LeadListItemView? = null

    init {
        initActions()
    }

    private fun initActions() {
        contract.activity?.let { activity ->
            actionsView =
                if (contract.meta[BaseList.Contract.MetaKey.FAILED_LEAD] == true) {
                    LeadListItemView(activity.layoutInflater, itemView, activity, null, true)
                } else {
                    LeadListItemView(activity.layoutInflater, itemView, activity)
                }
        }
    }

    private fun bindLeadItem(
        viewModel: ListItemViewModel,
        activity: Activity,
    ) {
        var verfied = false
        var showVerificationButtons = false
        var alwaysShowSuccessButton = false
        var imageMode = 0
        // Only calendar view models turn on verification. Every other item keeps false flags and
        // image mode 0.
        if (viewModel is CalendarListItemViewModel) {
            verfied = true
            showVerificationButtons = true
            alwaysShowSuccessButton = true
            imageMode = CalendarUtil.getCachedVerifiedDrawable()
        }
        actionsView?.showItemFull(
            verfied,
            true,
            activity,
            viewModel,
            false,
            true,
            alwaysShowSuccessButton,
            false,
            false,
            null,
            showVerificationButtons,
            imageMode,
        )
    }

    override fun bind(data: BaseListViewType) {
        super.bind(data)
        // super.bind has already run for every row before this type check returns early.
        val leadListViewType = data as? BaseListViewType.LeadListViewType ?: return
        val activity = contract.activity ?: return
        bindLeadItem(leadListViewType.item, activity)
    }
}
