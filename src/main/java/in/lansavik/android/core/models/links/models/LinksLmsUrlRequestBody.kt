/*
 * Bundles five non-null, mutable strings into one request body object.
 */
package `in`.lansavik.android.core.models.links.models

import com.google.gson.annotations.SerializedName

data class LinksLmsUrlRequestBody(
        var url: String,
        var code: String,
        var user: String,
        @SerializedName("user_email")
        var userEmail: String,
        var client: String
)
