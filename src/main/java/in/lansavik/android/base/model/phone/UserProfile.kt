/*
 * Pairs a user profile code with its name, and either may be null.
 */
package `in`.lansavik.android.base.model.phone

data class UserProfile(
    var code: String?,
    var name: String?
)
