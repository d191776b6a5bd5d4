/*
 * One criterion within a perspective, mapped from JSON as code, name, color string and a nullable
 * selected flag that stays mutable.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName

data class PerspectiveCriteria(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("selected")
    var selected: Boolean? = null,

    @SerializedName("color")
    val color: String? = null
)
