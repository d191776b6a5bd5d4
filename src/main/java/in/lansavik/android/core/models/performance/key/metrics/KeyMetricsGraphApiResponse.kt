/*
 * Wraps a graph reply; Gson reads status and a MetricsData body, just as for
 * KeyMetricsApiResponse.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class KeyMetricsGraphApiResponse(
    @SerializedName("status") val status: String? = "SUCCESS",

    @SerializedName("body") val body: MetricsData? = null
)
