/*
 * Shows the lead list limited to failed leads, and tags the list meta with FAILED_LEAD so rows are
 * built in failed-lead mode. On load, when the arguments carry failed lead codes and mmd is true,
 * it keeps only the leads with those codes. It then copies each kept lead's error from the stored
 * DataController lead list. The arguments are used once, and the options menu is cleared.
 */
package app.leadlist

import android.view.Menu
import android.view.View
import android.widget.ListView
import com.getvymo.android.R
import app.config.DataController
import `in`.lansavik.android.base.listV2.BaseList
import `in`.lansavik.android.core.models.leads.Leads

class FailedLeadsFragment : LeadListFragment() {

    override fun clearFilterMeta() {
        getRecyclerView().applyMeta(BaseList.Contract.MetaKey.FAILED_LEAD to true)
    }

    override fun onDataLoaded(leads: Leads?) {
        arguments?.let {
            val mmd = it.getBoolean("mmd", false)
            val failedLeadCode = it.getStringArray("failed_vo_bulk_leads")
            val leadList = DataController.getLeadsListBeta()
            // Filtering needs both the code array and a true mmd flag. Otherwise the leads reach
            // the superclass unchanged.
            if (failedLeadCode != null && mmd) {
                val failedLeads =
                    leads!!.results.filter { lead ->
                        var isFailedLead = false
                        for (leadCode in failedLeadCode) {
                            if (lead.code == leadCode) {
                                isFailedLead = true
                                break
                            }
                        }
                        isFailedLead
                    }
                // A lead that is missing from the stored list gets a null error.
                failedLeads.forEach { lead ->
                    lead.error = leadList!!.find { it.code == lead.code }?.error
                }
                leads.results = failedLeads
            }
            // Removing the keys means a later load of this fragment skips filtering and shows
            // every lead it receives.
            it.remove("failed_vo_bulk_leads")
            it.remove("mmd")
        }
        super.onDataLoaded(leads)
        updatePageText(2, false)
        hidePaging(false)
        setActionBarTitle(getString(R.string.failed_leads))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.clear()
    }

    override fun onListItemClick(
        listView: ListView,
        view: View,
        position: Int,
        id: Long,
    ) {
    }

    override fun updateBulkSelectView(feedItems: Leads) {
    }
}
