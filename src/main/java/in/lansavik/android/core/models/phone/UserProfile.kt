/*
 * Holds a nullable code and name pair, both of them mutable.
 */
package `in`.lansavik.android.core.models.phone

data class UserProfile(
    var code: String?,
    var name: String?
)
