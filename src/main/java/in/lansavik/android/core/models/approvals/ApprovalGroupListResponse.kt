/*
 * Extends BaseResponse with a mutable NextApprovers user list and a total, default zero.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.network.BaseResponse

data class ApprovalGroupListResponse(
    val users: MutableList<NextApprovers>? = ArrayList(),
    val total: Int?=0
):BaseResponse()
