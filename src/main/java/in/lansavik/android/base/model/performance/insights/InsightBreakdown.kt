/*
 * Holds one insight breakdown read by Gson from JSON, with each field bound to its snake_case key
 * by @SerializedName. Scalar fields default to null, while the drilldown maps and progress
 * settings default to empty collections.
 */
package `in`.lansavik.android.base.model.performance.insights

import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.base.model.performance.key.metrics.ProgressTypeSettings

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these defaults.
 */
data class InsightBreakdown (
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("frequency") val frequency: String? = null,
    @SerializedName("start_date") val startDate: Long? = null,
    @SerializedName("insight") val insight : InsightBreakdownType? = null,
    @SerializedName("drilldown_group_by") var drillDownGroupBy : Map<String, String>? = mutableMapOf(),
    @SerializedName("drilldown_meta") var drillDownMeta: Map<String, String>? = mutableMapOf(),
    @SerializedName("progress_type_settings") var progressTypeSettings: List<ProgressTypeSettings> = listOf()
    )
