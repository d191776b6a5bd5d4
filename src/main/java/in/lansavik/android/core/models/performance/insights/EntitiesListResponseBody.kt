package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists are non-null and default to empty. Unlike the breakdown body, there is no next map.
 */
data class EntitiesListResponseBody(
    @c_2("entities") val entities: List<Entity> = emptyList(),
    @c_2("filters") val filters: List<InputFieldType> = emptyList(),
)
