package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName as c_2

/**
 * Title and description default to empty strings, rows to an empty list.
 */
data class LeaderboardType(
    @field:c_2("title")
    val title: String? = "",
    @field:c_2("rows")
    val rows: List<Rows>? = listOf(),
    @field:c_2("description")
    val description: String? = ""
)
