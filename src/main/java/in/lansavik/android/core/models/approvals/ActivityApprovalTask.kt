/*
 * Pairs approval attributes with approval info; either may be null.
 */
package `in`.lansavik.android.core.models.approvals

data class ActivityApprovalTask(
    val attributes: ActivityApprovalAttribute?,
    val approvalInfo: ApprovalInfo?
)
