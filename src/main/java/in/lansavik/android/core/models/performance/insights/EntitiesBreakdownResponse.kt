package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * status defaults to SUCCESS and body to an empty body, though either may be null.
 */
data class EntitiesBreakdownResponse(
    @c_2("status") val status: String? = "SUCCESS",
    @c_2("body") val body: EntitiesBreakdownResponseBody? = EntitiesBreakdownResponseBody(),
)
