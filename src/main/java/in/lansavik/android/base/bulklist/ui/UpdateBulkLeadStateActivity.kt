/*
 * Lets a user move several selected leads to one state at once, by reusing the single-lead update
 * form. The companion start builds the launch intent: per-lead extras come from the first lead,
 * plus an array of every selected lead code. It then launches the screen for a result with a
 * slide-up transition. On submit, the screen does not save anything itself; it hands the chosen
 * state and the serialized form inputs back to the launching activity.
 */
package `in`.lansavik.android.base.bulklist.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.getvymo.android.R
import app.config.DataController
import `in`.lansavik.android.base.dsa.DsaUpdateLeadStateActivity
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.State
import `in`.lansavik.android.core.models.util.VymoConstants

class UpdateBulkLeadStateActivity : UpdateLeadStateActivity() {
    override fun proceedWithSubmit() {
        val i = Intent()
        // Called before the extras are filled, because formParams is serialized into the result
        // immediately afterwards.
        collectInputsAndSorts()
        i.putExtra("next_state", stateCode)
        i.putExtra(
            "bulkLeadInputFields",
            Gson.getInstance().toJson(formParams),
        )

        // Result code 102 carries next_state and bulkLeadInputFields back to the launcher, which
        // started this screen with REQUEST_CODE_ACTIVITY_UPDATE.
        setResult(102, i)
        finish()
    }

    companion object {
        fun start(
            activity: Activity,
            selectedVos: List<Lead>,
            selectedState: State,
        ) {
            launchWithTransition(activity, selectedState, selectedVos)
        }

        private fun launchWithTransition(
            activity: Activity,
            state: State,
            list: List<Lead>,
        ) {
            // The launching activity receives the result under request code REQUEST_CODE_ACTIVITY_UPDATE.
            ActivityCompat.startActivityForResult(
                activity,
                buildLeadIntent(list, Intent(activity, UpdateBulkLeadStateActivity::class.java), activity, state),
                VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE,
                Bundle(),
            )
            // Called straight after the launch so that the enter and hold animations apply to this
            // transition.
            activity.overridePendingTransition(
                R.anim.enter_from_bottom,
                R.anim.hold_bottom,
            )
        }

        private fun buildLeadIntent(
            list: List<Lead>,
            i: Intent,
            activity: Activity,
            state: State,
        ): Intent {
            // The list must not be empty, since first() throws on an empty list; all single-lead
            // extras below come from this lead only.
            val selectedLead = list.first()
            val intent =
                if (DataController.isDsaUser()) {
                    Intent(activity, DsaUpdateLeadStateActivity::class.java).apply {
                        putExtra("input_object", Gson.getInstance().toJson(selectedLead))
                    }
                } else {
                    i
                }
            if (selectedLead.isExternalSource) {
                intent.putExtra("input_object", Gson.getInstance().toJson(selectedLead))
            }
            // For example, three selected leads give a three-element array of their codes in
            // selection order.
            val selectedLeads = list.map { it.code }.toTypedArray()
            intent.putExtra("start_state", selectedLead.firstUpdateType)
            intent.putExtra("last_update_type", selectedLead.lastUpdateType)
            intent.putExtra("input_code", selectedLead.code)
            intent.putExtra("next_state", state.code)
            intent.putExtra("code", selectedLead.code)
            intent.putExtra("selected_vo_bulk_leads", selectedLeads)
            intent.putExtra("title", state.name)
            intent.putExtra(
                "read_input_value",
                Util.isReadingInputValueAllowed(
                    selectedLead.lastUpdateType,
                ),
            )
            intent.putExtra("end_journey_on_destory", true)
            intent.putExtra("screen_rendered_event_on_destroy", true)
            return intent
        }
    }
}
