/*
 * Mutable button display state: labels start empty, decline and approve start visible, and review
 * starts hidden.
 */
package `in`.lansavik.android.core.models.approvals

import android.view.View

data class ApprovalActionsButtonsData(
    var btnDeclineString: String = "",
    var btnApproveString: String = "",
    var btnDeclineVisibility: Int = View.VISIBLE,
    var btnApproveVisibility: Int = View.VISIBLE,
    var btnReviewVisibility: Int = View.GONE
)
