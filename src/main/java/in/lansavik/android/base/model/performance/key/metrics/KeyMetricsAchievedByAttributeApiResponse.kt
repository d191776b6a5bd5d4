/*
 * Pairs a status, defaulting to SUCCESS, with an optional Attributes body.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class KeyMetricsAchievedByAttributeApiResponse(
    @c_2("status") val status: String? = "SUCCESS",
    @c_2("body") val body: Attributes? = null
)
