/*
 * Holds the top-level payload of the recruitment dashboard call: a numeric status, a Response body
 * and a list of InputFieldType filters.
 */
package `in`.lansavik.android.core.models.recruitment.config

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, and response defaults to a new Response() instead of null.
 */
data class RecruitmentDashboardApiResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("response") val response: Response? = Response(),
    @SerializedName("filters") val filters: List<InputFieldType>? = ArrayList(),
)
