package `in`.lansavik.android.core.models.performance.leaderboard

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults are an empty data holder and an empty filter list, though both may be null.
 */
data class LeaderboardApiResponse (
    @field:c_2("data")
    val data: LeaderboardData? = LeaderboardData(),
    @field:c_2("filters")
    val filters: List<InputFieldType>? = ArrayList()
)
