/*
 * Mutable request body with inputs, next approvers, an integer pendingApproval defaulting to zero,
 * and field-level approval inputs keyed by nullable strings.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

data class ApprovalRequestBody(
    var inputs: List<InputFieldValue>? = emptyList(),
    var nextApprovers: List<NextApprovers>? = emptyList(),
    var pendingApproval : Int = 0,
    var fieldLevelApprovalInputs: MutableMap<String?, FieldLevelApprovalInputsBody?> = mutableMapOf()
)
