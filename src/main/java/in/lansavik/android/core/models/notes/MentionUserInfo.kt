package `in`.lansavik.android.core.models.notes

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class MentionUserInfo(
    val id: String? = null,
    val code: String? = null,
    val name: String,
    @a_2(serialize = false)
    @c_2("displayName")
    val displayName: String? = null,
    @a_2(serialize = false)
    val inputsMap: Map<String, String>? = null,
) {
    /**
     * Empty string, not null, when inputsMap is null or has no "role" entry.
     */
    val designation
        get() = inputsMap?.get("role") ?: ""

    /**
     * Falls back to name only when displayName is null.
     */
    val mentionName: String
        get() = displayName ?: name
}
