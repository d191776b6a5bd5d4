/*
 * Holds the list of floating action buttons for a screen, built by FabUtil either for a lead with
 * a VymoActionHandler or for users with an AddItemLauncher; fabList reads as empty until one
 * loader runs.
 */
package `in`.lansavik.android.base.action

import androidx.lifecycle.ViewModel
import app.lead.nav.AddItemLauncher
import `in`.lansavik.android.base.util.FabUtil
import `in`.lansavik.android.core.models.fab.FabInfo
import `in`.lansavik.android.core.models.leads.Lead

class ActionViewModel : ViewModel() {
    val fabList: List<FabInfo>
        get() = fabListValue ?: emptyList()

    private var fabListValue: List<FabInfo>? = null

    fun loadFabList(lead: Lead, actionHandler: VymoActionHandler) {
        fabListValue = FabUtil.prepareFabList(lead, actionHandler)
    }

    fun loadUsersFabList(actionHandler: AddItemLauncher) {
        fabListValue = FabUtil.prepareUsersFabList(actionHandler)
    }
}
