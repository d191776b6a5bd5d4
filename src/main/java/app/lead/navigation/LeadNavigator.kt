/*
 * Launches the lead screens for updating a lead's state or reassigning it, passing the lead's
 * details as intent extras. Each method returns silently when the activity is null. A null lead is
 * allowed, and the lead-derived extras are then null. When a bundle is given, a journey is started
 * before the launch. Both screens start for result with the same update request code and share the
 * same bottom-entry animation.
 */
package app.lead.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.config.DataController
import app.tracking.journey.JourneyManager
import com.getvymo.android.R
import `in`.lansavik.android.base.dsa.DsaUpdateLeadStateActivity
import `in`.lansavik.android.base.lead.ReassignLeadActivity
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.util.VymoConstants

object LeadNavigator {
    fun startUpdateLeadState(
        activity: Activity?,
        lead: Lead?,
        nextState: String?,
        title: String?,
        bundle: Bundle?,
        isAdditionalNextState: Boolean? = false,
        additionalNextStateCode: String? = null,
    ) {
        if (activity == null) return

        // DSA users get DsaUpdateLeadStateActivity instead, and it receives the whole lead
        // serialized as JSON under "input_object".
        var intent = Intent(activity, UpdateLeadStateActivity::class.java)
        if (DataController.isDsaUser()) {
            intent = Intent(activity, DsaUpdateLeadStateActivity::class.java)
            intent.putExtra("input_object", Gson.getInstance().toJson(lead))
        }

        // External-source leads also get the serialized lead, whichever activity was chosen. For a
        // DSA user the value is simply written again.
        if (lead?.isExternalSource == true) {
            intent.putExtra("input_object", Gson.getInstance().toJson(lead))
        }

        intent.putExtra("start_state", lead?.firstUpdateType)
        intent.putExtra("last_update_type", lead?.lastUpdateType)
        intent.putExtra("input_code", lead?.code)
        intent.putExtra("next_state", nextState)
        // The lead code goes under both "input_code" and "code".
        intent.putExtra("code", lead?.code)
        intent.putExtra("title", title)
        intent.putExtra("is_additional_next_state", isAdditionalNextState)
        intent.putExtra("additional_next_state_code", additionalNextStateCode)
        intent.putExtra(
            "read_input_value",
            Util.isReadingInputValueAllowed(lead?.lastUpdateType),
        )
        // The flags ask the target screen to end the journey and emit a screen-rendered event when
        // it is destroyed. They are set only when a journey was started here.
        if (bundle != null) {
            JourneyManager.getInstance().startPlainJourney(bundle)
            intent.putExtra("end_journey_on_destory", true)
            intent.putExtra("screen_rendered_event_on_destroy", true)
        }
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE)
        // The transition override comes after the launch so that it applies to this transition.
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
    }

    fun startReassignLead(
        activity: Activity?,
        lead: Lead?,
        title: String?,
        bundle: Bundle?,
    ) {
        if (activity == null) return

        // Unlike the update flow, the reassign flow has no DSA or external-source branch and no
        // next-state extras.
        val intent = Intent(activity, ReassignLeadActivity::class.java)

        intent.putExtra("start_state", lead?.firstUpdateType)
        intent.putExtra("last_update_type", lead?.lastUpdateType)
        intent.putExtra("input_code", lead?.code)
        intent.putExtra("code", lead?.code)
        intent.putExtra("title", title)
        intent.putExtra(
            "read_input_value",
            Util.isReadingInputValueAllowed(lead?.lastUpdateType),
        )
        if (bundle != null) {
            JourneyManager.getInstance().startPlainJourney(bundle)
            intent.putExtra("end_journey_on_destory", true)
            intent.putExtra("screen_rendered_event_on_destroy", true)
        }
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE)
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
    }
}
