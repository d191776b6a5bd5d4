package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * Built with no arguments, this reports status "SUCCESS" and a default-constructed body rather
 * than null.
 */
data class InsightsSummaryResponse(
    @c_2("status") val status: String? = "SUCCESS",
    @c_2("body") val body: InsightsSummaryResponseBody? = InsightsSummaryResponseBody()
)
