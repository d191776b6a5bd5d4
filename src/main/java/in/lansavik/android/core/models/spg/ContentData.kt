/*
 * Carries content as plain, HTML and JSON strings; inputs default to an empty list.
 */
package `in`.lansavik.android.core.models.spg

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

data class ContentData(
    val plain: String,
    val html: String,
    val json: String,
    val inputs : List<InputFieldValue> = emptyList<InputFieldValue>()
)
