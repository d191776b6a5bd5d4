/*
 * Holds user profiles in a results list that starts out empty but is typed nullable.
 */
package `in`.lansavik.android.base.model.phone

data class UserProfiles(
    val results: List<UserProfile>? = arrayListOf()
)
