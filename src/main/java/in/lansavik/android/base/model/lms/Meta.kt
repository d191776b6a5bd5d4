/*
 * Score, description and status strings, each nullable and null by default.
 */
package `in`.lansavik.android.base.model.lms

data class Meta(
    val score: String? = null,
    val description: String? = null,
    val status: String? = null
)
