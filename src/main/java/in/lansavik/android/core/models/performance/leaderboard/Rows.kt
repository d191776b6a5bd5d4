/*
 * One ranked leaderboard entry; rank is read as a string rather than a number, and points fall
 * back to zero when absent.
 */
package `in`.lansavik.android.core.models.performance.leaderboard

import com.google.gson.annotations.SerializedName

data class Rows(
     @field:SerializedName("code") val code: String? = null,
     @field:SerializedName("name") val name: String? = null,
     @field:SerializedName("points") val points: Int = 0,
     @field:SerializedName("role") val role: String? = null,
     @field:SerializedName("rank") val rank: String? = null
)
