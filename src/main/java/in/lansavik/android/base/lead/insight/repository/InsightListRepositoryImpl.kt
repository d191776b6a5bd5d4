/*
 * Implements MetricsApi.fetchMetrics by passing the filter, user code and paging values to the
 * escalation-nudges endpoint, run inside the inherited safeApiCall so callers get a Result2 rather
 * than a raw Response.
 */
package `in`.lansavik.android.base.lead.insight.repository

import app.metrics.MetricsApi
import app.network.RetrofitClient
import app.result.Result2
import `in`.lansavik.android.base.lead.insight.service.InsightApiService
import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository

class InsightListRepositoryImpl : BaseRepository(), MetricsApi {

  /**
   * Built on first use, so RetrofitClient is not touched when the repository is only constructed.
   */
  private val insightApiService: InsightApiService by lazy { RetrofitClient.getInsightApi() }

  override suspend fun fetchMetrics(
      filterId: String?,
      userCode: String?,
      skip: Int?,
      limit: Int?
  ): Result2<MetricsResponse> {
    return safeApiCall {
      insightApiService.getInsightsUserList(
          filters = filterId,
          userCode = userCode,
          skip = skip,
          limit = limit,
          requestVersion = "1")
    }
  }

  companion object {
    private val TAG = InsightListRepositoryImpl::class.java.simpleName
  }
}
