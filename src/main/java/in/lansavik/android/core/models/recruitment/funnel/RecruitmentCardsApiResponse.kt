/*
 * Top-level JSON envelope: a cards result plus view, page, summary and status.
 */
package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName

/**
 * The response field defaults to an empty CardsResult when the key is absent.
 */
data class RecruitmentCardsApiResponse(
    @SerializedName("response")
    val response: CardsResult? = CardsResult(),

    @SerializedName("view")
    val view: String? = null,

    @SerializedName("page")
    val page: String? = null,

    @SerializedName("summary")
    val summary: String? = null,

    @SerializedName("status")
    val status: Int? = null

)
