package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable even where a default exists, so readers must still handle null.
 * groupedRecordSets holds further Result objects, so a Result can form a nested tree.
 */
data class Result(
    @c_2("type") val type: String? = null,
    @c_2("title") var title: String? = null,
    @c_2("sub_title") var subTitle: String? = null,
    @c_2("report") var report: String? = null,
    @c_2("metric") val metric: Metric? = Metric(),
    @c_2("grouped_record_sets") val groupedRecordSets: List<Result>? = null,
    @c_2("chart_meta") var chartMeta: Map<String, String>? = mutableMapOf(),
    @c_2("group_by_key") var groupByKey: Map<String, String>? = mutableMapOf(),
    @c_2("grouped_record_filters") val groupedRecordFilters: List<InputFieldType>? = listOf(),
    @c_2("drilldown_group_by") var drillDownGroupBy: Map<String, String>? = mutableMapOf(),
    @c_2("drilldown_meta") var drillDownMeta: Map<String, String>? = mutableMapOf(),
    @c_2("notification_meta") var notificationMeta: NotificationMeta? = null
)
