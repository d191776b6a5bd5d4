/*
 * Wraps an insights summary reply; built without arguments, it defaults to status SUCCESS and an
 * empty body.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName

data class InsightsSummaryResponse(

    @SerializedName("status")
    val status: String? = "SUCCESS",

    @SerializedName("body")
    val body: InsightsSummaryResponseBody? = InsightsSummaryResponseBody()
)
