package `in`.lansavik.android.core.models.playintegrity

import `in`.lansavik.android.core.models.network.BaseResponse

/**
 * Response DTO holding a status and the Play Integrity verdict payload.
 */
data class PlayIntegrityApiResponse(
    val status: Int?,
    val verdict: PlayIntegrityPayload?
) : BaseResponse()
