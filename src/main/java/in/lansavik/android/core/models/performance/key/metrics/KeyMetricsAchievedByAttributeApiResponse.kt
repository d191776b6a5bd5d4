/*
 * Wraps a JSON reply whose body maps to Attributes; status stays SUCCESS when the key is absent.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class KeyMetricsAchievedByAttributeApiResponse(
    @SerializedName("status")
    val status: String? = "SUCCESS",

    @SerializedName("body")
    val body: Attributes? = null
)
