package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName as c_2

/**
 * rank is kept as a String, while points is an Int defaulting to zero.
 */
data class Rows(
     @field:c_2("code") val code: String? = null,
     @field:c_2("name") val name: String? = null,
     @field:c_2("points") val points: Int = 0,
     @field:c_2("role") val role: String? = null,
     @field:c_2("rank") val rank: String? = null
)
