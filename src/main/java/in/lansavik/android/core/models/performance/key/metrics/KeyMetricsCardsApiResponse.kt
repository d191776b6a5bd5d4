/*
 * Wraps a card reply as a status string, defaulting to SUCCESS, and a CardsResponseBody body.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class KeyMetricsCardsApiResponse(
    @SerializedName("status")
    val status: String? = "SUCCESS",

    @SerializedName("body")
    val body: CardsResponseBody? = null
)
