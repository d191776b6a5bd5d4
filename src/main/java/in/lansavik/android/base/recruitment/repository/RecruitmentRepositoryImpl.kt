package `in`.lansavik.android.base.recruitment.repository

import app.network.RetrofitClient
import app.recruitment.dashboard.RecruitmentDataSource
import app.result.Result2
import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

/**
 * Fetches the recruitment dashboard config and cards from the server.
 */
class RecruitmentRepositoryImpl : BaseRepository(), RecruitmentDataSource {

    override suspend fun getRecruitmentDashboardConfig(
        role: String,
        params: Map<String, String>
    ): Result2<RecruitmentDashboardApiResponse> {
        return safeApiCall {
            RetrofitClient.getRecruitmentApi().getRecruitmentDashboardConfig(role, params)
        }
    }

    override suspend fun getRecruitmentCards(
        code: String,
        params: Map<String, String>
    ): Result2<RecruitmentCardsApiResponse> {
        return safeApiCall {
            RetrofitClient.getRecruitmentApi().getRecruitmentCards(code, params)
        }
    }
}
