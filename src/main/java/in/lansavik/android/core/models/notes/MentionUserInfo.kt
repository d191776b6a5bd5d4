/*
 * Describes a user who can be mentioned; displayName and inputsMap carry Expose with serialize
 * false, which only takes effect when the Gson instance is built to honour Expose.
 */
package `in`.lansavik.android.core.models.notes

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MentionUserInfo(
    val id: String? = null,
    val code: String? = null,
    val name: String,
    @Expose(serialize = false)
    @SerializedName("displayName")
    val displayName: String? = null,
    @Expose(serialize = false)
    val inputsMap: Map<String, String>? = null,
) {
    /**
     * Reads the "role" entry of inputsMap, giving an empty string when the map or entry is absent.
     */
    val designation
        get() = inputsMap?.get("role") ?: ""

    /**
     * Uses displayName when present and falls back to the required name otherwise.
     */
    val mentionName: String
        get() = displayName ?: name
}
