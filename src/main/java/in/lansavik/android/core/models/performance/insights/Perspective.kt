package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName as c_2

/**
 * selected is the only var, so it can be flipped in place after construction. All other properties
 * are fixed once built.
 */
data class Perspective(
    @c_2("selected") var selected: Boolean? = null,
    @c_2("name") val name: String? = null,
    @c_2("perspective_info") val perspectiveInfo: Map<String, String> = LinkedHashMap(),
    @c_2("entity_type") val entityType: String? = null,
    @c_2("perspective_criteria") val perspectiveCriteria: List<PerspectiveCriteria> = emptyList(),
)
