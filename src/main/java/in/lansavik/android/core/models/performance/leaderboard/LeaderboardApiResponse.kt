/*
 * Gson maps the leaderboard reply's "data" and "filters" keys here; defaults fill absent keys with
 * empty values, but a JSON null stays null.
 */
package `in`.lansavik.android.core.models.performance.leaderboard

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName

data class LeaderboardApiResponse (
    @field:SerializedName("data")
    val data: LeaderboardData? = LeaderboardData(),
    @field:SerializedName("filters")
    val filters: List<InputFieldType>? = ArrayList()
)
