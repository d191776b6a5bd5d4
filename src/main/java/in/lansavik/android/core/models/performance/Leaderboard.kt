/*
 * Leaderboard settings whose fields are nullable, so a missing enabled reads as null rather than
 * false.
 */
package `in`.lansavik.android.core.models.performance

import com.google.gson.annotations.SerializedName

data class Leaderboard(
    @SerializedName("enabled")
    var enabled: Boolean? = null,

    @SerializedName("name")
    var name: String? = null
)
