/*
 * Carries the breakdown insights, the filter input fields and a map under the next key, and all
 * three start empty.
 */
package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName

data class EntitiesBreakdownResponseBody(
    @SerializedName("insights") val insights: List<InsightBreakdown> = emptyList(),
    @SerializedName("filters") val filters: List<InputFieldType> = emptyList(),
    @SerializedName("next") val next: Map<String, Int> = LinkedHashMap(),
)
