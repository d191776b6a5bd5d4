/*
 * One approver assignment with its level, dates, regions and actions; every field may be null.
 */
package `in`.lansavik.android.core.models.approvals

data class ApprovalAssignment(
    val name: String?,
    val code: String?,
    val level: Int?,
    val date: String?,
    val serverDate: String?,
    val approverRegions: List<String>?,
    val approvalActions: List<ApprovalAction>?
)
