/*
 * Gson-mapped team and self leaderboards, each defaulting to an empty LeaderboardType.
 */
package `in`.lansavik.android.base.model.performance.leaderboard

import com.google.gson.annotations.SerializedName

data class LeaderboardData (
    @SerializedName("team")
    val team: LeaderboardType? = LeaderboardType(),
    @SerializedName("self")
    val self: LeaderboardType? = LeaderboardType()
)
