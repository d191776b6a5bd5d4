/*
 * Declares the Retrofit GET for manager escalation nudges; Retrofit leaves null query arguments
 * out of the URL, while request_version is always sent.
 */
package `in`.lansavik.android.base.lead.insight.service

import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface InsightApiService {

  @GET("v1/manager/nudges/escalation")
  suspend fun getInsightsUserList(
      @Query("filters") filters: String?,
      @Query("user_code") userCode: String?,
      @Query("skip") skip: Int?,
      @Query("limit") limit: Int?,
      @Query("request_version") requestVersion: String,
  ): Response<MetricsResponse>
}
