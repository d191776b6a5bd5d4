/*
 * Pairs string context entries, empty by default, with nullable, reassignable input values.
 */
package `in`.lansavik.android.core.models.spg

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

data class RequestBody(
    val context: Map<String, String> = HashMap<String, String>(),
    var inputs: List<InputFieldValue>? = null
)
