/*
 * Holds an optional list of input field types and the code of their parent field, both null by
 * default.
 */
package `in`.lansavik.android.core.models.events

import `in`.lansavik.android.core.models.inputfields.InputFieldType

data class InputFieldListValueUpdateEvent(val inputFieldTypeList: List<InputFieldType>? = null,
                                          val parentInputFieldCode: String? = null)
