/*
 * Groups several flat mapping responses; the list stays null until it is assigned.
 */
package `in`.lansavik.android.base.model.vo360.mapping

import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse

data class GroupedMappingResponse(var results: ArrayList<FlatMappingResponse>? = null) : MappingCardResponse()
