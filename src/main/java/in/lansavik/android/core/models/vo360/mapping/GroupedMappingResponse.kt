/*
 * Mapping card response whose results are groups, each one a FlatMappingResponse.
 */
package `in`.lansavik.android.core.models.vo360.mapping

import java.util.ArrayList

data class GroupedMappingResponse(
        var results: ArrayList<FlatMappingResponse>? = null
): MappingCardResponse()
