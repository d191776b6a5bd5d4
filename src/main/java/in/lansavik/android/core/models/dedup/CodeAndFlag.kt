/*
 * Immutable pair of a code string and a Boolean edit flag.
 */
package `in`.lansavik.android.core.models.dedup

data class CodeAndFlag(
    val code: String,
    val canEdit: Boolean
)
