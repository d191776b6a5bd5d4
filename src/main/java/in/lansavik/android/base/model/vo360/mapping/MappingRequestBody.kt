/*
 * Mapping request payload; module defaults to an empty string, inputs defaults to null, and
 * referredBy is required.
 */
package `in`.lansavik.android.base.model.vo360.mapping

import `in`.lansavik.android.base.inputfields.InputFieldValue

class MappingRequestBody(
    val refresh: Boolean,
    val filtersMeta: Map<String, String>?,
    val groupByMeta: Map<String, String>?,
    val referredBy: String,
    val module: String? = "",
    val inputs: List<InputFieldValue>? = null
)
