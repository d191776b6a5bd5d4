/*
 * Holds an insights summary read by Gson: an optional title, the insight and perspective lists,
 * and a "next" map of string keys to integers, each empty by default.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsSummaryResponseBody(
    @SerializedName("title") val title: String? = null,
    @SerializedName("insights") val insights: List<Insight> = emptyList(),
    @SerializedName("perspectives") val perspectives: List<Perspective> = emptyList(),
    @SerializedName("next") val next: Map<String, Int> = LinkedHashMap(),
)
