/*
 * Top-level insights summary envelope whose status defaults to SUCCESS and whose body defaults to
 * an empty InsightsSummaryResponseBody.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsSummaryResponse(
    @SerializedName("status") val status: String? = "SUCCESS",
    @SerializedName("body") val body: InsightsSummaryResponseBody? = InsightsSummaryResponseBody()
)
