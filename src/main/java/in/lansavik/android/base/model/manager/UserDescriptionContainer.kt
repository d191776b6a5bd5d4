/*
 * Wraps a single user description string in one immutable field.
 */
package `in`.lansavik.android.base.model.manager

data class UserDescriptionContainer(
    val description: String = ""
)
