package `in`.lansavik.android.base.recruitment.service

import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * API service interface for the recruitment dashboard endpoints.
 */
interface RecruitmentApiService {

    @GET("recruitment/v1/dashboard/config/{role}")
    @JvmSuppressWildcards
    suspend fun getRecruitmentDashboardConfig(
        @Path("role") role: String,
        @QueryMap queryMap: Map<String, String>
    ): Response<RecruitmentDashboardApiResponse>

    @GET("recruitment/v1/cards/{code}")
    @JvmSuppressWildcards
    suspend fun getRecruitmentCards(
        @Path("code") code: String,
        @QueryMap queryMap: Map<String, String>
    ): Response<RecruitmentCardsApiResponse>
}
