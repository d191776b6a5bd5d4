/*
 * Describes one in-app survey prompt parsed from JSON by Gson, with each field bound to the
 * snake_case key named in its annotation.
 */
package `in`.lansavik.android.core.models.inAppSurveyShoutout

import `in`.lansavik.android.core.models.inputfields.InputFieldType

import com.google.gson.annotations.SerializedName

/**
 * The null defaults apply only when this is built in Kotlin code, because Gson fills fields by
 * reflection and skips them.
 */
data class InAppSurvey(
    @SerializedName("cta_type")
    val ctaType: String,

    @SerializedName("cta_code")
    val ctaCode: String,

    @SerializedName("heading")
    val heading: String,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("cta_text")
    val ctaText: String,

    @SerializedName("cta_action")
    val ctaAction: String? = null,

    @SerializedName("inputs")
    val inputs: List<InputFieldType>,

    @SerializedName("image")
    val image: String,

    @SerializedName("regex")
    val regex: String? = null
)
