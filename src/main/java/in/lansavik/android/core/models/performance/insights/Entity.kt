package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only code has no default, so every Entity must be built with one. Insights default to an empty
 * list rather than null.
 */
data class Entity(
    @c_2("type") val type: String? = null,
    @c_2("code") val code: String,
    @c_2("name") val name: String? = null,
    @c_2("description") val description: String? = null,
    @c_2("insights") val insights: List<Insight> = emptyList()
)
