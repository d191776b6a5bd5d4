/*
 * Wraps a list of UserProfile entries, empty by default when constructed directly.
 */
package `in`.lansavik.android.core.models.phone

data class UserProfiles(
    val results: List<UserProfile>? = ArrayList()
)
