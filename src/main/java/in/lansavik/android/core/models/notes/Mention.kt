/*
 * Pairs a code with a name for a mentioned entity.
 */
package `in`.lansavik.android.core.models.notes

data class Mention(
    val code: String,
    val name: String
)
