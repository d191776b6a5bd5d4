/*
 * Carries the listed entities and their filter input fields, and both lists default to empty when
 * built without arguments.
 */
package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName

data class EntitiesListResponseBody(
    @SerializedName("entities") val entities: List<Entity> = emptyList(),
    @SerializedName("filters") val filters: List<InputFieldType> = emptyList(),
)
