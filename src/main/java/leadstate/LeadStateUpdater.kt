package leadstate

import android.app.Activity
import app.lead.navigation.LeadNavigator
import `in`.lansavik.android.core.models.leads.Lead

/**
 * Opens the update screen of a lead for the given next state, then runs onStarted.
 */
object LeadStateUpdater {
    @JvmStatic
    fun updateState(activity: Activity, lead: Lead, stateCode: String?, stateName: String?, onStarted: () -> Unit) {
        LeadNavigator.startUpdateLeadState(activity, lead, stateCode, stateName, null)
        onStarted()
    }
}
