/*
 * Holds listed entities and filter fields, both defaulting to empty lists rather than null.
 */
package `in`.lansavik.android.base.model.performance.insights

import `in`.lansavik.android.base.inputfields.InputFieldType
import nc.c_2

data class EntitiesListResponseBody(
    @c_2("entities")
    val entities: List<Entity> = emptyList(),

    @c_2("filters")
    val filters: List<InputFieldType> = emptyList()
)
