package actions

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics2.DraftAnalytics
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.DefaultConfirmationListener
import app.drafts2.DraftsManager
import com.getvymo.android.R
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.base.util.add.form.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.VO360DetailActivity
import `in`.lansavik.android.core.models.leads.Lead
import java.util.Date

/**
 * Draft handling shared by the lead details screens.
 */
object LeadActions {

    /**
     * A lead's draft stays valid only while it is newer than the lead's last update (as in the
     * drafts list). A stale draft is deleted and the user told; callback runs in either case.
     */
    fun validateDraft(activity: Activity?, lead: Lead?, callback: () -> Unit) {
        val draft = lead?.code?.let { DraftsManager.getInstance().getDraftByTag(it) }
        val lastUpdate = lead?.lastUpdateTimestamp
        if (draft != null && lastUpdate != null && draft.createdAtMillis <= lastUpdate.time) {
            DraftsManager.getInstance().removeDraftAndNotify(draft.draftId, true)
            DraftAnalytics.logDraftDeleted(draft, "invalid", "lead_details", null)
            if (activity is FragmentActivity) {
                val config = ConfirmationDialogConfig(
                    activity.getString(R.string.invalid_draft_title),
                    activity.getString(R.string.invalid_draft_message),
                    activity.getString(R.string.ok),
                )
                ConfirmationDialogFragment.newInstance(DefaultConfirmationListener(), config)
                    .show(activity.supportFragmentManager, "DraftDeletedDialog")
            }
        }
        callback()
    }

    /** The history header of the details tab, with the draft row in branded colours. */
    fun applyBranding(activity: Activity?, draftContainer: View?, hasUpdates: Boolean, headerView: View?) {
        showDraft(activity, draftContainer, hasUpdates, headerView, true)
    }

    /**
     * Shows the draft saved for the screen's lead in draftView (next state and time; a tap opens
     * the draft form), or hides draftView without one. anchorView (the history card or header)
     * shows only when there are updates or a draft.
     */
    fun showDraft(activity: Activity?, draftView: View?, hasUpdates: Boolean, anchorView: View?, branded: Boolean) {
        val lead = when (activity) {
            is VO360DetailActivity -> activity.getLead()
            is LeadDetailsActivityV2 -> activity.lead
            else -> null
        }
        val draft = lead?.code?.let { DraftsManager.getInstance().getDraftByTag(it) }
        anchorView?.visibility = if (hasUpdates || draft != null) View.VISIBLE else View.GONE
        if (draftView == null) return
        if (draft == null) {
            draftView.visibility = View.GONE
            draftView.setOnClickListener(null)
            return
        }
        draftView.visibility = View.VISIBLE
        draftView.findViewById<TextView>(R.id.meeting_title)?.text = UiUtil.getNextStateText(draft, false)
        draftView.findViewById<TextView>(R.id.meeting_time)?.text =
            LeadUtil.formatMeetingDateTime(Date(draft.updatedAtMillis))
        if (branded) {
            draftView.findViewById<TextView>(R.id.draft_text)?.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
            draftView.findViewById<ImageView>(R.id.draft_icon)?.drawable?.let { UiUtil.paintImageInBrandedColor(it) }
        }
        draftView.setOnClickListener {
            Util.navigateToDraftItemForm(activity, draft, null)
            DraftAnalytics.logDraftClicked(draft, "details", null)
        }
    }
}
