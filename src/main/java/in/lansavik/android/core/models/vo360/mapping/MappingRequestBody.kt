/*
 * Request body for fetching mapping data, with a refresh flag, filter and group-by maps, the
 * referrer, the module and optional input values.
 */
package `in`.lansavik.android.core.models.vo360.mapping

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

class MappingRequestBody(val refresh: Boolean,
                         val filtersMeta: Map<String, String>?,
                         val groupByMeta: Map<String, String>?,
                         val referredBy:String,
                         val module: String?="",
                         val inputs: List<InputFieldValue>? = null)
