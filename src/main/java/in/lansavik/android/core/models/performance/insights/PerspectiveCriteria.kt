/*
 * One criterion of a perspective, keyed by code, with a display name and a colour string.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class PerspectiveCriteria(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("selected") var selected: Boolean? = null,
    @SerializedName("color") val color: String? = null
)
