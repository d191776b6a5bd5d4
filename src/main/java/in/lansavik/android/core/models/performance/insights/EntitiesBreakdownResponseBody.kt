package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists default to empty. next maps string keys to ints, and its default keeps insertion
 * order.
 */
data class EntitiesBreakdownResponseBody(
    @c_2("insights") val insights: List<InsightBreakdown> = emptyList(),
    @c_2("filters") val filters: List<InputFieldType> = emptyList(),
    @c_2("next") val next: Map<String, Int> = LinkedHashMap(),
)
