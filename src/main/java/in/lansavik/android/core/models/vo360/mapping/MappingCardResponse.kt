/*
 * Shared base for the flat and grouped card responses, adding card type, entity code, results
 * meta, last refresh date and data state to BaseResponse.
 */
package `in`.lansavik.android.core.models.vo360.mapping

import `in`.lansavik.android.core.models.network.BaseResponse
import java.util.Date

/**
 * Abstract, so only subclasses are built; resultsMeta starts as an empty ResultsMeta rather than
 * null.
 */
abstract class MappingCardResponse(
        var type: String? = null,
        var entityCode: String? = null,
        var resultsMeta: ResultsMeta? = ResultsMeta(),
        var lastRefreshed: Date? = null,
        var state: MappingDataState? = null
): BaseResponse()
