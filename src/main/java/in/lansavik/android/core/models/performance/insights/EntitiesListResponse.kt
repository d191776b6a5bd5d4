/*
 * Wraps the entities list reply as a status, which defaults to SUCCESS, and a body, which defaults
 * to an empty one.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class EntitiesListResponse(
    @SerializedName("status") val status: String? = "SUCCESS",
    @SerializedName("body") val body: EntitiesListResponseBody? = EntitiesListResponseBody(),
)
