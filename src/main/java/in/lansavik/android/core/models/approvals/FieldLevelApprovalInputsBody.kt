/*
 * Pairs an approval decision with submitted input field values, defaulting to not approved with no
 * inputs.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

data class FieldLevelApprovalInputsBody(val approved: Boolean = false,
                                        val inputs: List<InputFieldValue> = emptyList())
