package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both team and self default to empty instances but stay nullable.
 */
data class LeaderboardData (
    @field:c_2("team")
    val team: LeaderboardType? = LeaderboardType(),
    @field:c_2("self")
    val self: LeaderboardType? = LeaderboardType()
)
