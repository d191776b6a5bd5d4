/*
 * Event data carrying input field types, optionally under a parent field code; both default to
 * null.
 */
package `in`.lansavik.android.base.model.events

import `in`.lansavik.android.base.inputfields.InputFieldType

data class InputFieldListValueUpdateEvent(
    val inputFieldTypeList : List<InputFieldType>? = null,
    val parentInputFieldCode: String? = null)
