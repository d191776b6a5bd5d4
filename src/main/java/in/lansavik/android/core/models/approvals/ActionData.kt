/*
 * Immutable action payload: string fields default to null, and inputs defaults to an empty list
 * but still accepts null.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldType

data class ActionData(
    val state: String? = null,
    val fromState: String? = null,
    val taskCode: String? = null,
    val module: String? = null,
    val mode: String? = null,
    val inputs: List<InputFieldType>? = emptyList()
)
