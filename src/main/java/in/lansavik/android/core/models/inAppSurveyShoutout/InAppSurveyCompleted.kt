/*
 * Reports a finished survey as JSON, reusing the cta_type and cta_code keys of the survey it
 * answers.
 */
package `in`.lansavik.android.core.models.inAppSurveyShoutout

import com.google.gson.annotations.SerializedName

data class InAppSurveyCompleted(
    @SerializedName("cta_type")
    val ctaType: String,

    @SerializedName("cta_code")
    val ctaCode: String,

    @SerializedName("response_inputs")
    val responseInputs: String?
)
