/*
 * Describes one perspective read from JSON: its name, entity type, an info map of strings, and the
 * criteria it offers.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName

/**
 * selected is a nullable var, so it can be changed after parsing.
 */
data class Perspective(
    @SerializedName("selected")
    var selected: Boolean? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("perspective_info")
    val perspectiveInfo: Map<String, String> = mutableMapOf(),

    @SerializedName("entity_type")
    val entityType: String? = null,

    @SerializedName("perspective_criteria")
    val perspectiveCriteria: List<PerspectiveCriteria> = emptyList()
)
