/*
 * Maps a JSON object with icon_code, label and value keys through Gson.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so missing keys leave it null.
 */
data class Attributes(
    @SerializedName("icon_code")
    val iconCode: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("value")
    val value: String? = null
)
