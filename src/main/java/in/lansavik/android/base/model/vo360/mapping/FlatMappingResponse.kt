/*
 * A mapping card response holding a coded, named list of leads, which starts as an empty list.
 */
package `in`.lansavik.android.base.model.vo360.mapping

import `in`.lansavik.android.base.model.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse

data class FlatMappingResponse(
    var results: List<Lead>? = mutableListOf(),
    var code: String?,
    var name: String?
) : MappingCardResponse()
