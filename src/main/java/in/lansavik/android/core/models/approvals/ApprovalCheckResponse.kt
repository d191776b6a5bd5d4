/*
 * BaseResponse subclass telling whether approval is requested (default false), with approver input
 * fields defaulting to an empty list.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.network.BaseResponse

data class ApprovalCheckResponse(val approvalRequest: Boolean? = false, val approvers: List<InputFieldType>? = ArrayList()): BaseResponse()
