/*
 * Event data flagging an input field change or refresh, with an optional field code and type.
 */
package `in`.lansavik.android.base.model.events

import `in`.lansavik.android.base.inputfields.InputFieldType

data class InputFieldValueChange(val isChanged: Boolean? = false, val isRefresh: Boolean? = false, val code : String? = "", val inputFieldType: InputFieldType? = null) {
    /**
     * The two-flag form sets code to an empty string and type to null.
     */
    constructor(isRenderRequired: Boolean, isRefresh : Boolean) : this(isRenderRequired, isRefresh,"" , null)
}
