/*
 * Caches the counts of drafts and pending items and builds a keep-or-discard confirmation dialog
 * from them. Both counts start at zero, so refreshDraftCounts must run before hasPendingDraft or
 * showClearDataDialog can report anything. The action attached to the dialog gets the draft count
 * cached at the moment the dialog is shown, not a later value.
 */
package app.login.draft

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.getvymo.android.R
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.drafts2.DraftsManager
import `in`.lansavik.android.base.util.StringUtils
import app.pending.PendingItemManager

object LoginDraftDialog {
  private var draftCount: Int = 0
  private var dataCount: Int = 0

  @JvmStatic
  fun hasPendingDraft(): Boolean {
    // True when either count is nonzero; for example, 0 drafts and 2 pending items gives true.
    return draftCount > 0 || dataCount > 0
  }

  @JvmStatic
  fun refreshDraftCounts() {
    draftCount = DraftsManager.getInstance().draftCount
    dataCount = PendingItemManager.getInstance().itemCount
  }

  @JvmStatic
  fun showClearDataDialog(
    activity: Activity,
    hasDifferentLogin: Boolean,
    differentLoginDraftListener: DraftUsernameChangeAction.LoginDraftListener,
  ) {
    val config =
      ConfirmationDialogConfig(
        StringUtils.getClearDataTitle(activity, draftCount, dataCount),
        StringUtils.getClearDataMessage(activity, draftCount, dataCount, hasDifferentLogin),
        activity.resources.getString(R.string.keepit_no),
        activity.resources.getString(R.string.discard_all_yes),
      )
    val dialogFragment =
      ConfirmationDialogFragment.newInstance(
        DraftUsernameChangeAction(draftCount, differentLoginDraftListener),
        config,
      )
    // The cast throws ClassCastException if the activity is not an AppCompatActivity.
    dialogFragment.show(
      (activity as AppCompatActivity).supportFragmentManager,
      "LoginDraftConfirmationDialog",
    )
  }
}
