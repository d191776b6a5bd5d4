/*
 * Confirmation listener that, on confirm, opens the simple lead details screen for the given lead
 * code and first update type.
 */
package app.lead.tasks

import android.app.Activity
import app.config.ConfigAccessor
import app.dialog.confirm.DefaultConfirmationListener
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2

internal class LeadDetailsOpenAction(private val activity: Activity, private val leadCode: String, private val firstUpdateType: String) : DefaultConfirmationListener() {
    /**
     * The activity finishes right after the details screen starts, so back navigation does not
     * return to it.
     */
    override fun onPositiveClicked() {
        LeadDetailsActivityV2.startSimpleDetailActivity(activity, leadCode, ConfigAccessor.getKeyValueMap(), null, firstUpdateType)
        activity.finish()
    }

    override fun onNegativeClicked() {
        super.onNegativeClicked()
    }
}
