/*
 * Carries change and refresh flags with an optional field code and input field type, all nullable
 * with defaults.
 */
package `in`.lansavik.android.core.models.events

import `in`.lansavik.android.core.models.inputfields.InputFieldType

data class InputFieldValueChange (val isChanged: Boolean? = false, val isRefresh:Boolean? = false,
                                  val code: String? = "", val inputFieldType: InputFieldType? = null) {

    /**
     * Two-flag shorthand: code becomes an empty string and the type null.
     */
    constructor(isChanged: Boolean, isRefresh: Boolean) : this(isChanged, isRefresh, "", null)
}
