package `in`.lansavik.android.core.models.hello

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable with a null default, so any key missing from the JSON stays null.
 */
data class DashboardLink(
    @JsonKey("show_new")
    var showNew: Boolean? = null,

    @JsonKey("name")
    var name: String? = null,

    @JsonKey("type")
    var type: String? = null,

    @JsonKey("code")
    var code: String? = null
)
