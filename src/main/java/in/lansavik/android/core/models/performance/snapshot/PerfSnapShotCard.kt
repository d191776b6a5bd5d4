package `in`.lansavik.android.core.models.performance.snapshot

import `in`.lansavik.android.core.models.performance.key.metrics.DateRange
import `in`.lansavik.android.core.models.performance.key.metrics.ProgressTypeSettings
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardData
import com.google.gson.annotations.SerializedName as c_2

/**
 * A card with neither field set is shown, because showSnapshotCard defaults to true. It also ties
 * with other order-0 cards.
 */
data class PerfSnapShotCard(
    @c_2("type")
    var type: String = "",
    @c_2("title")
    var title: String? = null,
    @c_2("result")
    var result: PerfSnapShotResult? = null,
    @c_2("progress_type_settings")
    var progressTypeSettings: MutableList<ProgressTypeSettings>? = null,
    @c_2("order")
    var order: Int = 0,
    @c_2("meta_data")
    var metadata: MutableMap<String, String>? = mutableMapOf(),
    @c_2("date_range")
    var dateRange: DateRange? = null,
    @c_2("data")
    var data: LeaderboardData? = null,
    @c_2("show_snapshot_card")
    var showSnapshotCard: Boolean = true
)
