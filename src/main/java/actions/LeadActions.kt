package actions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.analytics2.DraftAnalytics
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.DefaultConfirmationListener
import app.drafts2.DraftsManager
import com.getvymo.android.R
import `in`.lansavik.android.core.models.leads.Lead

/**
 * Lead screen actions shared by the lead details screens.
 */
object LeadActions {

    /**
     * A lead's draft stays valid only while it is newer than the lead's last update (as in the
     * drafts list). A stale draft is deleted and the user told; callback runs in either case.
     */
    fun validateDraft(activity: Activity?, lead: Lead, callback: () -> Unit) {
        val draft = DraftsManager.getInstance().getDraftByTag(lead.code)
        val lastUpdate = lead.lastUpdateTimestamp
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
}
