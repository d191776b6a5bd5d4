package `in`.lansavik.android.core.models.inAppSurveyShoutout

import com.google.gson.annotations.SerializedName as c_2

/**
 * responseInputs may be null but has no default; pass it explicitly.
 */
data class InAppSurveyCompleted(
    @c_2("cta_type")
    val ctaType: String,

    @c_2("cta_code")
    val ctaCode: String,

    @c_2("response_inputs")
    val responseInputs: String?
)
