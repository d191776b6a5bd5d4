/*
 * Describes a selectable filter option where code and name are required and default is optional.
 */
package `in`.lansavik.android.core.models.recruitment.config

data class FilterChip(
    val code: String,
    val name: String,
    val default: Boolean? = false,
)
