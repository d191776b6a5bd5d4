/*
 * Serves recruitment responses without any network call by parsing the JSON strings from
 * RecruitmentMockData with the shared Gson and wrapping the result in Result2.Success. Role, code
 * and every param except view_type are ignored.
 */
package app.recruitment.dashboard

import app.result.Result2
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

/**
 * Fake repository that returns mock data.
 *
 * Used when [RecruitmentMockData.useMock] is true.
 * Each function parses the corresponding mock JSON from RecruitmentMockData into model objects.
 */
class FakeRecruitmentRepository : BaseRepository(), RecruitmentDataSource {

    override suspend fun getRecruitmentDashboardConfig(
        role: String,
        params: Map<String, String>
    ): Result2<RecruitmentDashboardApiResponse> {
        val json = RecruitmentMockData.getDashboardConfigJson()
        // The result is the same config on every call, whatever role or params are passed.
        return Result2.Success(Gson.getInstance().fromJson(json, RecruitmentDashboardApiResponse::class.java))
    }

    override suspend fun getRecruitmentCards(
        code: String,
        params: Map<String, String>
    ): Result2<RecruitmentCardsApiResponse> {
        val viewType = params["view_type"]
        // Any value other than exactly "graph", including a missing key, selects the pipeline
        // JSON. For example, "pipeline_view" gives the funnel list.
        val json = if (viewType == "graph") {
            RecruitmentMockData.getPipelineGraphJson()
        } else {
            RecruitmentMockData.getPipelineViewJson()
        }
        // The !! throws NullPointerException if parsing yields null, instead of returning
        // Success(null).
        return Result2.Success(Gson.getInstance().fromJson(json, RecruitmentCardsApiResponse::class.java)!!)
    }
}
