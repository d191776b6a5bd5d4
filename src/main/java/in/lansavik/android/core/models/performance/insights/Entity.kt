/*
 * Gson-mapped entity record whose insights list holds Insight objects, which may hold entities
 * again, forming a nested tree.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class Entity(
    @SerializedName("type") val type: String? = null,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("insights") val insights: List<Insight> = emptyList()
)
