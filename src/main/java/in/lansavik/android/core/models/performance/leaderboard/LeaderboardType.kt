/*
 * One leaderboard: its title, description and ranked rows, defaulting to empty strings and an
 * empty list.
 */
package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName

data class LeaderboardType(
    @field:SerializedName("title")
    val title: String? = "",
    @field:SerializedName("rows")
    val rows: List<Rows>? = listOf(),
    @field:SerializedName("description")
    val description: String? = ""
)
