/*
 * Wraps the list of surveys found under the JSON key result.
 */
package `in`.lansavik.android.core.models.inAppSurveyShoutout

import com.google.gson.annotations.SerializedName

data class InAppSurveyResponse(
    @SerializedName("result")
    val result: List<InAppSurvey>
)
