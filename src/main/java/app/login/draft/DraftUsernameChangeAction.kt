/*
 * Confirmation listener that acts only on the negative button: it completes the drafts and deletes
 * the pending items under the "username_changed" reason, then tells the caller that the drafts
 * were discarded.
 */
package app.login.draft

import app.dialog.confirm.DefaultConfirmationListener
import app.drafts2.DraftsManager
import app.pending.PendingItemManager

class DraftUsernameChangeAction(
    private val draftCount: Int,
    private val loginDraftListener: LoginDraftListener,
) : DefaultConfirmationListener() {

    interface LoginDraftListener {
        fun onDraftDiscarded()
    }

    override fun onNegativeClicked() {
        DraftsManager.getInstance().completeDraft("username_changed", draftCount)
        PendingItemManager.getInstance().deleteAllItems("username_changed")
        // The caller is notified last, after both managers have been cleared.
        loginDraftListener.onDraftDiscarded()
    }
}
