package `in`.lansavik.android.core.models.inAppSurveyShoutout

import com.google.gson.annotations.SerializedName as c_2

/**
 * result is non-null with no default, though it may be empty.
 */
data class InAppSurveyResponse(
    @c_2("result")
    val result: List<InAppSurvey>
)
