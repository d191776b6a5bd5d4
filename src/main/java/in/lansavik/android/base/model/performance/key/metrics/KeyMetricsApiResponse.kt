/*
 * Pairs a status, SUCCESS by default, with an optional MetricsData body.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class KeyMetricsApiResponse(
    @c_2("status") val status: String? = "SUCCESS",
    @c_2("body") val body: MetricsData? = null
)
