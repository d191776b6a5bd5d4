/*
 * Has the same shape as KeyMetricsApiResponse: a status defaulting to SUCCESS and an optional
 * MetricsData body.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class KeyMetricsGraphApiResponse(
    @c_2("status") val status: String? = "SUCCESS",
    @c_2("body") val body: MetricsData? = null
)
