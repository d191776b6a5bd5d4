package app.recruitment.dashboard

import app.result.Result2
import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse

/**
 * Common interface for recruitment data sources.
 * Both the real [RecruitmentRepositoryImpl] and [FakeRecruitmentRepository] implement this.
 */
interface RecruitmentDataSource {
    /**
     * Fetches dashboard config for a role. The fake implementation ignores both role and params
     * and always returns the same fixed config.
     */
    suspend fun getRecruitmentDashboardConfig(role: String, params: Map<String, String>): Result2<RecruitmentDashboardApiResponse>
    suspend fun getRecruitmentCards(code: String, params: Map<String, String>): Result2<RecruitmentCardsApiResponse>
}
