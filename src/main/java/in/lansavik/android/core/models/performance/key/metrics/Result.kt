/*
 * Holds one key-metric result read from JSON through Gson's SerializedName keys. groupedRecordSets
 * nests further Result objects of the same shape, so one result can form a tree of grouped
 * records, each with its own metric, chart, drill-down and notification data.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys absent from
 * the JSON keep these defaults, while an explicit JSON null still leaves a field null.
 */
data class Result(
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("sub_title") var subTitle: String? = null,
    @SerializedName("report") var report: String? = null,
    @SerializedName("metric") val metric: Metric? = Metric(),
    @SerializedName("grouped_record_sets") val groupedRecordSets: List<Result>? = null,
    @SerializedName("chart_meta") var chartMeta: Map<String, String>? = mutableMapOf(),
    @SerializedName("group_by_key") var groupByKey: Map<String, String>? = mutableMapOf(),
    @SerializedName("grouped_record_filters") val groupedRecordFilters: List<InputFieldType>? = listOf(),
    @SerializedName("drilldown_group_by") var drillDownGroupBy: Map<String, String>? = mutableMapOf(),
    @SerializedName("drilldown_meta") var drillDownMeta: Map<String, String>? = mutableMapOf(),
    @SerializedName("notification_meta") var notificationMeta: NotificationMeta? = null
)
