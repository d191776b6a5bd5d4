/*
 * Holds the "team" and "self" leaderboards, which share one shape, each defaulting to an empty
 * board.
 */
package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName

data class LeaderboardData (
    @field:SerializedName("team")
    val team: LeaderboardType? = LeaderboardType(),
    @field:SerializedName("self")
    val self: LeaderboardType? = LeaderboardType()
)
