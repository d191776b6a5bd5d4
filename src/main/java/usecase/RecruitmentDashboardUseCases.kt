package usecase

import app.recruitment.dashboard.RecruitmentDataSource
import app.result.Result2
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse

/**
 * Fetches the recruitment dashboard config for the logged-in user's role and holds the key
 * metrics card of the dashboard.
 */
class RecruitmentDashboardUseCases(
    private val repository: RecruitmentDataSource
) {
    // Same card type as the performance tab's key metrics card.
    private val performanceCard = RVPerformanceCard(id = 28)

    fun getPerformanceCard(): RVPerformanceCard? = performanceCard

    suspend fun fetchDashboard(funnelConfig: ISolnConfigPage?): Result2<RecruitmentDashboardApiResponse> {
        val params = mutableMapOf<String, String>()
        funnelConfig?.filters?.forEach { (key, value) ->
            params[key] = if (value is String) value else Gson.getInstance().toJson(value)
        }
        val role = CommonUtils.getLoggedInUser().role.orEmpty()
        return repository.getRecruitmentDashboardConfig(role, params)
    }
}
