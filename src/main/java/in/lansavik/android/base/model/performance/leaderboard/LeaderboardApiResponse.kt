/*
 * Gson-mapped leaderboard response holding a "data" object with team and self leaderboards plus
 * filter fields, both declared with empty defaults.
 */
package `in`.lansavik.android.base.model.performance.leaderboard

import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.base.inputfields.InputFieldType

data class LeaderboardApiResponse(
        @SerializedName("data")
        val data: LeaderboardData? = LeaderboardData(),
        @SerializedName("filters")
        val filters: List<InputFieldType>? = mutableListOf()
)
