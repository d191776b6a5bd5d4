/*
 * Declares a suspending call that fetches one page of metrics for a date range, wrapped in
 * Result2.
 */
package app.metrics

import app.result.Result2
import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse

interface MetricsApi {

    suspend fun fetchMetrics(
        startDate: String?,
        endDate: String?,
        page: Int?,
        pageSize: Int?
    ): Result2<MetricsResponse>
}
