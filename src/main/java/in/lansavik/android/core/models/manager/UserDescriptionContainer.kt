/*
 * Immutable holder of one description string, which is empty when not supplied.
 */
package `in`.lansavik.android.core.models.manager

data class UserDescriptionContainer(
    val description: String = ""
) {
    constructor() : this("")
}
