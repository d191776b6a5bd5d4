/*
 * Carries an action's input values plus next-state and module codes, each defaulting to empty.
 */
package `in`.lansavik.android.base.model.vo360.common

import `in`.lansavik.android.base.inputfields.InputFieldValue

data class Meta(
    var inputs: List<InputFieldValue> = mutableListOf(),
    var nextStateCode: String = "",
    var moduleCode: String = ""
)
