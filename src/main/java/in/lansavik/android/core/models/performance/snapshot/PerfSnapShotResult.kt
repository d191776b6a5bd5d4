package `in`.lansavik.android.core.models.performance.snapshot

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Metric
import `in`.lansavik.android.core.models.performance.key.metrics.Result
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardType
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so the class can be built with no arguments. The map defaults are
 * LinkedHashMap, which keeps insertion order. copy() is shallow: copies share the same mutable
 * maps and LeaderboardType objects. Only error has no c_2 key.
 */
data class PerfSnapShotResult(
    @c_2("type")
    val type: String? = null,

    @c_2("title")
    var title: String? = null,

    @c_2("metric")
    val metric: Metric? = null,

    @c_2("sub_title")
    var subTitle: String? = null,

    @c_2("report")
    var report: String? = null,

    @c_2("grouped_record_sets")
    val groupedRecordSets: List<Result>? = null,

    @c_2("chart_meta")
    var chartMeta: MutableMap<String, String?>? = LinkedHashMap(),

    @c_2("group_by_key")
    var groupByKey: MutableMap<String, String?>? = LinkedHashMap(),

    @c_2("grouped_record_filters")
    val groupedRecordFilters: List<InputFieldType>? = emptyList(),

    @c_2("drilldown_group_by")
    var drillDownGroupBy: MutableMap<String, String?>? = LinkedHashMap(),

    @c_2("drilldown_meta")
    var drillDownMeta: MutableMap<String, String?>? = LinkedHashMap(),

    @c_2("team")
    val team: LeaderboardType? = LeaderboardType(),

    @c_2("self")
    val self: LeaderboardType? = LeaderboardType(),

    var error: String? = "",
)
