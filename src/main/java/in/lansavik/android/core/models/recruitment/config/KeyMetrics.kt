/*
 * Names a key-metrics set and lists its metric strings, mapped from JSON by Gson.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

data class KeyMetrics(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("metrics") val metrics: List<String>? = ArrayList(),
)
