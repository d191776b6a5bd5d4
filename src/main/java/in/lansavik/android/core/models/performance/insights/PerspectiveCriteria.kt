package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * As in Perspective, selected alone is mutable. The other fields default to null.
 */
data class PerspectiveCriteria(
    @c_2("code") val code: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("selected") var selected: Boolean? = null,
    @c_2("color") val color: String? = null
)
