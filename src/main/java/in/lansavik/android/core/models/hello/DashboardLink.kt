/*
 * Gson-mapped holder for a dashboard link; every field is nullable and defaults to null, so absent
 * JSON keys stay null.
 */
package `in`.lansavik.android.core.models.hello

import com.google.gson.annotations.SerializedName

data class DashboardLink(
    @SerializedName("show_new")
    var showNew: Boolean? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("code")
    var code: String? = null
)
