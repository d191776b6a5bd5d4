/*
 * Reply to a card action update, adding an optional message to BaseResponse.
 */
package `in`.lansavik.android.core.models.vo360.mapping

import `in`.lansavik.android.core.models.network.BaseResponse

data class UpdateMappingCardActionResponse(
        val message: String? = null
):BaseResponse()
