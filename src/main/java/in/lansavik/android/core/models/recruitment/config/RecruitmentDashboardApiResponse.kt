package `in`.lansavik.android.core.models.recruitment.config

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName as c_2

/**
 * Status defaults to null, so an absent status differs from any numeric code.
 */
data class RecruitmentDashboardApiResponse(
    @c_2("status") val status: Int? = null,
    @c_2("response") val response: Response? = Response(),
    @c_2("filters") val filters: List<InputFieldType>? = ArrayList(),
)
