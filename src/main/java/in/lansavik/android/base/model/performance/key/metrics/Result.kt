/*
 * Describes one performance report result, with serialized keys taken from c_2 annotations.
 * Results nest through groupedRecordSets, so each level of the tree carries its own title, metric
 * and metadata maps. The maps default to empty mutable maps, and notificationMeta defaults to
 * null.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import `in`.lansavik.android.base.inputfields.InputFieldType
import nc.c_2

/**
 * Each construction without a metric gets a fresh Metric() instance, so metric is non-null unless
 * null is passed explicitly.
 */
data class Result(
    @c_2("type")
    val type: String? = null,
    @c_2("title")
    var title: String? = null,
    @c_2("sub_title")
    var subTitle: String? = null,
    @c_2("report")
    var report: String? = null,
    @c_2("metric")
    val metric: Metric? = Metric(),
    @c_2("grouped_record_sets")
    val groupedRecordSets: List<Result>? = null,
    @c_2("chart_meta")
    var chartMeta: Map<String, String?>? = mutableMapOf(),
    @c_2("group_by_key")
    var groupByKey: Map<String, String?>? = mutableMapOf(),
    @c_2("grouped_record_filters")
    val groupedRecordFilters: List<InputFieldType>? = emptyList(),
    @c_2("drilldown_group_by")
    var drillDownGroupBy: Map<String, String?>? = mutableMapOf(),
    @c_2("drilldown_meta")
    var drillDownMeta: Map<String, String?>? = mutableMapOf(),
    @c_2("notification_meta")
    var notificationMeta: sh.c_2? = null
)
