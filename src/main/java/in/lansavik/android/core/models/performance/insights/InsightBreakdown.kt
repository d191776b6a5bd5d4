package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.performance.key.metrics.ProgressTypeSettings
import com.google.gson.annotations.SerializedName as c_2

/**
 * The drill-down maps are mutable vars that start as empty maps, so callers can add entries in
 * place. startDate is a Long here, while InsightsMeta stores it as a String.
 */
data class InsightBreakdown(
    @c_2("name") val name: String? = null,
    @c_2("type") val type: String? = null,
    @c_2("code") val code: String? = null,
    @c_2("frequency") val frequency: String? = null,
    @c_2("start_date") val startDate: Long? = null,
    @c_2("insight") val insight: InsightBreakdownType? = null,
    @c_2("drilldown_group_by") var drillDownGroupBy: MutableMap<String, String>? = mutableMapOf(),
    @c_2("drilldown_meta") var drillDownMeta: MutableMap<String, String>? = mutableMapOf(),
    @c_2("progress_type_settings") var progressTypeSettings: List<ProgressTypeSettings> = emptyList(),
)
