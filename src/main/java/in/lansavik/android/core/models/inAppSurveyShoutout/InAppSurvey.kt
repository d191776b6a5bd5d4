package `in`.lansavik.android.core.models.inAppSurveyShoutout

import `in`.lansavik.android.core.models.inputfields.InputFieldType

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only description, ctaAction and regex have defaults (null); every other field must be passed
 * when constructing.
 */
data class InAppSurvey(
    @c_2("cta_type")
    val ctaType: String,

    @c_2("cta_code")
    val ctaCode: String,

    @c_2("heading")
    val heading: String,

    @c_2("description")
    val description: String? = null,

    @c_2("cta_text")
    val ctaText: String,

    @c_2("cta_action")
    val ctaAction: String? = null,

    @c_2("inputs")
    val inputs: List<InputFieldType>,

    @c_2("image")
    val image: String,

    @c_2("regex")
    val regex: String? = null
)
