/*
 * Carries the summary payload: a title, lists of insights and perspectives, and a next map from
 * string keys to integers.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsSummaryResponseBody(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("insights")
    val insights: List<Insight> = emptyList(),

    @SerializedName("perspectives")
    val perspectives: List<Perspective> = emptyList(),

    @SerializedName("next")
    val next: Map<String, Int> = mutableMapOf(),
)
