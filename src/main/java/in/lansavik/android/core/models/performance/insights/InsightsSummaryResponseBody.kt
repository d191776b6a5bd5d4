package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so this can be constructed with no arguments. Lists and maps start
 * empty rather than null.
 */
data class InsightsSummaryResponseBody(
    @c_2("title") val title: String? = null,
    @c_2("insights") val insights: List<Insight> = emptyList(),
    @c_2("perspectives") val perspectives: List<Perspective> = emptyList(),
    @c_2("next") val next: Map<String, Int> = LinkedHashMap(),
)
