/*
 * Keeps selectable lead rows in a LiveData list. loadAllLeads and loadBulkLeads fetch leads from
 * DataController, turn them into row models through LeadListItemView and publish them.
 * loadBulkLeads first drops leads that fail isLeadUpdatable. getSelectedLeads and selectAll read
 * the published value with !!, so a load must have published rows before either is called.
 */
package app.leads.selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.leadlist.LeadListItemView
import app.config.DataController
import app.settings.AppConfig
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.reassign.ModuleRolePermissions
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

/**
 * View Model for a list of leads
 */
internal class LeadSelectionViewModel : ViewModel() {

    private var listItemsLiveData = MutableLiveData<List<ListItemViewModel>>()

    /**
     * Set each lead in the list
     */
    private fun setLeadItems(leads: List<Lead>): Boolean {
        // Returns true whenever the input is non-empty, even if conversion gives no rows. In that
        // case nothing is published and the previous list stays.
        var isDataAvailable = false
        if (!Util.isListEmpty(leads)) {
            isDataAvailable = true
            val listItemViewModels = LeadListItemView.toListItemModels(leads)
            if (!Util.isListEmpty(listItemViewModels)) {
                setListItems(listItemViewModels)
            }
        }
        return isDataAvailable
    }

    /**
     * Check if the lead is updatable
     */
    fun isLeadUpdatable(lead: Lead): Boolean {
        // If lead can't be updated, don't show the lead update options.
        var isLeadUpdatable = lead.canUpdate()
        // Matches the module whose start state equals the lead's first update type. The !! throws
        // if the app config has no lead module list.
        val moduleInfo: ModulesListItem? = AppConfig.getLeadModules()!!.find { moduleInfo ->
            moduleInfo.getStartState() == lead.getFirstUpdateType()
        }
        val moduleRolePermissions: ModuleRolePermissions? =
            LeadUtil.getModulePermissions(moduleInfo?.code)

        // Under RBAC, a module permission with isHideUpdate true blocks updates even when
        // canUpdate allowed them.
        if (AppConfig.isRbacEnabled() && moduleRolePermissions != null) {
            if (!isLeadUpdatable || moduleRolePermissions.isHideUpdate == true) isLeadUpdatable =
                false
        }
        if (AppConfig.getFeaturesConfig().isListNotEditable()) {
            isLeadUpdatable = false
        }
        // An update is possible only if a module matched and its type is not "PARTNER". For
        // example, canUpdate true with a "PARTNER" module still gives false.
        if (moduleInfo != null && "PARTNER" != moduleInfo.getType()) {
            return isLeadUpdatable
        } else {
            isLeadUpdatable = false
        }
        return isLeadUpdatable
    }

    /**
     * Fetch and add the leads to the list
     */
    fun loadAllLeads() {
        val leads: List<Lead> = DataController.getLeadsListGamma()
        setLeadItems(leads)
    }


    fun loadBulkLeads():Boolean {
        val leads: List<Lead> = DataController.getBulkVoLeads()
        val bulkLeads: MutableList<Lead> = ArrayList()
        for (lead in leads) {
            // Only leads passing every isLeadUpdatable check are offered for bulk changes.
            if (isLeadUpdatable(lead)) {
                bulkLeads.add(lead)
            }
        }
        // The Boolean tells the caller whether any updatable lead remained.
        return setLeadItems(bulkLeads)
    }

    val listItems: MutableLiveData<List<ListItemViewModel>>
        get() = listItemsLiveData

    fun getSelectedLeads(): List<Lead> {
        // Row objects are cast to Lead, which holds for rows built from leads by the load methods.
        val mListItems: List<ListItemViewModel> = listItemsLiveData.value!!

        val leads: MutableList<Lead> = ArrayList()
        for (model in mListItems) {
            if (model.isSelected()) {
                leads.add(model.listItemObject as Lead)
            }
        }
        return leads
    }

    fun setListItems(listItemViewModels: List<ListItemViewModel>) {
        CommonUtils.updateValue(listItemsLiveData, listItemViewModels)
    }

    fun selectAll(isSelectAll: Boolean) {
        // Flags are changed in place on the same row objects that are already published.
        val mListItems: List<ListItemViewModel> = listItemsLiveData.value!!

        for (model in mListItems) {
            model.isSelected = (isSelectAll)
        }
        // Hands the changed list back to setListItems to publish it again.
        setListItems(mListItems)
    }
}
