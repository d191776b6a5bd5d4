package `in`.lansavik.android.core.models.performance.snapshot

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Metric
import `in`.lansavik.android.core.models.performance.key.metrics.Result
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardType
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class can be built with no arguments. The map defaults are
 * LinkedHashMap, which keeps insertion order. copy() is shallow: copies share the same mutable
 * maps and LeaderboardType objects. Only error has no SerializedName key.
 */
data class PerfSnapShotResult(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("metric")
    val metric: Metric? = null,

    @SerializedName("sub_title")
    var subTitle: String? = null,

    @SerializedName("report")
    var report: String? = null,

    @SerializedName("grouped_record_sets")
    val groupedRecordSets: List<Result>? = null,

    @SerializedName("chart_meta")
    var chartMeta: MutableMap<String, String?>? = LinkedHashMap(),

    @SerializedName("group_by_key")
    var groupByKey: MutableMap<String, String?>? = LinkedHashMap(),

    @SerializedName("grouped_record_filters")
    val groupedRecordFilters: List<InputFieldType>? = emptyList(),

    @SerializedName("drilldown_group_by")
    var drillDownGroupBy: MutableMap<String, String?>? = LinkedHashMap(),

    @SerializedName("drilldown_meta")
    var drillDownMeta: MutableMap<String, String?>? = LinkedHashMap(),

    @SerializedName("team")
    val team: LeaderboardType? = LeaderboardType(),

    @SerializedName("self")
    val self: LeaderboardType? = LeaderboardType(),

    var error: String? = "",
)
