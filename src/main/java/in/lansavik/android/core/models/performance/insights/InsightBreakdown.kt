/*
 * Gson-mapped breakdown of one insight, with its metric wrapped in InsightBreakdownType and
 * drill-down maps and progress settings beside it.
 */
package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.performance.key.metrics.ProgressTypeSettings
import com.google.gson.annotations.SerializedName

data class InsightBreakdown(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("start_date") val startDate: Long? = null,
    @SerializedName("insight") val insight: InsightBreakdownType? = null,
    @SerializedName("drilldown_group_by") var drillDownGroupBy: MutableMap<String, String>? = mutableMapOf(),
    @SerializedName("drilldown_meta") var drillDownMeta: MutableMap<String, String>? = mutableMapOf(),
    @SerializedName("progress_type_settings") var progressTypeSettings: List<ProgressTypeSettings> = emptyList(),
)
