/*
 * Describes one performance snapshot card read from JSON, with each property bound to a snake_case
 * key through SerializedName. Every property is a var, so a card can be changed after parsing.
 * When built in code, type starts empty, order starts at zero and showSnapshotCard starts true.
 */
package `in`.lansavik.android.core.models.performance.snapshot

import `in`.lansavik.android.core.models.performance.key.metrics.DateRange
import `in`.lansavik.android.core.models.performance.key.metrics.ProgressTypeSettings
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardData
import com.google.gson.annotations.SerializedName

/**
 * The list and map properties are nullable, so callers must handle null as well as empty.
 */
data class PerfSnapShotCard(
    @SerializedName("type")
    var type: String = "",
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("result")
    var result: PerfSnapShotResult? = null,
    @SerializedName("progress_type_settings")
    var progressTypeSettings: MutableList<ProgressTypeSettings>? = null,
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("meta_data")
    var metadata: MutableMap<String, String>? = mutableMapOf(),
    @SerializedName("date_range")
    var dateRange: DateRange? = null,
    @SerializedName("data")
    var data: LeaderboardData? = null,
    @SerializedName("show_snapshot_card")
    var showSnapshotCard: Boolean = true
)
