/*
 * Mapping card response carrying a flat list of leads, plus a code and a name.
 */
package `in`.lansavik.android.core.models.vo360.mapping

import `in`.lansavik.android.core.models.leads.Lead

data class FlatMappingResponse(
        var results: List<Lead>? = ArrayList(),
        var code: String?,
        var name: String?
): MappingCardResponse()
