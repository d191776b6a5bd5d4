package `in`.lansavik.android.core.models.recruitment.funnel

import com.google.gson.annotations.SerializedName as c_2

/**
 * The response field defaults to an empty CardsResult, while status stays null rather than zero
 * when unset.
 */
data class RecruitmentCardsApiResponse(
    @c_2("response")
    val response: CardsResult? = CardsResult(),

    @c_2("view")
    val view: String? = null,

    @c_2("page")
    val page: String? = null,

    @c_2("summary")
    val summary: String? = null,

    @c_2("status")
    val status: Int? = null

)
