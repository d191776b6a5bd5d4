/*
 * Groups breakdown insights, filter fields and a string-to-int next map; each defaults to empty,
 * never null.
 */
package `in`.lansavik.android.base.model.performance.insights

import `in`.lansavik.android.base.inputfields.InputFieldType
import nc.c_2

data class EntitiesBreakdownResponseBody(
    @c_2("insights")
    val insights: List<InsightBreakdown> = emptyList(),

    @c_2("filters")
    val filters: List<InputFieldType> = emptyList(),

    @c_2("next")
    val next: Map<String, Int> = mutableMapOf()
)
