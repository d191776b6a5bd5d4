/*
 * One recorded approval action and its acting user, both nullable.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.common.CodeName

data class ApprovalAction(
    val action: String?,
    val user: CodeName?
)
