package actions

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.drafts2.Draft
import app.drafts2.DraftsManager
import com.getvymo.android.R
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.util.add.form.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.leads.Lead

/**
 * Draft handling on a lead's detail screens. The detail screens are started with the lead code in
 * their "code" extra, and the lead's draft is the one saved under that code.
 */
object LeadActions {

    private fun findDraft(activity: Activity?): Draft? =
        DraftsManager.getInstance().getDraftByTag(activity?.intent?.getStringExtra("code"))

    /**
     * Shows the lead's draft in draftView, which opens the draft's form on a tap, or hides draftView
     * when there is none. The anchor is shown only while there is an update or a draft to show.
     */
    fun showDraft(activity: Activity, draftView: View, hasUpdates: Boolean, anchorView: View?, withPrefix: Boolean) {
        val draft = findDraft(activity)
        if (draft == null) {
            draftView.visibility = View.GONE
        } else {
            draftView.visibility = View.VISIBLE
            draftView.findViewById<TextView>(R.id.draft_text)?.text = UiUtil.getNextStateText(draft, withPrefix)
            draftView.setOnClickListener { Util.navigateToDraftItemForm(activity, draft, null) }
        }
        anchorView?.visibility = if (hasUpdates || draft != null) View.VISIBLE else View.GONE
    }

    /** As showDraft, with the draft's text and icon in the brand colour. */
    fun applyBranding(activity: Activity, draftView: View, hasUpdates: Boolean, headerView: View?) {
        showDraft(activity, draftView, hasUpdates, headerView, true)
        draftView.findViewById<TextView>(R.id.draft_text)?.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
        draftView.findViewById<ImageView>(R.id.draft_icon)?.drawable?.let { UiUtil.paintImageInBrandedColor(it) }
    }

    /**
     * A draft saved before the lead's last update was made on an older lead and is discarded. The
     * callback runs once the check is done.
     */
    fun validateDraft(activity: Activity?, lead: Lead, onValidated: () -> Unit) {
        val draft = DraftsManager.getInstance().getDraftByTag(lead.code)
        val lastUpdate = lead.lastUpdateTimestamp
        if (draft != null && draft.updatedAt != null && lastUpdate != null && draft.updatedAtMillis < lastUpdate.time) {
            DraftsManager.getInstance().removeDraftAndNotify(draft.draftId, true)
        }
        onValidated()
    }

    /** Brings the lead's draft up to date, then refreshes the screen through onRefresh. */
    fun showActions(activity: Activity?, lead: Lead, onRefresh: () -> Unit) {
        validateDraft(activity, lead, onRefresh)
    }

    /**
     * Opens the state update of the lead, for the given next state when there is one, else with the
     * state to choose; the result comes back to the activity under request code 60415.
     */
    fun showUpdateState(activity: Activity?, lead: Lead?, nextState: String?, sourceContext: String?, onRefresh: () -> Unit) {
        if (activity == null || lead == null) return
        val intent = if (nextState.isNullOrEmpty()) UpdateLeadStateActivity.createLeadIntent(activity, lead)
        else UpdateLeadStateActivity.createNextStateIntent(activity, lead.code, nextState)
        if (!sourceContext.isNullOrEmpty()) intent.putExtra("source_context", sourceContext)
        activity.startActivityForResult(intent, 60415)
        onRefresh()
    }
}
