/*
 * Holds an optional string-to-string params map and an optional redirectUrl string.
 */
package `in`.lansavik.android.core.models.links.models

data class LinksLmsUrlResponse(
        var params: Map<String, String>?,
        var redirectUrl: String?
)
