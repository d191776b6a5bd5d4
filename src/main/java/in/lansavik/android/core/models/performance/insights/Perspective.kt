/*
 * Describes one perspective, with its name, entity type, string info map and list of criteria.
 */
package `in`.lansavik.android.core.models.performance.insights

import com.google.gson.annotations.SerializedName

data class Perspective(
    @SerializedName("selected") var selected: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("perspective_info") val perspectiveInfo: Map<String, String> = LinkedHashMap(),
    @SerializedName("entity_type") val entityType: String? = null,
    @SerializedName("perspective_criteria") val perspectiveCriteria: List<PerspectiveCriteria> = emptyList(),
)
