/*
 * Names one group and lists the string items it contains, mapped from JSON by Gson.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

data class Groups(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("items") val items: List<String>? = ArrayList(),
)
