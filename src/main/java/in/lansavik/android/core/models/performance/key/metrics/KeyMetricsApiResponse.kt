/*
 * Wraps a reply as a status string plus a MetricsData body, the same shape
 * KeyMetricsGraphApiResponse has.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class KeyMetricsApiResponse(
    @SerializedName("status") val status: String? = "SUCCESS",

    @SerializedName("body") val body: MetricsData? = null
)
