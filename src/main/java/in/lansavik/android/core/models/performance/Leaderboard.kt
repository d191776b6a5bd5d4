package `in`.lansavik.android.core.models.performance

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both default to null, so a missing enabled is distinct from false.
 */
data class Leaderboard(
    @c_2("enabled")
    var enabled: Boolean? = null,

    @c_2("name")
    var name: String? = null
)
